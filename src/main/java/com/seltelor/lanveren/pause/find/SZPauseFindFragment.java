/*
 * Builds the find screen as three tabs, active, live and video, paged by a ViewPager and switched
 * by a radio group through TabPagerController using child fragments. The install channel decides
 * the setup. For channels containing "huawei" or "samsung", the active tab uses RadioTabHolder and
 * setupTabs receives 1; otherwise the active tab uses FindTabHolder and setupTabs receives 0.
 */
package com.seltelor.lanveren.pause.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.lanveren.util.AppInfoUtils;
import com.seltelor.lanveren.view.tab.SZNestedRadioGroup;
import com.seltelor.lanveren.view.tab.FindTabHolder;
import com.seltelor.lanveren.view.tab.TabItem;
import com.seltelor.lanveren.view.tab.TabPagerController;
import com.seltelor.lanveren.view.tab.TabTextStyler;
import com.seltelor.lanveren.view.tab.RadioTabHolder;
import com.xbywyltjy.ag.R;

import java.util.Arrays;
import java.util.List;

public class SZPauseFindFragment extends SZBaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_find_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ViewPager viewPager = rootView.findViewById(R.id.content_vp);
        SZNestedRadioGroup radioGroup = rootView.findViewById(R.id.category_rg);
        List<TabItem> list;
        // getChannel is read once for each substring, and both checks are case-sensitive.
        if (AppInfoUtils.getChannel(getActivity()).contains("huawei") || AppInfoUtils.getChannel(getActivity())
                .contains("samsung")) {
            // Tab order is the same in both branches: Active first, then Live, then Video.
            list = Arrays.asList(
                    new TabItem(SZPauseActiveFragment.class, getString(R.string.active), new RadioTabHolder()),
                    new TabItem(SZLiveFragment.class, getString(R.string.live), new RadioTabHolder()),
                    new TabItem(PauseVideoFragment.class, getString(R.string.video), new RadioTabHolder())
            );
            // The child fragment manager ties the tab fragments to this fragment's lifecycle.
            TabPagerController tpc = new TabPagerController(getChildFragmentManager(), viewPager, radioGroup);
            tpc.setStyler(new TabTextStyler());
            // Apart from the active tab's holder, this first argument is the only difference from
            // the other branch.
            tpc.setupTabs(1, list);
        } else {
            list = Arrays.asList(
                    new TabItem(SZPauseActiveFragment.class, getString(R.string.active), new FindTabHolder()),
                    new TabItem(SZLiveFragment.class, getString(R.string.live), new RadioTabHolder()),
                    new TabItem(PauseVideoFragment.class, getString(R.string.video), new RadioTabHolder())
            );

            TabPagerController tpc = new TabPagerController(getChildFragmentManager(), viewPager, radioGroup);
            tpc.setStyler(new TabTextStyler());
            tpc.setupTabs(0, list);
        }

    }

    @Override
    protected void onFirstVisible() {

    }
}

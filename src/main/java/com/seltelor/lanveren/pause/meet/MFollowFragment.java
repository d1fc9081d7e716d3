/*
 * The tab titles come from CHANNELS, and the page fragments come from baseFragments, which is
 * built in the same order. Both lists go to TabFragmentAdapter on the child fragment manager, and
 * ViewPagerHelper keeps the MagicIndicator in step with the pager. initView sets up the indicator
 * first, then the two click handlers, and then the pages and the adapter. Both handlers send the
 * current page as a 1-based "data_type" string. onDestroy unregisters the fragment from the
 * default EventBus.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.seltelor.lanveren.activity.SZUserAlbumListActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.pause.find.SZLiveFragment;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Three-tab page with a title indicator bound to a ViewPager. Two buttons open the album list for
 * the current tab.
 */
public class MFollowFragment extends SZBaseFragment {
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    ImageView img_release;
    private View view;
    /**
     * Title i labels page i in baseFragments, so both arrays must keep the same order and length.
     */
    private static final String[] CHANNELS = new String[]{"\u76f4\u64ad", "\u4e3b\u64ad", "\u5173\u6ce8"};
    /**
     * Arrays.asList returns a fixed-size list backed by CHANNELS, so titles cannot be added to it.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Filled once in initView; its order must match the titles.
     */
    private List<SZBaseFragment> baseFragments = new ArrayList<>();
    FloatingActionButton NavigationView_FABtn;
    @Override
    protected int initLayout() {
        return R.layout.xinglian_follow_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        img_release = (ImageView) view.findViewById(R.id.img_release);
        NavigationView_FABtn = (FloatingActionButton) view.findViewById(R.id.NavigationView_FABtn);
        initMagicIndicator();

        NavigationView_FABtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZUserAlbumListActivity.class);
                // The page index is converted to 1-based: page 0 sends "1" and page 2 sends "3".
                intent.putExtra("data_type", String.valueOf(viewPager.getCurrentItem() + 1));
                startActivity(intent);
            }
        });
        img_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZUserAlbumListActivity.class);
                // Same mapping as the floating button, so both controls open the same list for the
                // current tab.
                intent.putExtra("data_type", String.valueOf(viewPager.getCurrentItem() + 1));
                startActivity(intent);
            }
        });
        // Declared as Fragment, which the typed list would not accept; this is why it is added
        // through a raw List below.
        Fragment selecteds = new MjNearsFragment();
        SZLiveFragment caises = new SZLiveFragment();
        Bundle bundle1 = new Bundle();
        // The second page receives the argument "type" = "0" before it is attached.
        bundle1.putString("type", "0");
        selecteds.setArguments(bundle1);
        // Live first, anchors second and follows third, matching the order of CHANNELS.
        baseFragments.add(caises);//直播
        ((List) baseFragments).add(selecteds);//主播
        baseFragments.add(new XinglianNearbyFragment());//关注
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        TabFragmentAdapter adapter = new TabFragmentAdapter(mDataList, baseFragments, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The pager starts on the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        // With adjust mode off, each title keeps its own width instead of being stretched across
        // the bar.
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields no titles instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(2);
                // A 3dp offset converted to pixels; at density 3 this is 9 px.
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3));
                //设置固定宽度
                indicator.setLineWidth(100);
                indicator.setColors(Color.parseColor("#333333"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                // The navigator only passes indexes from 0 to getCount() − 1.
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                // The text size of 18 is in the TextView default unit, sp.
                titleView.setTextSize(18);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own final index, so a tap jumps to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection to the indicator, so swiping moves the
        // underline.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    private void bindViews() {

    }
}

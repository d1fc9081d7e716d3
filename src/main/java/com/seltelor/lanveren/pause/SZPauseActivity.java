package com.seltelor.lanveren.pause;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.FragmentPageAdapter;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.pause.find.SZPauseFindFragment;
import com.seltelor.lanveren.pause.main.SZFraMain;
import com.seltelor.lanveren.pause.meet.MFollowFragment;
import com.seltelor.lanveren.pause.meet.SZMeetFragment;
import com.seltelor.lanveren.pause.message.SZPauseMessageFragment;
import com.seltelor.lanveren.pause.mine.SZPauseMineFragment;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of the pause mode: a pager that does not swipe, under a bottom bar of six tabs (cards,
 * match, square, dynamics, messages, mine); a tap on a tab shows its page.
 */
public class SZPauseActivity extends SZBaseActivity {

    private SZNoScrollViewPager mContentVp;
    private final List<TextView> mTabs = new ArrayList<>();

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_pause_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        mContentVp = findViewById(R.id.content_vp);
        mContentVp.setScrollable(false);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SZFraMain());
        fragments.add(new SZMeetFragment());
        fragments.add(new MFollowFragment());
        fragments.add(new SZPauseFindFragment());
        fragments.add(new SZPauseMessageFragment());
        fragments.add(new SZPauseMineFragment());
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        mContentVp.setAdapter(adapter);
        mContentVp.setOffscreenPageLimit(fragments.size());
        int[] tabIds = {R.id.pause_home_tv, R.id.pause_meet_tv, R.id.pause_square_tv, R.id.pause_find_tv,
                R.id.pause_message_tv, R.id.pause_mine_tv};
        for (int i = 0; i < tabIds.length; i++) {
            final int page = i;
            TextView tab = findViewById(tabIds[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            mTabs.add(tab);
        }
        mContentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        showPage(0);
    }

    private void showPage(int page) {
        mContentVp.setCurrentItem(page, false);
        selectTab(page);
    }

    private void selectTab(int page) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            tab.setSelected(i == page);
            tab.setTextColor(getResources().getColor(i == page ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }
}

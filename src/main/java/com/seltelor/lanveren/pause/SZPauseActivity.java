/*
 * Builds the pause-mode home from six fragments in a pager that cannot be swiped and six bottom
 * tab texts, matched by index, so tab i shows fragment i. A tap goes through showPage, which moves
 * the pager without animation and repaints the tabs. A page change from any other source repaints
 * them through the page listener. The activity also receives an album pick and turns the first
 * picked file into a launch of the post screen.
 */
package com.seltelor.lanveren.pause;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.FragmentPageAdapter;

import com.lanveren.util.MediaPathUtil;
import com.seltelor.lanveren.activity.SZPostActiveActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.pause.find.SZPauseFindFragment;
import com.seltelor.lanveren.pause.main.SZFraMain;
import com.seltelor.lanveren.pause.meet.MFollowFragment;
import com.seltelor.lanveren.pause.meet.SZMeetFragment;
import com.seltelor.lanveren.pause.message.SZPauseMessageFragment;
import com.seltelor.lanveren.pause.mine.SZPauseMineFragment;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of the pause mode: a pager that does not swipe, under a bottom bar of six tabs (cards,
 * match, square, dynamics, messages, mine); a tap on a tab shows its page.
 */
public class SZPauseActivity extends SZBaseActivity {

    /**
     * Swiping is turned off below, so only the tabs change the page.
     */
    private SZNoScrollViewPager mContentVp;
    /**
     * Tab texts in the order of tabIds, so index i is page i; selectTab walks this list.
     */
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
        // A limit equal to the page count keeps all six fragments alive while another page is
        // shown, so each tab keeps its state.
        mContentVp.setOffscreenPageLimit(fragments.size());
        // This order must match the order of the fragments above: the loop index is both the tab's
        // place in mTabs and the page it opens.
        int[] tabIds = {R.id.pause_home_tv, R.id.pause_meet_tv, R.id.pause_square_tv, R.id.pause_find_tv,
                R.id.pause_message_tv, R.id.pause_mine_tv};
        for (int i = 0; i < tabIds.length; i++) {
            // A final copy of the loop index, for the anonymous listener to capture.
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
        // Keeps the tabs in step with any page change, not only with taps.
        mContentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager already sits on page 0, so no page change fires here; showPage calls selectTab
        // itself so that the first tab is marked.
        showPage(0);
    }

    /**
     * The dynamics page's album pick (code 279) comes back here: the picture or video opens the
     * post screen, as that page's camera result does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK for request 279 with data leaves selected null, and then
        // nothing happens.
        List<Uri> selected = requestCode == 279 && resultCode == RESULT_OK && data != null
                ? Matisse.obtainResult(data) : null;
        if (selected != null && !selected.isEmpty()) {
            // Only the first picked item is used; its Uri is turned into a file path, which may be
            // null.
            String path = MediaPathUtil.getFilePath(this, selected.get(0));
            Intent intent = new Intent(this, SZPostActiveActivity.class);
            intent.putExtra("post_from", 1);
            // A null path, or one that isVideo rejects, takes the image branch with type 17 and
            // post_image_path; a video gets type 18 and post_video_url.
            if (path != null && SZPostActiveActivity.isVideo(path)) {
                intent.putExtra("pass_type", 18);
                intent.putExtra("post_video_url", path);
            } else {
                intent.putExtra("pass_type", 17);
                intent.putExtra("post_image_path", path);
            }
            startActivity(intent);
        }
    }

    private void showPage(int page) {
        // false jumps straight to the page with no scroll animation.
        mContentVp.setCurrentItem(page, false);
        selectTab(page);
    }

    /**
     * Marks exactly one tab: page 2, for example, selects and colours the square tab and resets
     * the other five; a page outside 0..5 leaves every tab unselected.
     */
    private void selectTab(int page) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            tab.setSelected(i == page);
            tab.setTextColor(getResources().getColor(i == page ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }
}

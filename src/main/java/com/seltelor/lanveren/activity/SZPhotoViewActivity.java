/*
 * Pages through a list of photo beans, one SZPhotoFragment per page, each given its bean and the
 * actor id in its arguments. A row of dots follows the pager: a page-change listener, plus one
 * call made after the start page is set, marks the dot at the current index as selected and all
 * others as unselected. A missing list becomes an empty pager with no dots.
 */
package com.seltelor.lanveren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.fragment.SZPhotoFragment;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of photos paged full screen, opened at the tapped one, with a dot per photo. Extras:
 * image_url (the list of SZActiveFileBean), click_position, actor_id.
 */
public class SZPhotoViewActivity extends SZBaseActivity {

    ViewPager mContentVp;
    LinearLayout mIndicatorLl;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_photo_view_layout);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onContentAdded() {
        needHeader(false);
        List<SZActiveFileBean> files = (List<SZActiveFileBean>) getIntent().getSerializableExtra("image_url");
        if (files == null) {
            files = new ArrayList<>();
        }
        // A final copy is needed because the adapter's anonymous class captures it, and files
        // itself is reassigned above.
        final List<SZActiveFileBean> photos = files;
        final int actorId = getIntent().getIntExtra("actor_id", 0);
        int position = getIntent().getIntExtra("click_position", 0);

        // FragmentStatePagerAdapter keeps only the saved state of pages out of view, so getItem
        // builds a fresh fragment whenever a page is needed again.
        mContentVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                SZPhotoFragment fragment = new SZPhotoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("active_file_bean", photos.get(index));
                bundle.putInt("actor_id", actorId);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });

        // One dot per photo, shown only when there is more than one.
        if (photos.size() > 1) {
            // 6 dp sets both the width and the height of each dot; half of it, 3 dp, goes on each
            // side, so neighbouring dots sit 6 dp apart.
            int size = DensityUtil.dp2px(this, 6);
            for (int i = 0; i < photos.size(); i++) {
                ImageView dot = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                dot.setLayoutParams(params);
                dot.setImageResource(R.drawable.sz_shape_photo_indicator);
                mIndicatorLl.addView(dot);
            }
            mIndicatorLl.setVisibility(View.VISIBLE);
        } else {
            mIndicatorLl.setVisibility(View.GONE);
        }
        mContentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                selectDot(index);
            }
        });
        // An out-of-range click_position, for example 5 with three photos, is ignored and the
        // pager stays on page 0.
        if (position >= 0 && position < photos.size()) {
            mContentVp.setCurrentItem(position, false);
        }
        // When the start page is 0, setting it reports no page change, so the dot is marked here
        // in every case.
        selectDot(mContentVp.getCurrentItem());
    }

    /**
     * Exactly the child whose index matches is selected; an index past the last child leaves every
     * dot unselected.
     */
    private void selectDot(int index) {
        for (int i = 0; i < mIndicatorLl.getChildCount(); i++) {
            mIndicatorLl.getChildAt(i).setSelected(i == index);
        }
    }
}

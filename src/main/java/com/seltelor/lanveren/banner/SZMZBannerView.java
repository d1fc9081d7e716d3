/*
 * Wraps a ViewPager whose adapter builds a fresh page from the creator for each position and maps
 * pager positions onto items with a modulo. Looping comes from a count of LOOP_ROUNDS copies of
 * the list and a start item in their middle, so the user can swipe a long way in either direction
 * before reaching an end. Auto-play is a Runnable that reposts itself on the main-thread handler
 * every DELAY_MS while mIsPlaying is set; pause and detaching from the window clear the flag and
 * remove the pending post.
 */
package com.seltelor.lanveren.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's banner: a pager over the pages set with setPages. With looping on, it pages on past
 * the last item back to the first, and start() turns the pages every few seconds until pause().
 */
public class SZMZBannerView<T> extends FrameLayout {

    private static final int DELAY_MS = 3000;
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private BannerHolderCreator mCreator;
    private boolean mCanLoop = true;
    private boolean mIsPlaying;

    /**
     * At the end of the pager it jumps back to item 0 without animation; otherwise it scrolls
     * smoothly to the next item. Without looping and with 3 items, from item 2 next is 3, which is
     * not below the count of 3, so the pager jumps to 0.
     */
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (!mIsPlaying) {
                return;
            }
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < count ? next : 0, next < count);
            }
            mHandler.postDelayed(this, DELAY_MS);
        }
    };

    public SZMZBannerView(Context context) {
        this(context, null);
    }

    public SZMZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows datas, one page each, built by holders from creator. */
    public void setPages(List<T> datas, BannerHolderCreator creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(startItem(), false);
    }

    public void setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            mCanLoop = canLoop;
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().notifyDataSetChanged();
                mViewPager.setCurrentItem(startItem(), false);
            }
        }
    }

    /** Starts turning pages; does nothing for fewer than two pages. */
    public void start() {
        // The mIsPlaying check stops a second start from posting a second copy of the runnable,
        // which would turn the pages twice per delay.
        if (mDatas.size() < 2 || mIsPlaying) {
            return;
        }
        mIsPlaying = true;
        mHandler.postDelayed(mTurnPage, DELAY_MS);
    }

    public void pause() {
        mIsPlaying = false;
        mHandler.removeCallbacks(mTurnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    /** With looping, the pager starts in the middle of a long run of repeated pages. */
    private int startItem() {
        if (!mCanLoop || mDatas.size() < 2) {
            return 0;
        }
        // For 3 items the count is 1500 and the start is 3 * 500 / 2 = 750, and 750 % 3 = 0, so
        // the first item shows; size * 500 is always even, so the start is always a multiple of
        // the size.
        return mDatas.size() * LOOP_ROUNDS / 2;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mCanLoop && mDatas.size() > 1) {
                return mDatas.size() * LOOP_ROUNDS;
            }
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int real = position % mDatas.size();
            BannerViewHolder<T> holder = mCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.bindImage(container.getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which setCanLoop needs
            // after the page count changes.
            return POSITION_NONE;
        }
    }
}

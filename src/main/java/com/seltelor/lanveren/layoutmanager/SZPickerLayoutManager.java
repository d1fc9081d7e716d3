package com.seltelor.lanveren.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wheel picker: shows itemCount rows (or columns), snaps a row to the middle, shrinks (and fades,
 * when isAlpha) the rows away from the middle, and reports the row that stops in the middle.
 * The first and last rows can reach the middle because the list is padded by half the shown
 * rows on each side.
 */
public class SZPickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final RecyclerView mRecyclerView;
    private final int mOrientation;
    private final int mItemCount;
    private final float mScale;
    private final boolean mIsAlpha;
    private PickerSelectListener mSelectListener;

    /**
     * @param itemCount rows shown at once, odd so that one is in the middle; 0 measures as a
     *                  plain LinearLayoutManager
     * @param scale     size of a row at the edge, relative to the middle one
     */
    public SZPickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                                 int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        mRecyclerView = recyclerView;
        mOrientation = orientation;
        mItemCount = itemCount;
        mScale = scale;
        mIsAlpha = isAlpha;
    }

    /** LinearLayoutManager always measures itself from its children; a picker measures itemCount rows. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return mItemCount == 0;
    }

    public void setOnSelectedViewListener(PickerSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() == 0 || mItemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View view = recycler.getViewForPosition(0);
        // Measured on its own: before the first layout the list's width and height are still 0.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int itemWidth = view.getMeasuredWidth();
        int itemHeight = view.getMeasuredHeight();
        recycler.recycleView(view);
        mRecyclerView.setClipToPadding(false);
        if (mOrientation == HORIZONTAL) {
            int padding = (mItemCount - 1) / 2 * itemWidth;
            mRecyclerView.setPadding(padding, 0, padding, 0);
            setMeasuredDimension(itemWidth * mItemCount, chooseSize(heightSpec, itemHeight, 0));
        } else {
            int padding = (mItemCount - 1) / 2 * itemHeight;
            mRecyclerView.setPadding(0, padding, 0, padding);
            setMeasuredDimension(chooseSize(widthSpec, itemWidth, 0), itemHeight * mItemCount);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getItemCount() == 0 || state.isPreLayout()) {
            return;
        }
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mSelectListener != null) {
            View view = mSnapHelper.findSnapView(this);
            if (view != null) {
                mSelectListener.onSelectedView(view, getPosition(view));
            }
        }
    }

    /**
     * A row in the middle keeps its size; one half the list away or farther is drawn at mScale.
     */
    private void scaleChildren() {
        boolean horizontal = mOrientation == HORIZONTAL;
        float mid = (horizontal ? getWidth() : getHeight()) / 2.0f;
        if (mid <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
            float scale = 1.0f - (1.0f - mScale) * Math.min(mid, Math.abs(mid - childMid)) / mid;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mIsAlpha) {
                child.setAlpha(scale);
            }
        }
    }

    public interface PickerSelectListener {
        void onSelectedView(View view, int position);
    }
}

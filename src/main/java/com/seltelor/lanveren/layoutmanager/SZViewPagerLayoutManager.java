/*
 * Turns a linear list into a pager: a PagerSnapHelper makes each scroll stop on one page, and a
 * TransferListener is told about pages. onCancel fires when a child attaches while it is the only
 * one laid out, as for the first page. onFinish fires when a page is detached, with the direction
 * of the last scroll. onProgress fires when scrolling goes idle, with the snapped position and
 * whether it is the last one. The listener should be set before the list lays out, or early
 * callbacks are lost.
 */
package com.seltelor.lanveren.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.callback.TransferListener;

/**
 * 整页滑动的 LayoutManager：每次停在一页上。
 * 监听回调：onCancel 首页布局完成，onFinish(是否向后, 位置) 某页移出，onProgress(位置, 是否最后一页) 选中某页。
 */
public class SZViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper mPagerSnapHelper;
    private TransferListener mPageListener;
    /**
     * Holds the delta of the last scroll call. A value of zero or more means the scroll moved
     * toward later pages, and onFinish then reports true.
     */
    private int mDrift;

    public SZViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setPageListener(TransferListener listener) {
        mPageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView takes only one fling listener, and attaching a snap helper over an
        // existing one throws. The helper is skipped in that case, and pages will not snap.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // This undoes the registration made on attach, so re-attaching does not add the listener
        // twice and double every callback.
        view.removeOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView != null && mPageListener != null) {
                int position = getPosition(snapView);
                // For example, with 5 items and the page at position 4 snapped, this passes (4,
                // true).
                mPageListener.onProgress(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // The child count is 1 only when this child is alone in the layout, as for the
                    // first page after the initial layout. Later pages attach beside pages that
                    // are already there.
                    if (mPageListener != null && getChildCount() == 1) {
                        mPageListener.onCancel();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mPageListener != null) {
                        // A page leaving during a scroll toward later positions gives true here.
                        mPageListener.onFinish(mDrift >= 0, getPosition(view));
                    }
                }
            };
}

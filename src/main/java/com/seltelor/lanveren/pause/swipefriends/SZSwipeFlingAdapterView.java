/*
 * Shows up to four cards from an Adapter, built again on each layout and whenever the adapter
 * reports a change. Only the top card, item 0, gets a touch listener. onCardTouch tracks one
 * gesture through downX, downY and dragging; it moves and tilts the card and reports progress to
 * the fling listener. On release it reports a tap, resets the card or calls fling, which hands the
 * item to the listener. The view never removes a card itself, so the stack changes only when the
 * adapter's data changes and it notifies the observer.
 */
package com.seltelor.lanveren.pause.swipefriends;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter, item 0 on top. The top card follows the finger; let go past a
 * quarter of the width it flies out (right: follow, left: pass) and the listener removes it from
 * the adapter; a touch without a drag is a tap on it.
 */
public class SZSwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * Cards below the fourth are not built at all.
     */
    private static final int MAX_VISIBLE = 4;

    private Adapter adapter;
    private OnFlingListener flingListener;
    private OnItemClickListener clickListener;
    private View topCard;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    /**
     * Both kinds of change just ask for a new layout, which builds the stack again from the
     * adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SZSwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SZSwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered, so its changes no longer lay out this view again.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        // The top card is always item 0, so there is no selection to set.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Each layout drops the old cards and asks the adapter for new views, passing no view to
        // reuse.
        removeAllViewsInLayout();
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // The last card goes in first, so item 0 is drawn on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                // A card without params gets wrap content on both sides.
                lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(card, -1, lp, true);
            // A fixed width is kept; otherwise the card may be as wide as this view. Height is
            // always at most this view's height.
            int w = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
            card.measure(w, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            int x = (getWidth() - card.getMeasuredWidth()) / 2;
            // Each card lower in the stack sits 12 px further down and 4% smaller: item 3 sits at
            // 36 px and is scaled to 0.88.
            int offset = i * 12;
            card.layout(x, offset, x + card.getMeasuredWidth(), offset + card.getMeasuredHeight());
            if (i > 0) {
                float scale = 1 - i * 0.04f;
                card.setScaleX(scale);
                card.setScaleY(scale);
            }
        }
        // The last child added is item 0, the top card; it is null when the adapter is empty.
        topCard = count > 0 ? getChildAt(getChildCount() - 1) : null;
        if (topCard != null) {
            topCard.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardTouch(v, event);
                }
            });
        }
    }

    private boolean onCardTouch(View card, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the card under the finger does not
                // shift the reference point.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A drag starts once the finger has moved past the touch slop in any direction.
                // The parent is then asked not to intercept, so it cannot take the gesture as its
                // own scroll.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    // The tilt grows with the offset, up to 15 degrees at a full view width: 270
                    // px on a 1080 px view gives 3.75 degrees.
                    card.setRotation(dx / Math.max(1, getWidth()) * 15);
                    if (flingListener != null) {
                        // Progress reaches plus or minus 1 at a quarter of the width and is
                        // clamped there: on 1080 px, a dx of 135 gives 0.5 and a dx of 400 gives
                        // 1.
                        flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 4f))), dx);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dx = event.getRawX() - downX;
                // No drag means a tap on the top card, reported with item 0.
                if (!dragging) {
                    if (clickListener != null) {
                        clickListener.onItemClicked(event, card, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    // Past a quarter of the width, the sign of dx picks the side: a positive dx is
                    // right.
                    fling(dx > 0);
                } else {
                    // Not far enough: the card goes back at once, with no animation.
                    reset(card);
                }
                dragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never flings or taps; the card goes back to its place.
                reset(card);
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void reset(View card) {
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);
    }

    private void fling(boolean right) {
        // The item is read before removeFirstCard, which drops it from the adapter.
        Object item = adapter.getItem(0);
        // There is no top card until the next layout builds the stack again.
        topCard = null;
        if (flingListener == null) {
            return;
        }
        flingListener.removeFirstCard();
        if (right) {
            flingListener.onCardFollow(item);
        } else {
            flingListener.onItemAdded(item);
        }
        // The count is read after the listener has removed the card: 5 cards before a fling report
        // 4 if the adapter dropped one.
        flingListener.updateEmptyState(adapter.getCount());
    }

    public interface OnFlingListener {
        /** The top card has left: drop item 0 from the adapter. */
        void removeFirstCard();

        /** The card went out to the right. */
        void onCardFollow(Object dataObject);

        /** The card went out to the left. */
        void onItemAdded(Object dataObject);

        /** Told the number of cards left after each fling. */
        void updateEmptyState(int itemsInAdapter);

        /** While dragged: -1 (left threshold) .. 1 (right threshold), and the offset in px. */
        void onScroll(float scrollProgressPercent, float scrollX);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }
}

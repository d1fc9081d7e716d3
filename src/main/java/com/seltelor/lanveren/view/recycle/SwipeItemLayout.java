/*
 * Places the menu views just past the row's right edge and opens the row by scrolling its own
 * content left by the menu's total width, so no child is moved. The nested listener follows one
 * gesture at a time. A down remembers the row under the finger and closes any other open row. A
 * mostly horizontal move past the touch slop claims the gesture, and the lift decides between open
 * and close by the direction of the total move.
 */
package com.seltelor.lanveren.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose other children form a menu at its right
 * end: a left swipe opens the menu, a right swipe or a touch on another row closes it.
 */
public class SwipeItemLayout extends FrameLayout {

    private boolean open;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Menu children are placed side by side starting at the row's own width, outside the
        // visible area. For example, a 300 px row with two 80 px buttons puts them at 300 to 380
        // and 380 to 460.
        int x = right - left;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
        // Layout resets positions, so the scroll that matches the open flag is applied again here.
        // In that example an open row scrolls to 160.
        scrollTo(open ? getMenuWidth() : 0, 0);
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        open = false;
        scrollTo(0, 0);
    }

    /**
     * Added to a RecyclerView whose rows are SwipeItemLayouts: takes over horizontal swipes on a
     * row and keeps at most one row open.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The distance a finger must travel before a move counts as a swipe, taken from the
         * platform's scaled value.
         */
        private final int touchSlop;
        private SwipeItemLayout openItem;
        private SwipeItemLayout touchedItem;
        private float downX, downY;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down on any row other than the open one closes that row and claims the
                    // gesture, so the tap does not also act on the row under the finger.
                    if (openItem != null && openItem != touchedItem) {
                        openItem.close();
                        openItem = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // The gesture is claimed only over a SwipeItemLayout and only when the
                    // sideways distance beats both the slop and the vertical distance. This lets
                    // vertical list scrolling work as before.
                    if (touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        // Asks the RecyclerView's parent not to intercept the rest of this
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!swiping || touchedItem == null) {
                return;
            }
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Any net leftward move at the lift opens the row, and anything else closes it; no
                // minimum distance or speed is checked.
                if (e.getX() - downX < 0) {
                    touchedItem.open();
                    openItem = touchedItem;
                } else {
                    touchedItem.close();
                    openItem = null;
                }
                swiping = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

/*
 * An image button that the user drags inside its parent and that snaps to the nearer side edge on
 * release. ACTION_DOWN caches the parent size and the start point. ACTION_MOVE shifts the view by
 * the raw finger delta, clamped to the parent. ACTION_UP animates the view to x = 0 or to the
 * right edge. The dragging flag and isAtEdge decide whether an event is consumed here or passed on
 * to ImageView's own handling.
 */
package com.seltelor.lanveren.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class DragFloatActionButton extends ImageView {

    private int lastRawX;
    private int lastRawY;
    private int parentHeight;
    private int parentWidth;
    private boolean dragging;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * True only when no drag is in progress and the view sits exactly at x = 0 or flush with the
     * parent's right edge.
     */
    private boolean isAtEdge() {
        if (dragging) {
            return false;
        }
        return getX() == 0 || getX() == parentWidth - getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //按下的时候传入不拦截事件
                setPressed(true);
                dragging = false;
                // Stops the parent, such as a scrolling container, from taking over the gesture
                // while the button is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    final ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The parent size is unknown because there was no laid-out parent at DOWN, so the
                // move is ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                    break;
                }
                dragging = true;
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                // distance is only compared with 0, so a move event with no whole-pixel change
                // does not count as a drag.
                int distance = (int) Math.sqrt((dx * dx) + (dy * dy));
                if (distance == 0) {
                    dragging = false;
                    break;
                }
                float x = getX() + dx;
                float y = getY() + dy;
                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth
                        - getWidth() : x;
                y = y < 0 ? 0 : y + getHeight() > parentHeight ?
                        parentHeight - getHeight() : y;
                setX(x);
                setY(y);
                lastRawX = rawX;
                lastRawY = rawY;

                break;

            case MotionEvent.ACTION_UP:
                if (isAtEdge())
                    break;
                setPressed(false);
                // Compares the finger's raw screen x with half the parent width to choose which
                // side to snap to.
                if (rawX >= parentWidth / 2) {
                    //靠右吸附
                    animate().setInterpolator(new DecelerateInterpolator())
                            .setDuration(500).xBy(parentWidth - getWidth() - getX())
                            .start();
                } else {
                    //靠左吸附
                    ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(),
                            0);
                    oa.setInterpolator(new DecelerateInterpolator());
                    oa.setDuration(500);
                    oa.start();
                }

                break;
        }
        // Consumes the event unless the view is resting at an edge, in which case ImageView's own
        // handling, including click detection, sees it.
        return !isAtEdge() || super.onTouchEvent(event);

    }
}

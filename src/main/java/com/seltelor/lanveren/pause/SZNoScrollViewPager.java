/*
 * A ViewPager whose touch paging can be switched off. While setScrollable(false) is in effect,
 * both touch hooks return false without calling the parent, so drags neither switch pages nor are
 * claimed by the pager.
 */
package com.seltelor.lanveren.pause;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SZNoScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public SZNoScrollViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves touch events for the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}

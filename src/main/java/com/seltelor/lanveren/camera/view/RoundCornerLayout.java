/*
 * Clips this FrameLayout and all its children to a rounded rectangle. The constructor installs an
 * outline provider that reads the radius field each time the outline is rebuilt, and it turns on
 * clipping to that outline.
 */
package com.seltelor.lanveren.camera.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RoundCornerLayout extends FrameLayout {


    /**
     * Call this after setRadius, because setRadius only stores the value and does not rebuild the
     * outline.
     */
    public void refreshOutline(){
        invalidateOutline();
    }
    private int radius = 0;


    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View view, Outline o) {
                // Uses the measured size, so before the first measure pass the rectangle is 0 by 0
                // and nothing is drawn clipped.
                o.setRoundRect(new Rect(0,0,view.getMeasuredWidth(), view.getMeasuredHeight()), radius);
            }
        });
        // Without this, the outline only shapes the shadow and children would still draw square
        // corners.
        setClipToOutline(true);
    }

}

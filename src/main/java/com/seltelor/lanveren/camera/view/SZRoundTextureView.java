/*
 * Draws a TextureView clipped to a rounded rectangle. The constructor installs an outline provider
 * that reads the radius field each time the outline is rebuilt. setRadius only stores the value,
 * so callers follow it with refreshOutline for the new corners to show.
 */
package com.seltelor.lanveren.camera.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Texture view clipped to a rounded rectangle with the current radius.
 */
public class SZRoundTextureView extends TextureView {
    private int radius = 0;

    public SZRoundTextureView(Context context) {
        this(context, null);
    }

    public SZRoundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle covers the whole measured view, so only the corners are cut; with
                // the default radius of 0 the view stays square.
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void refreshOutline() {
        invalidateOutline();
    }
}

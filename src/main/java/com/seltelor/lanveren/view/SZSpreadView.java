/*
 * Animates by asking for a redraw every FRAME_DELAY. Each onDraw paints every ring at its current
 * radius and then grows it by STEP. It drops the oldest ring once it passes half the shorter side,
 * and starts a new ring once the newest has grown by RING_GAP. stop() clears the radii, so onDraw
 * returns before posting another frame.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from the center and fade while a call is waiting to be answered. They run
 * from the moment the view is attached until stop() is called.
 */
public class SZSpreadView extends View {

    /**
     * RING_GAP is the radius in pixels the newest ring must reach before another one starts. With
     * STEP 4 that gives a new ring every 15 frames, about 600 ms at 40 ms per frame.
     */
    private static final int RING_GAP = 60;
    private static final int STEP = 4;
    private static final long FRAME_DELAY = 40;

    private Paint paint;
    private List<Integer> radii = new ArrayList<>();
    private boolean running = true;

    public SZSpreadView(Context context) {
        this(context, null);
    }

    public SZSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SZSpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        radii.add(0);
    }

    public void stop() {
        running = false;
        radii.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || radii.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Kept at least 1 so the alpha division below never divides by zero on a view that has not
        // been measured yet.
        int maxRadius = Math.max(1, Math.min(getWidth(), getHeight()) / 2);
        for (int i = 0; i < radii.size(); i++) {
            int radius = radii.get(i);
            // Alpha falls in a straight line from 120 at the centre to 0 at the edge. For example,
            // radius 50 with maxRadius 100 gives 60.
            int alpha = Math.max(0, 120 - 120 * radius / maxRadius);
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, radius, paint);
            radii.set(i, radius + STEP);
        }
        if (radii.get(0) > maxRadius) {
            radii.remove(0);
        }
        if (radii.isEmpty() || radii.get(radii.size() - 1) >= RING_GAP) {
            radii.add(0);
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}

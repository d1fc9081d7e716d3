/*
 * Draws a single horizontal dashed line across the full width at the vertical centre, in a fixed
 * gray and 3 px thick.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.xbywyltjy.ag.R;

public class DashLineView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(	getResources().getColor(R.color.gray_4f4f4f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Repeats a 15 px dash followed by a 5 px gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{15f, 5f}, 0));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerH = getHeight() / 2;
        // The shared path is reset on each draw, so the line follows the current size instead of
        // adding another segment every frame.
        path.reset();
        path.moveTo(0, centerH);
        path.lineTo(getWidth(), centerH);
        canvas.drawPath(path, paint);
    }
}

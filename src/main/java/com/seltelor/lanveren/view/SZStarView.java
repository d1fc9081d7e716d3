/*
 * Measures a strip five stars wide at 14 dp per star. Each star is drawn as a ten-point path, in
 * gold when its index is below mStar and in grey otherwise. The one Path object is rebuilt for
 * every star, so buildStar must run just before each drawPath.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars; the first {@code star} of them are lit, e.g. a score of 3 lights three.
 */
public class SZStarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mStar;

    public SZStarView(Context context) {
        this(context, null);
    }

    public SZStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Values below 0 show no lit star and values above 5 show all five.
     */
    public void setStar(int star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 14 dp to pixels; at density 3 that is 42, so the wanted size is 210 by 42 plus
        // padding. resolveSize may then cut this down to the parent's limits.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star gets a square cell sized by whichever runs out first: a fifth of the content
        // width or the full content height. Cells start at the left padding, so any spare width
        // stays at the right.
        float cell = Math.min(contentWidth / STAR_COUNT, contentHeight);
        // The factor 0.9 leaves a small gap between neighbouring stars.
        float radius = cell / 2 * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            float cy = getPaddingTop() + contentHeight / 2;
            mPaint.setColor(i < mStar ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            buildStar(cx, cy, radius);
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Putting the inner corners at 40% of the tip radius sets how deep the notches between the
        // tips are.
        float inner = outer * 0.4f;
        mPath.reset();
        for (int i = 0; i < 10; i++) {
            // Places ten points 36 degrees apart, starting straight up because of the minus half
            // pi. Even indices use the outer radius, so they are the five tips.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
    }
}

/*
 * Draws concentric ripple rings that grow from the centre of the view, adding a new ring each time
 * the newest one has moved out by the spacing, up to a limit. Drawing happens only between start()
 * and stop(). While running, each onDraw advances every ring by speed and calls invalidate()
 * again, so the animation continues frame after frame. The size falls back to 120dp on a side when
 * the layout does not fix it exactly.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class SZKtCircleView extends View {
    private Paint paint;
    private int color;
    private boolean filled;
    /**
     * Pixels each ring grows per frame.
     */
    private int speed;
    /**
     * Read in dp and converted to pixels in initPaint; the distance the newest ring must travel
     * before another is added.
     */
    private int spacing;
    /**
     * When true, a ring's alpha falls linearly from 255 at the centre toward 0 at the edge.
     */
    private boolean fadeOut;
    private Context context;

    private float width;
    private float height;
    private boolean running = false;

    public SZKtCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private List<Ripple> ripples;

    class Ripple {
        int radius;
        int alpha;

        Ripple(int r, int a) {
            radius = r;
            alpha = a;
        }
    }

    public SZKtCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index in the ktCircleView styleable array, with defaults of blue,
        // speed 1, spacing 10, not filled and no fade.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktCircleView);
        color = typedArray.getColor(0, Color.BLUE);
        speed = typedArray.getInt(4, 1);
        spacing = typedArray.getInt(1, 10);
        filled = typedArray.getBoolean(3, false);
        fadeOut = typedArray.getBoolean(2, false);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        context = getContext();
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtil.dp2px(context,1));
        if (filled) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // Starts with one ring at radius 0 and full opacity; drawRipples adds the rest.
        ripples = new ArrayList<>();
        Ripple ripple = new Ripple(0, 255);
        ripples.add(ripple);
        spacing = DensityUtil.dp2px(context,spacing);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 开始动画 在activity或Fragment中使用
     */
    public void start() {
        running = true;
        invalidate();
    }

    /**
     * 停止动画 在activity或Fragment中使用
     */
    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRipples(canvas);
    }

    private void drawRipples(Canvas canvas) {
        // When stopped, nothing is drawn and invalidate is not called, so the frame loop ends.
        if (!running)  return;
        Ripple ripple;
        canvas.save();
        for (int i = 0; i < ripples.size(); i++) {
            ripple = ripples.get(i);
            paint.setAlpha(ripple.alpha);
            // Subtracting the stroke width keeps the ring inside its nominal radius.
            canvas.drawCircle( width / 2f, height / 2f, ripple.radius - paint.getStrokeWidth(), paint);

            // A ring past half the width goes back to radius 0, so rings are reused instead of
            // added without end.
            if (ripple.radius > width / 2) {
                ripple.radius = 0;
            } else {
                if (fadeOut) {
                    // Example with width 240px and radius 60: 255 - 60 * (255 / 120) = 127.5,
                    // stored as 127.
                    ripple.alpha = (int) (255 - ripple.radius * (255f / (width / 2d)));
                }
                ripple.radius += speed;
            }
        }

        // 最外层波纹扩散超过间距后再补一个新的波纹
        if (ripples.size() > 0 && ripples.size() < width / (spacing * 2)) {
            if (ripples.get(ripples.size() - 1).radius > spacing) {
                ripple = new Ripple(0, 255);
                ripples.add(ripple);
            }
        }
        // Requesting another draw here is what keeps the animation going.
        invalidate();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        // width and height set the ring centre and the fade and ring-count limits in drawRipples.
        if (widthmode == MeasureSpec.EXACTLY) {
            width = widthsize;
        } else {
            width = DensityUtil.dp2px(context,120);
        }
        if (heightmode == MeasureSpec.EXACTLY) {
            height = heightsize;
        } else {
            height = DensityUtil.dp2px(context,120);
        }
        setMeasuredDimension((int)width,(int) height);
    }
}

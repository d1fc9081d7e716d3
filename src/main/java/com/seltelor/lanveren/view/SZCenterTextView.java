/*
 * A TextView that paints its own text as a horizontally centred StaticLayout, using the current
 * text size and colour, in place of TextView's own drawing. The layout is rebuilt only in
 * onSizeChanged, so text or colour set afterwards appears only after the next size change.
 */
package com.seltelor.lanveren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SZCenterTextView extends TextView {

    private StaticLayout layout;
    private TextPaint paint;

    public SZCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // The wrap width is the full view width with no padding subtracted; the spacing multiplier
        // is 1 and the extra spacing 0.
        layout = new StaticLayout(getText(), paint, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this layout is drawn, at the canvas origin.
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }
}

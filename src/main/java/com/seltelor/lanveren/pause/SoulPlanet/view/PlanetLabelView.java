package com.seltelor.lanveren.pause.SoulPlanet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * One planet: a round star in its colour (with a glow when shadowed), the match text and mark
 * under it, and the user's sign below, cut with "..." to the view's width. Colours are given as
 * RGB without alpha, e.g. 0xFFFFFF for white, and drawn opaque.
 */
public class PlanetLabelView extends View {

    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sign = "";
    private String match = "";
    private String mark = "";
    private int starColor = Color.WHITE;
    private int matchColor = Color.WHITE;
    private boolean hasShadow;

    public PlanetLabelView(Context context) {
        super(context);
        // The glow is a shadow layer, which needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                getResources().getDisplayMetrics()));
    }

    public void setSign(String sign) {
        this.sign = sign == null ? "" : sign;
        invalidate();
    }

    public void setStarColor(int rgb) {
        starColor = Color.BLACK | rgb;
        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    public void setMatchInfo(String match, String mark) {
        this.match = match == null ? "" : match;
        this.mark = mark == null ? "" : mark;
        invalidate();
    }

    public void setMatchColor(int rgb) {
        matchColor = Color.BLACK | rgb;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float radius = width / 5f;
        float y = getPaddingTop() + radius * 2;

        starPaint.setColor(starColor);
        if (hasShadow) {
            starPaint.setShadowLayer(radius, 0, 0, starColor);
        } else {
            starPaint.clearShadowLayer();
        }
        canvas.drawCircle(cx, y - radius, radius, starPaint);

        float line = textPaint.getFontSpacing();
        textPaint.setColor(matchColor);
        y += line;
        canvas.drawText(match, cx, y, textPaint);
        y += line;
        canvas.drawText(mark, cx, y, textPaint);
        textPaint.setColor(Color.WHITE);
        y += line;
        CharSequence shown = TextUtils.ellipsize(sign, new TextPaint(textPaint), width,
                TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), cx, y, textPaint);
    }
}

/*
 * A TextView whose paint is set once, in the inflation constructor, to draw its text struck
 * through and anti-aliased.
 */
package com.lanveren.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawLineTextView extends TextView {
    public DrawLineTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        TextPaint tp=this.getPaint();
        tp.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}

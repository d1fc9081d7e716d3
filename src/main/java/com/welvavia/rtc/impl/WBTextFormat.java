/*
 * Holds a text color, size and font style that native code writes and reads through annotated
 * accessors, turning float color channels into 0–255 integers and style integers into enum
 * constants.
 */
package com.welvavia.rtc.impl;

import android.graphics.Color;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.base.annotation.CalledByNative;
import com.welvavia.rtc.base.annotation.Keep;

public class WBTextFormat {
    int color;
    int size;
    Constants.WBFontStyle style;

    @Keep
    @CalledByNative
    public void setColor(float red, float green, float blue, float alpha) {
        // Each channel is multiplied by 255 and truncated toward zero, so 1.0 gives 255 and 0.5
        // gives 127; values outside 0..1 are not clamped here.
        this.setColor((int)(red * 255.0F), (int)(green * 255.0F), (int)(blue * 255.0F), (int)(alpha * 255.0F));
    }

    // Alpha is ignored; the stored color is always opaque.
    @Keep
    @CalledByNative
    public void setColor(int red, int green, int blue, int alpha) {
        this.color = Color.rgb(red, green, blue);
    }

    @Keep
    @CalledByNative
    public void setSize(int size) {
        this.size = size;
    }

    @Keep
    @CalledByNative
    public void setStyle(int value) {
        // Starting from Normal means an integer that matches no constant's getValue leaves the
        // style at Normal; the first match in declaration order wins.
        Constants.WBFontStyle result = Constants.WBFontStyle.Normal;
        Constants.WBFontStyle[] styles = Constants.WBFontStyle.values();
        int count = styles.length;

        for (int i = 0; i < count; ++i) {
            Constants.WBFontStyle candidate = styles[i];
            if (candidate.getValue() == value) {
                result = candidate;
                break;
            }
        }

        this.style = result;
    }

    @Keep
    @CalledByNative
    public int getColor() {
        return this.color;
    }

    @Keep
    @CalledByNative
    public int getSize() {
        return this.size;
    }

    @Keep
    @CalledByNative
    public int getStyle() {
        // style has no default, so setStyle must have run before this is called.
        return this.style.getValue();
    }
}

/*
 * Describes a text item for native code: its string, a position-and-size rectangle, and an
 * embedded WBTextFormat for color, size and style. The color, size and style accessors read and
 * write that format object's package-private fields directly instead of calling its methods, so
 * they repeat its conversions: float channels are scaled by 255 and style integers are matched
 * against the enum's values.
 */
package com.welvavia.rtc.impl;

import android.graphics.Color;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.base.annotation.CalledByNative;
import com.welvavia.rtc.base.annotation.Keep;

public class WBTextObject {
    /**
     * Created with the object so the color and size setters can write into it at once; its style
     * field stays null until setStyle runs here.
     */
    WBTextFormat format = new WBTextFormat();
    float h = 0.0F;
    String text;
    float w = 0.0F;
    float x = 0.0F;
    float y = 0.0F;

    @Keep
    @CalledByNative
    public void setColor(float red, float green, float blue, float alpha) {
        // Same scaling as WBTextFormat, so 0.25 becomes 63 after truncation.
        this.setColor((int)(red * 255.0F), (int)(green * 255.0F), (int)(blue * 255.0F), (int)(alpha * 255.0F));
    }

    // Alpha is ignored; the stored color is always opaque.
    @Keep
    @CalledByNative
    public void setColor(int red, int green, int blue, int alpha) {
        this.format.color = Color.rgb(red, green, blue);
    }

    @Keep
    @CalledByNative
    public void setRect(float x, float y, float w, float h) {
        // Values are kept exactly as given, and getX, getY, getWidth and getHeight return them
        // unchanged.
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Keep
    @CalledByNative
    public void setSize(int size) {
        this.format.size = size;
    }

    @Keep
    @CalledByNative
    public void setStyle(int value) {
        // An integer that matches no constant falls back to Normal.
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

        this.format.style = result;
    }

    @Keep
    @CalledByNative
    public void setText(String text) {
        this.text = text;
    }

    @Keep
    @CalledByNative
    public int getColor() {
        return this.format.color;
    }

    @Keep
    @CalledByNative
    public float getHeight() {
        return this.h;
    }

    @Keep
    @CalledByNative
    public int getSize() {
        return this.format.size;
    }

    @Keep
    @CalledByNative
    public int getStyle() {
        // Needs setStyle to have run first, because the format's style starts null.
        return this.format.style.getValue();
    }

    @Keep
    @CalledByNative
    public String getText() {
        return this.text;
    }

    @Keep
    @CalledByNative
    public float getWidth() {
        return this.w;
    }

    @Keep
    @CalledByNative
    public float getX() {
        return this.x;
    }

    @Keep
    @CalledByNative
    public float getY() {
        return this.y;
    }
}

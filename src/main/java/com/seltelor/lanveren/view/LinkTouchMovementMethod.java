/*
 * Adds a pressed state to the platform's link movement. On touch down it finds the ClickableSpan
 * under the finger and lays a BackgroundColorSpan over that span's range. The highlight is removed
 * when the finger moves off the link, lifts or is cancelled. The pressedSpan field links these
 * steps, and it is cleared before a new one is set, so it tracks at most one highlight at a time.
 */
package com.seltelor.lanveren.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that paints the touched link's background in pressedColor until the finger
 * lifts or leaves it; a link focused without touch is highlighted in normalColor.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private final int normalColor;
    private final int pressedColor;
    private BackgroundColorSpan pressedSpan;

    public LinkTouchMovementMethod(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        widget.setHighlightColor(normalColor);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing first drops any highlight left over from an earlier gesture that never got
            // its up or cancel.
            clearPressed(buffer);
            ClickableSpan link = findLink(widget, buffer, event);
            if (link != null) {
                pressedSpan = new BackgroundColorSpan(pressedColor);
                // EXCLUSIVE_EXCLUSIVE keeps the highlight from spreading over text inserted at
                // either edge of the link.
                buffer.setSpan(pressedSpan, buffer.getSpanStart(link), buffer.getSpanEnd(link),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedSpan != null && findLink(widget, buffer, event) == null) {
                clearPressed(buffer);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The superclass handles the lift first, so the link's click runs while the highlight
            // is still in place. The highlight and any selection are removed only afterwards.
            boolean handled = super.onTouchEvent(widget, buffer, event);
            clearPressed(buffer);
            Selection.removeSelection(buffer);
            return handled;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Moves the touch into the text layout's coordinates by subtracting the padding and adding
        // the scroll. For example, a touch at x 50 with 10 px of left padding and no scroll lands
        // at layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans that cover that offset. Only the first one is used
        // when links overlap.
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }

    private void clearPressed(Spannable buffer) {
        if (pressedSpan != null) {
            buffer.removeSpan(pressedSpan);
            pressedSpan = null;
        }
    }
}

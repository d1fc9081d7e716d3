/*
 * A TextView that caps long text at four lines ending in "..." until it is expanded. setContent
 * stores the text, the state and the listener. Each onMeasure lays out the full text at the
 * content width, sets the shown text to the cut or full version, tells the listener whether it
 * collapsed, expanded or needed no cutting, and sets the height to the sum of the shown lines plus
 * vertical padding. setChanged flips the state and requests a new measure.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

public class SZExpandTextView extends AppCompatTextView {
    String text = "";
    boolean expanded;
    ExpandListener listener;

    public SZExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String t, boolean expand, ExpandListener l) {
        text = t;
        expanded = expand;
        listener = l;
        setText(text);
    }

    /**
     * 我们根据setText中的text，以及当前控件的大小，
     * 来计算实际显示的内容和高度。当然我们需要知道当前状态--expanded。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first makes getMeasuredWidth available for the layout width below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        // The width excludes horizontal padding to match the text area; the alignment only affects
        // this layout, which is used just for line breaks and heights.
        StaticLayout staticLayout = new StaticLayout(text, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                alignment, 1.0F, 0.0F, true);
        int line = staticLayout.getLineCount();
        // Only text longer than four lines is collapsed or expanded; otherwise the full line count
        // is used for the height.
        if (line > 4) {
            String str;
            if (!expanded) {//写一段计算要显示内容的代码段，计算每行要显示的内容
                line = 4;
                float suoluegefu = getPaint().measureText("...");
                // 获取第3行（0,1,2,...）的开始位置
                int start = staticLayout.getLineStart(3);
                // 获取第3行（0,1,2,...）的结束位置
                int end = staticLayout.getLineEnd(3);
                String strInner = text.substring(start, end);
                int i = strInner.length() - 1;
                // Walks back from the end of the line until the suffix is at least as wide as
                // "...", then drops that suffix; for example, if the last two characters are the
                // first to reach that width, both are replaced.
                for (; i >= 0; i--) {
                    String tempStr = strInner.substring(i, strInner.length());
                    if (getPaint().measureText(tempStr) >= suoluegefu) {
                        break;
                    }
                }
                // No suffix was wide enough, so the whole fourth line becomes "...".
                if (i < 0) {
                    i = 0;
                }
                str = strInner.substring(0, i) + "...";


                // Lines before the fourth are kept unchanged.
                str = text.substring(0, start) + str;
                setText(str);

                // The listener callbacks fire on every measure pass, not only when the state
                // changes.
                if (listener != null) {
                    listener.onCollapsed();
                }
            } else {
                setText(text);
                if (listener != null) {
                    listener.onExpanded();
                }
            }
        } else {
            setText(text);
            if (listener != null) {
                listener.onNoExpand();
            }
        }
        // Heights come from the full-text layout, so a collapsed view is exactly as tall as its
        // first four lines.
        int height = 0;
        for (int i = 0; i < line; i++) {
            Rect rect = new Rect();
            staticLayout.getLineBounds(i, rect);
            height += rect.height();
        }
        height = height + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setChanged(boolean expand) {
        this.expanded = expand;
        // Triggers onMeasure, which applies the new state.
        requestLayout();
    }

    public interface ExpandListener {
        void onExpanded();

        void onCollapsed();

        void onNoExpand();
    }
}

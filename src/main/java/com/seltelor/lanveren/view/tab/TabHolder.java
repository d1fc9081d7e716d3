/*
 * Inflates one tab's layout and fills the first RadioButton found in it with the TabItem's title,
 * black text and optional compound icons. createView returns the inflated view and that button as
 * a two-element array. It also stores both in fields, so the holder reflects the view it built
 * last.
 */
package com.seltelor.lanveren.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.xbywyltjy.ag.R;

public class TabHolder {

    private View itemView;
    private RadioButton radioButton;
    private int layoutRes;

    public TabHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Resource id 0 means no icon. Bounds come from the minimum size because setCompoundDrawables
     * draws with the drawable's own bounds.
     */
    private Drawable loadDrawable(Context context, int icon) {
        if (icon == 0) {
            return null;
        } else {
            Drawable drawable = context.getResources().getDrawable(icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }
    }

    /**
     * Returns the first RadioButton in depth-first order, or null when there is none.
     */
    private RadioButton findRadioButton(View v) {
        if (v instanceof RadioButton) {
            return (RadioButton) v;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton r = findRadioButton(vg.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The layout must contain a RadioButton; otherwise radioButton is null and setText fails.
     */
    public View[] createView(Context context, ViewGroup parent, TabItem item, int position) {
        View[] result = new View[2];
        itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        itemView.setTag(this);
        result[0] = itemView;

        // find radio button
        radioButton = findRadioButton(itemView);
        result[1] = radioButton;
        radioButton.setText(item.getTitle());
        radioButton.setTextColor(context.getResources().getColor(R.color.black));
        if (item.getStyle() != null) {
            Drawable d1 = loadDrawable(context, item.getStyle().getLeftIcon());
            Drawable d3 = loadDrawable(context, item.getStyle().getRightIcon());
            Drawable d5 = loadDrawable(context, item.getStyle().getTopIcon());
            Drawable d7 = loadDrawable(context, item.getStyle().getBottomIcon());
            // The argument order is left, top, right, bottom, so d5 is the top icon and d3 the
            // right one.
            radioButton.setCompoundDrawables(d1, d5, d3, d7);
        }

        return result;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

}

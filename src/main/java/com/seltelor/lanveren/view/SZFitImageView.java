/*
 * An ImageView whose height comes from the height spec and whose width follows the drawable's
 * aspect ratio; without a drawable it measures like a plain ImageView.
 */
package com.seltelor.lanveren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SZFitImageView extends ImageView {

    public SZFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = View.MeasureSpec.getSize(heightMeasureSpec);

            // For example, a spec height of 200 with a 300×100 drawable gives ceil(200 × 300 /
            // 100) = 600.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
            // The arguments are (width, height), so the computed 600 becomes the width and the
            // spec size of 200 the height.
            setMeasuredDimension(height, width);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Sets item offsets for a three-column grid. The left inset depends on the column: 0, spacing or
 * 2×spacing for positions mod 3 of 0, 1 or 2, so position 7 gets spacing. Every item after the
 * first three gets a top gap from DensityUtil.dp2px for 10. Right and bottom offsets are not set
 * here.
 */
package com.lanveren.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Context context;
    public GridSpacingDecoration(int spacing, Context context) {
        this.spacing = spacing;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view)%3 == 0) {
            outRect.left = 0;
        } else if (parent.getChildAdapterPosition(view)%3 == 1) {
            outRect.left = spacing;
        }else{
            outRect.left = spacing*2;
        }

        if (parent.getChildAdapterPosition(view) >= 3) {
            outRect.top = DensityUtil.dp2px(context, 10.0F);
        } else {
            outRect.top = 0;
        }

    }
}

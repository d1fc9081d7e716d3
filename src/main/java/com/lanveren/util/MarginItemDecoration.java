/*
 * Gives each list item equal left, right and bottom insets of spacing pixels, and a top inset only
 * on the adapter's first item, so neighbouring items are separated by one spacing rather than two.
 */
package com.lanveren.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public MarginItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left =spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Top margin only for the first item
        if (parent.getChildPosition(view) == 0)
            outRect.top = spacing;
    }
}

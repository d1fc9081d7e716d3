/*
 * Lays out six cells in a three-column GridLayoutManager with GridSpacingDecoration(8, context)
 * and reads the offsets the decoration gives each cell.
 */
package com.lanveren.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridSpacingDecorationTest {

    @Test
    public void columnsStepBySpacingAndRowsAfterTheFirstGetATopGap() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.addItemDecoration(new GridSpacingDecoration(8, context));
        // Each cell is 20 pixels high and fills its column, so at 300 by 300 both rows are on
        // screen and child i is adapter position i.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);

        // The top gap is 10 scaled by the display density and rounded, apart from the 8 passed in;
        // at density 1.0 it is 10, and at 1.5 it is 15.
        int gap = Math.round(10 * context.getResources().getDisplayMetrics().density);
        // The left offset steps by 8 per column, so columns 0, 1 and 2 get 0, 8 and 16. Row 0 gets
        // no top offset and row 1 gets the gap.
        int[][] expected = {{0, 0}, {8, 0}, {16, 0}, {0, gap}, {8, gap}, {16, gap}};
        Rect offsets = new Rect();
        for (int i = 0; i < 6; i++) {
            // calculateItemDecorationsForChild asks every decoration for the child's offsets and
            // writes them into offsets, which is reused for each child.
            list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(i), offsets);
            assertEquals("left of item " + i, expected[i][0], offsets.left);
            assertEquals("top of item " + i, expected[i][1], offsets.top);
        }
    }
}

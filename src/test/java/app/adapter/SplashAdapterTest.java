/*
 * Checks that a horizontal RecyclerView with SplashAdapter lays out and binds a row at position
 * Integer.MAX_VALUE / 2.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdapterTest {

    @Test
    public void endlessStripShowsBackgroundsFarFromTheStart() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new SplashAdapter());
        // The scroll is asked for before the first measure and layout, so that pass starts from
        // this position; the adapter must report more than Integer.MAX_VALUE / 2 items for the row
        // to exist.
        list.scrollToPosition(Integer.MAX_VALUE / 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.getChildAt(0);
        assertEquals(Integer.MAX_VALUE / 2, list.getChildAdapterPosition(first));
        SplashAdapter.SplashViewHolder holder = (SplashAdapter.SplashViewHolder) list.getChildViewHolder(first);
        // A non-null bgImage shows that the holder found its views at that far position.
        assertNotNull(holder.bgImage);
    }
}

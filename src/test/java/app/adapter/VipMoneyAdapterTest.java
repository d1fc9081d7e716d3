/*
 * Checks VipMoneyAdapter's single choice. The bean marked isSelected on entry is reported as
 * selected, and a tap on another row moves the choice, clears the old bean's flag and redraws both
 * rows' open_tv. layout runs a measure and layout pass at 1080 by 1920 so that the rows exist, and
 * it runs again after the tap so that they rebind.
 */
package app.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltelor.lanveren.bean.SZVipBean;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VipMoneyAdapterTest {

    @Test
    public void tappingAPlanMakesItTheOnlySelectedOne() {
        SZVipBean month = new SZVipBean();
        month.t_duration = 1;
        // Only month starts selected, so getSelectedBean must return it before any tap.
        month.isSelected = true;
        SZVipBean year = new SZVipBean();
        year.t_duration = 12;
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        VipMoneyAdapter adapter = new VipMoneyAdapter(list.getContext());
        list.setAdapter(adapter);
        adapter.setVipList(Arrays.asList(month, year));
        layout(list);
        assertSame(month, adapter.getSelectedBean());

        // The tap goes to content_rl of row 1, the year plan.
        list.getChildAt(1).findViewById(R.id.content_rl).performClick();
        layout(list);

        assertSame(year, adapter.getSelectedBean());
        assertFalse(month.isSelected);
        assertFalse(list.getChildAt(0).findViewById(R.id.open_tv).isSelected());
        assertTrue(list.getChildAt(1).findViewById(R.id.open_tv).isSelected());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}

/*
 * Drives ChargeAdapter inside a RecyclerView with a linear layout and checks what its rows show
 * and that a tap leaves one selected item. Rows exist only after a measure and layout pass, which
 * the layout helper runs at a fixed 1080 by 1920 size. It runs again after the tap so that the
 * rows rebind.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZChargeListBean;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChargeAdapterTest {

    private static SZChargeListBean charge(int gold, int money, String describe) {
        SZChargeListBean bean = new SZChargeListBean();
        bean.t_gold = gold;
        bean.t_money = money;
        bean.t_describe = describe;
        return bean;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void showsPricesAndTagsAndKeepsOneChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SZChargeListBean hot = charge(600, 60, "热卖");
        SZChargeListBean plain = charge(100, 10, "");
        ChargeAdapter adapter = new ChargeAdapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList(hot, plain));
        layout(list);

        // Both rows fit in 1920 pixels, so child 0 and child 1 are positions 0 and 1.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("600", ((TextView) first.findViewById(R.id.gold_tv)).getText().toString());
        // Money is shown with the ￥ prefix and no decimals, and gold as the bare integer; a
        // non-empty describe shows des_tv and an empty one hides it with GONE.
        assertEquals("￥60", ((TextView) first.findViewById(R.id.money_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.des_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.des_tv).getVisibility());

        // The tap goes to content_ll. After it the adapter reports plain as selected, hot's
        // isSelected is false, and the redrawn second row's content_ll is in the selected state.
        second.findViewById(R.id.content_ll).performClick();
        layout(list);
        assertSame(plain, adapter.getSelectedBean());
        assertEquals(false, hot.isSelected);
        assertEquals(true, list.getChildAt(1).findViewById(R.id.content_ll).isSelected());
    }
}

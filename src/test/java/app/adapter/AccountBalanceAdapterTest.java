/*
 * Binds three balance rows through AccountBalanceAdapter and checks the amount text each row shows
 * in gold_tv. Each row is bound into a new holder under a plain FrameLayout, so no RecyclerView or
 * layout pass is involved.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZAccountBalanceBean;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountBalanceAdapterTest {

    /**
     * Builds one balance change; detail is the same for every row, and only category, profitAndPay
     * and value vary between them.
     */
    private static SZAccountBalanceBean change(double category, int profitAndPay, double value) {
        SZAccountBalanceBean bean = new SZAccountBalanceBean();
        bean.t_change_category = category;
        bean.profitAndPay = profitAndPay;
        bean.t_value = value;
        bean.detail = "明细";
        return bean;
    }

    private static String goldText(AccountBalanceAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.gold_tv)).getText().toString();
    }

    @Test
    public void vipPurchaseIsAlwaysSpentInYuanAndIncomeGetsAPlus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountBalanceAdapter adapter = new AccountBalanceAdapter(activity);
        adapter.setItems(Arrays.asList(change(8, 1, 30), change(3, 1, 5), change(3, 0, 2)));
        FrameLayout parent = new FrameLayout(activity);

        // Category 8 shows a minus and 元 even with profitAndPay 1; category 3 shows + for
        // profitAndPay 1 and - for 0, each with the value in double form, so 5 becomes "+5.0".
        assertEquals("-30.0元", goldText(adapter, parent, 0));
        assertEquals("+5.0", goldText(adapter, parent, 1));
        assertEquals("-2.0", goldText(adapter, parent, 2));
    }
}

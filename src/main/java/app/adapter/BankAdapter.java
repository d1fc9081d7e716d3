/*
 * Lists banks by name in a RecyclerView, each row built from the set-charge item layout and bound
 * to an SZBankBean. Rows come in through setItems and are redrawn as a whole; a null list counts
 * as empty.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZBankBean;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表
 */
public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<SZBankBean> items = new ArrayList<>();


    public BankAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list directly, so later changes to that list appear only after another
     * notify call.
     */
    public void setItems(List<SZBankBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only bankName is shown; a null bean leaves the recycled row's previous text in place.
        final SZBankBean bean = items.get(position);
        BankHolder bankHolder = (BankHolder) holder;
        if (bean != null) {
            bankHolder.contentText.setText(bean.bankName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_set_charge_recycler_layout, parent, false);
        return new BankHolder(view);
    }

    class BankHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        TextView contentText;


        BankHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);
            // The row container is stretched to the full screen width reported by DensityUtil,
            // with height wrapping its content, replacing whatever layout params the inflated
            // layout gave it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(params);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

}

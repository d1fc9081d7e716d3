/*
 * Lists recharge options, each with its gold amount and price followed by string-resource suffixes
 * and an optional description, and tracks the chosen one. Selection lives in each bean's
 * isSelected flag. A tap sets the flag on the tapped row, clears it on every other row and redraws
 * the list. The tap does not set selectedCharge. Binding fills it when it draws a row whose flag
 * is set, so getSelectedCharge reports the last selected bean that was bound.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZChargeListBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZChargeListBean> charges = new ArrayList<>();

    private Context context;

    /**
     * Returns the most recently bound bean whose isSelected was true, or null if no such row has
     * been bound yet.
     */
    public SZChargeListBean getSelectedCharge() {
        return selectedCharge;
    }

    private SZChargeListBean selectedCharge;

    public ChargeListAdapter(Context context) {
        this.context = context;
    }

    public void setCharges(List<SZChargeListBean> charges) {
        this.charges = charges;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return charges != null ? charges.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZChargeListBean charge = charges.get(position);
        ChargeViewHolder viewHolder = (ChargeViewHolder) holder;

        if (charge != null) {
            // Concatenates t_gold with the R.string.gold text, and the money line below does the
            // same with R.string.rmb.
            String goldText = charge.t_gold + context.getResources().getString(R.string.gold);
            viewHolder.goldText.setText(goldText);

            String moneyText = charge.t_money + context.getResources().getString(R.string.rmb);
            viewHolder.moneyText.setText(moneyText);

            // The container and both texts get the same selected state so their state-based
            // styling switches together, and selectedCharge is updated here as a side effect of
            // binding.
            if (charge.isSelected) {
                viewHolder.contentLayout.setSelected(true);
                viewHolder.moneyText.setSelected(true);
                viewHolder.goldText.setSelected(true);
                selectedCharge = charge;
            } else {
                viewHolder.contentLayout.setSelected(false);
                viewHolder.moneyText.setSelected(false);
                viewHolder.goldText.setSelected(false);
            }

            String t_describe = charge.t_describe;
            // The description container and text are hidden when t_describe is null or empty, so a
            // recycled row does not keep an older description.
            if (!TextUtils.isEmpty(t_describe)) {
                viewHolder.describeText.setText(t_describe);
                viewHolder.describeLayout.setVisibility(View.VISIBLE);
                viewHolder.describeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.describeLayout.setVisibility(View.GONE);
                viewHolder.describeText.setVisibility(View.GONE);
            }

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the bound position. With three options and a tap on position 1,
                    // the flags become false, true, false.
                    for (int i = 0; i < charges.size(); i++) {
                        if (i == position) {
                            charges.get(i).isSelected = true;
                        } else {
                            charges.get(i).isSelected = false;
                        }
                    }
                    // A full redraw rebinds every visible row, so highlights and selectedCharge
                    // follow the new flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_gold_not_enough_layout, parent, false);
        return new ChargeViewHolder(view);
    }

    class ChargeViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        TextView goldText;
        TextView moneyText;
        View describeLayout;
        TextView describeText;

        ChargeViewHolder(View view) {
            super(view);

            contentLayout = view.findViewById(R.id.content_ll);
            goldText = (TextView) view.findViewById(R.id.gold_tv);
            moneyText = (TextView) view.findViewById(R.id.money_tv);
            describeLayout = view.findViewById(R.id.des_v);
            describeText = (TextView) view.findViewById(R.id.des_tv);
        }
    }
}

/*
 * Lists options that each show a gold amount and a money amount, with single choice by tap. A tap
 * flips the isSelected flags in the supplied beans, tells the listener about the tapped bean, and
 * rebinds everything. During binding, each selected row is styled and stored in selectedBean,
 * which getSelectedBean returns.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZChargeListBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ChargeSelectListener listener;
    private List<SZChargeListBean> charges = new ArrayList<>();
    private Activity activity;
    /**
     * Assigned only while a flagged row is being bound, so it stays null until then. If several
     * beans are flagged, the last one bound wins.
     */
    private SZChargeListBean selectedBean;

    public WithdrawOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    public SZChargeListBean getSelectedBean() {
        return selectedBean;
    }

    public void setCharges(List<SZChargeListBean> charges) {
        // Cleared before the new list is shown, so the previous choice is not returned; a selected
        // row must be bound before it is set again.
        selectedBean = null;
        this.charges = charges;
        notifyDataSetChanged();
    }

    public void setChargeSelectListener(ChargeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return charges != null ? charges.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZChargeListBean charge = charges.get(position);
        ChargeViewHolder holder1 = (ChargeViewHolder) holder;
        if (charge != null) {
            // The amount followed by the gold unit string resource; the money text below works the
            // same way with the rmb resource.
            String gold = charge.t_gold + activity.getResources().getString(R.string.gold);
            holder1.goldView.setText(gold);
            String rmb = charge.t_money + activity.getResources().getString(R.string.rmb);
            holder1.moneyView.setText(rmb);
            // The container and both texts all get the selected state so each one's styling can
            // react.
            if (charge.isSelected) {
                holder1.contentView.setSelected(true);
                holder1.moneyView.setSelected(true);
                holder1.goldView.setSelected(true);
                selectedBean = charge;
                if (listener != null) {
                    listener.onChargeSelected(charge);
                }
            } else {
                holder1.contentView.setSelected(false);
                holder1.moneyView.setSelected(false);
                holder1.goldView.setSelected(false);
            }
            holder1.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the already selected row also runs this loop. The listener is
                    // called here for the tapped bean and again from binding after the refresh if
                    // that row is drawn, so it can see two calls per tap.
                    for (int i = 0; i < charges.size(); i++) {
                        if (i == position) {
                            SZChargeListBean bean = charges.get(i);
                            bean.isSelected = true;
                            if (listener != null) {
                                listener.onChargeSelected(bean);
                            }
                        } else {
                            SZChargeListBean bean = charges.get(i);
                            bean.isSelected = false;
                        }
                    }
                    // selectedBean is not set in this handler; it is updated when the refreshed
                    // rows are bound.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_with_draw_recycler_layout, parent, false);
        ChargeViewHolder holder = new ChargeViewHolder(view);
        return holder;
    }

    class ChargeViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView goldView;
        TextView moneyView;

        ChargeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_ll);
            goldView = (TextView) itemView.findViewById(R.id.gold_tv);
            moneyView = (TextView) itemView.findViewById(R.id.money_tv);
        }
    }

    public interface ChargeSelectListener {
        void onChargeSelected(SZChargeListBean charge);
    }
}

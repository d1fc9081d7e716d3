/*
 * Shows a list of recharge options, one row per bean, each with its gold amount, its price after a
 * yuan sign, and an optional description line. Each bean's isSelected flag holds the selection
 * state. onBindViewHolder paints rows from that flag and records the last selected bean it binds
 * in selectedBean, which getSelectedBean returns. A tap rewrites the flags across the whole list
 * and redraws every row. setItems replaces the list and redraws.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZChargeListBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值适配器
 */

public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<SZChargeListBean> items = new ArrayList<>();

    /**
     * Set only while binding a row whose bean is flagged selected, so it tracks the last selected
     * row that was drawn. Binding an unselected row leaves it unchanged, and only clearSelection
     * resets it.
     */
    private SZChargeListBean selectedBean;


    /**
     * Only the cached reference is dropped; the beans' isSelected flags are untouched, so the next
     * rebind of a still-flagged row sets it again.
     */
    public void clearSelection(){
        selectedBean = null;
    }

    public SZChargeListBean getSelectedBean(){
        return selectedBean;
    }



    public ChargeAdapter(Activity activity){
        this.activity = activity;
    }


    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. A null list is allowed
     * because getItemCount then reports zero rows.
     */
    public void setItems(List<SZChargeListBean> items){
        this.items = items;
        notifyDataSetChanged();
    }


    class ChargeViewHolder extends RecyclerView.ViewHolder {

        //内容
        LinearLayout contentLayout;
        //金币
        TextView goldText;
        //钱
        TextView moneyText;
        //标记
        TextView describeText;
        View describeDivider;

        ChargeViewHolder(View view){
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            goldText = (TextView) view.findViewById(R.id.gold_tv);
            moneyText = (TextView) view.findViewById(R.id.money_tv);
            describeText = (TextView) view.findViewById(R.id.des_tv);
            describeDivider = view.findViewById(R.id.des_v);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_charge_recycler_layout, parent, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SZChargeListBean bean = items.get(position);
        ChargeViewHolder holder = (ChargeViewHolder) viewHolder;
        if(bean != null){
            //金币
            String goldCount = bean.t_gold + "";
            holder.goldText.setText(goldCount);

            //钱
            String money = "￥" + bean.t_money;
            holder.moneyText.setText(money);

            //标记
            String describe = bean.t_describe;
            // The divider is hidden together with the text so a row without a description shows no
            // stray separator. Both branches center the content.
            if(!TextUtils.isEmpty(describe)){
                holder.describeText.setText(describe);
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeDivider.setVisibility(View.VISIBLE);
                holder.contentLayout.setGravity(Gravity.CENTER);
            }else{
                holder.describeDivider.setVisibility(View.GONE);
                holder.describeText.setVisibility(View.GONE);
                holder.contentLayout.setGravity(Gravity.CENTER);
            }


            //是否选中
            if(bean.isSelected){
                // The container and both text views are flagged together so their selected-state
                // styling switches as one.
                holder.contentLayout.setSelected(true);
                holder.moneyText.setSelected(true);
                holder.goldText.setSelected(true);
                selectedBean = bean;
            }else{
                holder.contentLayout.setSelected(false);
                holder.moneyText.setSelected(false);
                holder.goldText.setSelected(false);
            }

            //点击
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //只选中点击的一项
                    for(int k = 0; k < items.size(); k ++){
                        // Every flag is rewritten, not just the tapped one, so at most one bean
                        // stays selected. For example, tapping position 2 of four items leaves the
                        // flags false, false, true, false.
                        if(k == position){
                            items.get(k).isSelected = true;
                        }else{
                            items.get(k).isSelected = false;
                        }
                    }
                    // A full redraw is needed because the previously selected row can be anywhere
                    // in the list and must be repainted as unselected.
                    notifyDataSetChanged();
                }
            });
        }
    }
}

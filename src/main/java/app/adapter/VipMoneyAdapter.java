/*
 * Shows VIP plans as selectable cards with duration, plan name, price and original price.
 * Selection is stored in each bean's isSelected flag. A tap sets the flag on the tapped row,
 * clears it on every other row and redraws the list. Binding then copies the flag into the open
 * button's selected state and records a selected bean in selectedBean. Callers read the chosen
 * plan through getSelectedBean once that binding has run.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZVipBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class VipMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The beans here are changed in place by taps, so the list passed to setVipList has its
     * isSelected flags updated.
     */
    private List<SZVipBean> vipList = new ArrayList<>();
    private SZVipBean selectedBean;//当前显示
    private Context context;

    public VipMoneyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the bean most recently bound with isSelected set, or null if no such row has been
     * bound yet.
     */
    public SZVipBean getSelectedBean() {
        return selectedBean;
    }

    public void setVipList(List<SZVipBean> vipList) {
        this.vipList = vipList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return vipList != null ? vipList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZVipBean vipBean = vipList.get(position);
        VipMoneyViewHolder viewHolder = (VipMoneyViewHolder) holder;
        if(vipBean != null){
            String duration = String.valueOf(vipBean.t_duration);
            viewHolder.monthBigText.setText(duration);
            viewHolder.monthSmallText.setText(vipBean.t_setmeal_name);

            // The price is the month_every_one prefix plus t_money, and the old price is the
            // old_price prefix plus t_cost_price, both joined by plain concatenation.
            String price = context.getResources().getString(R.string.month_every_one) + vipBean.t_money;
            String oldPrice = context.getString(R.string.old_price) + String.valueOf(vipBean.t_cost_price);
            viewHolder.oldPriceText.setText(oldPrice);
            viewHolder.realMoneyText.setText(price);
            // The open button's selected state is set in both branches, so a recycled card cannot
            // stay selected after the selection moves.
            if(vipBean.isSelected){
                viewHolder.openText.setSelected(true);
                selectedBean = vipBean;
            }else{
                viewHolder.openText.setSelected(false);
            }
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only the clicked item stays selected
                    for(int i = 0; i < vipList.size(); i++){
                        if (i == position){
                            vipList.get(i).isSelected = true;
                        }else{
                            vipList.get(i).isSelected = false;
                        }
                    }
                    // A full refresh is used because the previously selected card may be anywhere
                    // in the list. Rebinding clears its selected state and stores the tapped bean
                    // in selectedBean.
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_vip_money_recyler_layout, parent, false);
        return new VipMoneyViewHolder(view);
    }

    class VipMoneyViewHolder extends RecyclerView.ViewHolder{

        TextView oldPriceText, realMoneyText, openText, monthSmallText, monthBigText;
        View contentView;

        VipMoneyViewHolder(View itemView) {
            super(itemView);
            contentView = (View) itemView.findViewById(R.id.content_rl);
            monthBigText = (TextView) itemView.findViewById(R.id.month_big_tv);
            monthSmallText = (TextView) itemView.findViewById(R.id.month_small_tv);
            oldPriceText = (TextView) itemView.findViewById(R.id.old_tv);
            realMoneyText = (TextView) itemView.findViewById(R.id.real_money_tv);
            openText = (TextView) itemView.findViewById(R.id.open_tv);
        }
    }

}

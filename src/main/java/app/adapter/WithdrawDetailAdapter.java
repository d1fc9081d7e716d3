/*
 * Lists withdrawal records, each showing a time, an amount, a payout channel and an order state.
 * setDetailList replaces the whole list and redraws it. onBindViewHolder maps t_type to a channel
 * badge and label. It maps t_order_state to a state label, a label background and an amount color.
 * All text and colors come from the context's resources.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZWithDrawDetailBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, and a null list set later is counted as zero rows.
     */
    private List<SZWithDrawDetailBean> detailList = new ArrayList<>();
    private Context context;

    public WithdrawDetailAdapter(Context context) {
        this.context = context;
    }

    public void setDetailList(List<SZWithDrawDetailBean> detailList) {
        this.detailList = detailList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return detailList != null ? detailList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SZWithDrawDetailBean detail = detailList.get(position);
        WithdrawDetailViewHolder viewHolder = (WithdrawDetailViewHolder) holder;
        if(detail != null) {
            String time = detail.tTime;
            // An empty time clears the text view, so a recycled row does not keep its earlier
            // time.
            if(!TextUtils.isEmpty(time)){
                viewHolder.timeText.setText(time);
            }else{
                viewHolder.timeText.setText("");
            }

            // The amount is the month_every_one prefix followed by t_money, joined by plain
            // concatenation with no number formatting.
            String moneyStr = context.getResources().getString(R.string.month_every_one) + detail.t_money;
            viewHolder.moneyText.setText(moneyStr);

            int type = detail.t_type;
            // Only 0 is checked, so every other t_type gets the second badge and label. Both views
            // are therefore written on every bind.
            if(type == 0){
                viewHolder.typeImage.setBackgroundResource(R.drawable.sz_alipay_round);
                viewHolder.typeText.setText(context.getResources().getString(R.string.ali_pay_des));
            }else{
                viewHolder.typeImage.setBackgroundResource(R.drawable.sz_we_chat_round);
                viewHolder.typeText.setText(context.getResources().getString(R.string.we_chat_des));
            }

            int state = detail.t_order_state;
            // States 0 and 1 share the in-progress look, 2 is success and 3 is failure. A value
            // outside 0 to 3 matches no branch and changes none of these three views.
            if(state == 0 || state == 1){
                viewHolder.stateText.setText(context.getResources().getString(R.string.withdraw_ing));
                viewHolder.stateText.setBackgroundResource(R.drawable.sz_shape_with_draw_state_ing);
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.black_3f3b48));
            }else if (state == 2){
                viewHolder.stateText.setText(context.getResources().getString(R.string.withdraw_successful));
                viewHolder.stateText.setBackgroundResource(R.drawable.sz_shape_with_draw_state_success);
                // Only a successful withdrawal shows the amount in red. Pending and failed rows
                // both use the dark text color.
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.red_fe2947));
            }else if (state == 3){
                viewHolder.stateText.setText(context.getResources().getString(R.string.withdraw_fail));
                viewHolder.stateText.setBackgroundResource(R.drawable.sz_shape_with_draw_state_fail);
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.black_3f3b48));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // adds the row.
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_withdraw_detail_recycler_layout, parent, false);
        return new WithdrawDetailViewHolder(view);
    }

    class WithdrawDetailViewHolder extends RecyclerView.ViewHolder{

        /**
         * The five lookups run once per holder, and every later bind reuses these references.
         */
        TextView timeText, moneyText, stateText, typeText;
        ImageView typeImage;

        WithdrawDetailViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            moneyText = (TextView) itemView.findViewById(R.id.money_tv);
            stateText = (TextView) itemView.findViewById(R.id.state_tv);
            typeText = (TextView) itemView.findViewById(R.id.type_tv);
            typeImage = (ImageView) itemView.findViewById(R.id.type_iv);
        }
    }
}

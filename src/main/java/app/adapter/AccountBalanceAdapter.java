/*
 * Shows account balance entries in a RecyclerView, one row per SZAccountBalanceBean. setItems
 * swaps in the whole list and redraws. onCreateViewHolder inflates each row, and
 * AccountBalanceViewHolder looks up its four views once. onBindViewHolder then fills the text, the
 * signed amount with its colour, and the icon or avatar from the bean at that position. A null
 * list gives a count of zero.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZAccountBalanceBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the reference passed to setItems rather than a copy; it may become null, which
     * getItemCount treats as empty.
     */
    private List<SZAccountBalanceBean> items = new ArrayList<>();
    /**
     * Supplies strings, colours, the inflater and the context for image loading.
     */
    private Activity activity;

    public AccountBalanceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<SZAccountBalanceBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SZAccountBalanceBean item = items.get(position);
        // The cast holds because onCreateViewHolder creates only AccountBalanceViewHolder rows.
        AccountBalanceViewHolder viewHolder = (AccountBalanceViewHolder) holder;
        // A null entry leaves the holder unchanged, and empty detail or time text clears the
        // recycled text.
        if (item != null) {
            String detail = item.detail;
            if (!TextUtils.isEmpty(detail)) {
                viewHolder.titleView.setText(detail);
            } else {
                viewHolder.titleView.setText("");
            }

            String timeText = item.tTime;
            if (!TextUtils.isEmpty(timeText)) {
                viewHolder.timeView.setText(timeText);
            } else {
                viewHolder.timeView.setText("");
            }
            int profitAndPay = item.profitAndPay;
            double tValue = item.t_value;
            double changeCategory = item.t_change_category;
            // Category 8 is checked before profitAndPay, so it shows the subtract prefix, the
            // rmb_des suffix and the dark colour whatever profitAndPay holds. Example: tValue 12.5
            // gives sub + "12.5" + rmb_des; a whole value such as 12 prints as "12.0" because it
            // is a double.
            if (changeCategory==8.00){
                String value = activity.getResources().getString(R.string.sub) + tValue +activity.getResources().getString(R.string.rmb_des);
                viewHolder.goldView.setText(value);
                viewHolder.goldView.setTextColor(activity.getResources().getColor(R.color.black_3f3b48));
            }else if (profitAndPay == 1) {
                String value = activity.getResources().getString(R.string.add) + tValue;
                viewHolder.goldView.setText(value);
                viewHolder.goldView.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            } else {
                String value = activity.getResources().getString(R.string.sub) + tValue;
                viewHolder.goldView.setText(value);
                viewHolder.goldView.setTextColor(activity.getResources().getColor(R.color.black_3f3b48));
            }

            String fromUserImg = item.t_handImg;

            if (changeCategory == 0f || changeCategory == 8f||changeCategory == 13f) {   //t_change_category: 8 显示 VIP 图标，0 和 13 显示系统账户图标
                if (changeCategory == 8f) {
                    viewHolder.headView.setImageResource(R.drawable.sz_vip_account);
                }else if (changeCategory == 13f){
                    viewHolder.headView.setImageResource(R.drawable.sz_system_account);
                }else{
                    viewHolder.headView.setImageResource(R.drawable.sz_system_account);
                }
            }else {
                // Other categories show the sender's avatar, blurred at 34dp square converted to
                // pixels, or the default head when no URL is set; both branches replace whatever
                // image the recycled view held.
                if (!TextUtils.isEmpty(fromUserImg)) {
                    int width = DensityUtil.dp2px(activity, 34.0F);
                    int height = DensityUtil.dp2px(activity, 34.0F);
                    GlideImageLoader.loadImageWithSizeBlur(activity, fromUserImg, viewHolder.headView, width, height);
                } else {
                    viewHolder.headView.setImageResource(R.drawable.sz_default_head_img);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_account_balance_recycler_layout, parent, false);
        return new AccountBalanceViewHolder(view);
    }

    /**
     * Caches the row's views so binding does no lookups.
     */
    class AccountBalanceViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView goldView;
        TextView titleView;
        TextView timeView;

        AccountBalanceViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            goldView = itemView.findViewById(R.id.gold_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }
}

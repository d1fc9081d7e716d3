/*
 * Lists received-gift records, one SZReceiveListBean per row. setItems replaces the list, and
 * onCreateViewHolder inflates the row and caches its views. onBindViewHolder fills nickname, time
 * and avatar, then shows either a red pack or a gift image depending on t_consume_type. Rows of
 * consume type 7 open SZRedPackActivity with the entry's details when tapped.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZRedPackActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZReceiveListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收礼记录
 */
public class ReceiveGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZReceiveListBean> items = new ArrayList<>();
    private SZBaseActivity activity;

    public ReceiveGiftAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<SZReceiveListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the type 7 click handler can read its fields.
        final SZReceiveListBean item = items.get(position);
        ReceiveGiftViewHolder viewHolder = (ReceiveGiftViewHolder) holder;

        // A null entry leaves the holder as it was recycled. An empty nickname or time clears
        // the previous text.
        if (item != null) {
            String nickName = item.t_nickName;
            if (!TextUtils.isEmpty(nickName)) {
                viewHolder.nickView.setText(nickName);
            } else {
                viewHolder.nickView.setText("");
            }

            String createTime = item.t_create_time;
            if (!TextUtils.isEmpty(createTime)) {
                viewHolder.timeView.setText(createTime);
            } else {
                viewHolder.timeView.setText("");
            }

            String imgUrl = item.t_handImg;
            // The avatar loads blurred at 50dp square; without a URL the default head drawable
            // replaces the recycled image.
            if (!TextUtils.isEmpty(imgUrl)) {
                int width = DensityUtil.dp2px(activity, 50.0F);
                int height = DensityUtil.dp2px(activity, 50.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, imgUrl, viewHolder.headView, width, height);
            } else {
                viewHolder.headView.setImageResource(R.drawable.sz_default_head_img);
            }

            String giftImg = item.t_gift_still_url;
            // Types other than 7 and 9 match neither branch below, so the gift image, amount label
            // and click listener stay as the recycled holder left them.
            int consumeType = item.t_consume_type;
            int amount = item.t_amount;

            // Type 7 shows the red pack drawable instead of t_gift_still_url and makes the whole
            // row clickable; the activity receives head, nick, des (the create time) and gold
            // (t_amount) extras.
            if (consumeType == 7) {
                viewHolder.giftView.setImageResource(R.drawable.sz_image_red_pack);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SZRedPackActivity.class);
                        intent.putExtra("head", item.t_handImg);
                        intent.putExtra("nick", item.t_nickName);
                        intent.putExtra("des", item.t_create_time);
                        intent.putExtra("gold", item.t_amount);
                        activity.startActivity(intent);
                    }
                });

                // A red pack amount shows only when positive, e.g. 50 gives "50"; 0 hides the
                // label.
                if (amount > 0) {
                    viewHolder.amountView.setText(String.valueOf(amount));
                    viewHolder.amountView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.amountView.setVisibility(View.GONE);
                }
            } else if (consumeType == 9) {
                viewHolder.amountView.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);

                if (!TextUtils.isEmpty(giftImg)) {
                    int width = DensityUtil.dp2px(activity, 44.0F);
                    int height = DensityUtil.dp2px(activity, 38.0F);
                    GlideImageLoader.loadImageCropped(activity, giftImg, viewHolder.giftView, width, height);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_receive_gift_recycler_layout, parent, false);
        return new ReceiveGiftViewHolder(view);
    }

    /**
     * Caches the avatar, nickname, time, gift and amount views of one row.
     */
    class ReceiveGiftViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nickView;
        TextView timeView;
        ImageView giftView;
        TextView amountView;

        ReceiveGiftViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            nickView = itemView.findViewById(R.id.nick_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            giftView = itemView.findViewById(R.id.gift_iv);
            amountView = itemView.findViewById(R.id.amount_tv);
        }
    }
}

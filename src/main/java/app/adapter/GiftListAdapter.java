/*
 * Lists gift records, one row per GiftListBean, in a RecyclerView. setItems swaps the list and
 * redraws. onCreateViewHolder inflates the row and caches its three views. onBindViewHolder writes
 * the remark, the gift picture and the send time formatted by TimeUtil. A null list counts as
 * empty.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.GiftListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.TimeUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Function:礼物列表适配器
 */
public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GiftListBean> items = new ArrayList<>();
    private SZBaseActivity activity;

    public GiftListAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<GiftListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftListBean item = items.get(position);
        // The cast holds because onCreateViewHolder creates only GiftListViewHolder rows.
        GiftListViewHolder viewHolder = (GiftListViewHolder) holder;

        // A null entry leaves the recycled holder's earlier text in place, and an empty remark
        // clears it.
        if (item != null) {
            String name = item.remark;
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
            } else {
                viewHolder.nameView.setText("");
            }

            String imgUrl = item.giftPicture;
            // The picture loads blurred at 50dp square, converted to pixels for the device; with
            // no URL the default head drawable replaces whatever the recycled view showed.
            if (!TextUtils.isEmpty(imgUrl)) {
                int width = DensityUtil.dp2px(activity, 50.0F);
                int height = DensityUtil.dp2px(activity, 50.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, imgUrl, viewHolder.headView, width, height);
            } else {
                viewHolder.headView.setImageResource(R.drawable.sz_default_head_img);
            }

            // Runs for every non-null entry, so the time is always overwritten; what an unset
            // giftSendtime formats to depends on TimeUtil.
            viewHolder.timeView.setText(TimeUtil.formatTime(item.giftSendtime));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_gift_list_recycler_layout, parent, false);
        return new GiftListViewHolder(view);
    }

    /**
     * Looks up the avatar, name and time views once per inflated row.
     */
    class GiftListViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;

        GiftListViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }
}

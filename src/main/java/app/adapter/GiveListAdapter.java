/*
 * Displays GiveListBean entries, each as an image loaded from giveImage plus a title and a remark
 * line. setItems replaces the list by reference and redraws every row. Rows have no tap handling.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.GiveListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class GiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<GiveListBean> items = new ArrayList<>();

    public GiveListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<GiveListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null element is skipped, and its row keeps the content the reused holder last showed.
        final GiveListBean item = items.get(position);
        GiveListAdapter.GiveViewHolder viewHolder = (GiveListAdapter.GiveViewHolder) holder;
        if (item != null) {
            GlideImageLoader.loadDefaultImage(activity, item.giveImage, viewHolder.goldIcon);
            viewHolder.remarksText.setText(item.giveRemarks);
            viewHolder.titleText.setText(item.giveTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflates first_item_center_give against the parent without attaching it, as RecyclerView
        // adds the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.first_item_center_give, parent, false);
        return new GiveListAdapter.GiveViewHolder(itemView);
    }

    /**
     * Looks up the image and the two text views once per inflated row.
     */
    class GiveViewHolder extends RecyclerView.ViewHolder {
        ImageView goldIcon;
        TextView titleText;
        TextView remarksText;

        GiveViewHolder(View itemView) {
            super(itemView);
            goldIcon = (ImageView) itemView.findViewById(R.id.iv_gold);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            remarksText = (TextView) itemView.findViewById(R.id.tv_remarks);
        }
    }
}

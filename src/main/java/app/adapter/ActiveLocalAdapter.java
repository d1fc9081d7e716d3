/*
 * Binds local post entries into a RecyclerView. An entry with a local file path shows a cropped
 * 100dp thumbnail, a price label and a delete icon, and an entry with an empty path is drawn as an
 * add tile. setItems replaces the list and redraws every row, onCreateViewHolder inflates one
 * layout per row, and onBindViewHolder fills it. Taps are reported through the ActiveItemListener
 * given to setListener, with the item and its bound position; while no listener is set, taps do
 * nothing.
 */
package app.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZActiveLocalBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.xbywyltjy.ag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActiveLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; each click handler checks it when tapped, so it can be set after rows are
     * bound.
     */
    private ActiveLocalAdapter.ActiveItemListener listener;
    private SZBaseActivity activity;
    /**
     * setItems replaces this by reference, so the caller's list is shared; a null list counts as
     * empty.
     */
    private List<SZActiveLocalBean> items = new ArrayList<>();

    public ActiveLocalAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<SZActiveLocalBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ActiveLocalAdapter.ActiveItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null element is skipped, and its row keeps whatever the reused holder last showed.
        final SZActiveLocalBean item = items.get(position);
        ActiveViewHolder viewHolder = (ActiveViewHolder) holder;
        if (item != null) {
            String path = item.localPath;
            // A null or empty localPath marks the add tile; any other path is a filled entry.
            if (!TextUtils.isEmpty(path)) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                viewHolder.chargeText.setVisibility(View.VISIBLE);
                File f = new File(path);
                // A missing file loads nothing, so the image view is cleared of whatever the reused
                // holder showed.
                if (f.exists()) {
                    Uri uri = FileUtil.getFileUri(activity, f);
                    int width = DensityUtil.dp2px(activity, 100.0F);
                    int height = DensityUtil.dp2px(activity, 100.0F);
                    GlideImageLoader.loadUriImageCropped(activity, uri, viewHolder.contentImage, width, height);
                } else {
                    viewHolder.contentImage.setImageDrawable(null);
                }
                // For example, gold 30 shows "30", while 0 or a negative value shows the free_one
                // string.
                int gold = item.gold;
                if (gold > 0) {
                    viewHolder.chargeText.setText(String.valueOf(gold));
                } else {
                    viewHolder.chargeText.setText(activity.getResources().getString(R.string.free_one));
                }
                // The delete icon reports through onContentClick; position is the one captured
                // when the row was bound.
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onContentClick(item, position);
                    }
                });
                viewHolder.chargeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onChargeClick(item, position);
                    }
                });
                // Clears any add-tile handler a reused holder may carry, so tapping a filled
                // entry's frame does nothing.
                viewHolder.contentFrame.setOnClickListener(null);
            } else {
                // Handlers from an earlier binding stay on the delete icon and price label, but
                // these views are hidden.
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.chargeText.setVisibility(View.GONE);
                viewHolder.contentImage.setImageResource(R.drawable.sz_add_post);
                viewHolder.contentFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sz_item_post_active_recycler_layout, parent, false);
        return new ActiveLocalAdapter.ActiveViewHolder(itemView);
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    class ActiveViewHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        ImageView deleteIcon;
        TextView chargeText;
        View contentFrame;

        ActiveViewHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_iv);
            chargeText = (TextView) itemView.findViewById(R.id.charge_tv);
            contentFrame = itemView.findViewById(R.id.content_fl);
        }
    }

    /**
     * Callbacks for the three tap targets; position is the adapter position at the time the row
     * was bound.
     */
    public interface ActiveItemListener {
        void onContentClick(SZActiveLocalBean item, int position);
        void onAddClick(int position);
        void onChargeClick(SZActiveLocalBean item, int position);
    }
}

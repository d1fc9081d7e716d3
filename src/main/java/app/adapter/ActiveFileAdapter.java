/*
 * Binds a list of SZActiveFileBean items into square image cells, shows a lock overlay on items
 * that carry a gold price and are not yet consumed, and reports taps through OnFileClickListener.
 * The list arrives through setFiles, which replaces the held reference and redraws every row, and
 * a null list shows zero rows. Each bind picks one of two image loaders from the item's paid
 * state. It then attaches a new click handler that carries the bound position and item.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tap callback that receives the adapter position from bind time and the bound bean.
     */
    public interface OnFileClickListener {

        void onFileClick(int position, SZActiveFileBean file);
    }

    /**
     * Null until setOnFileClickListener is called, and taps are ignored while it is null.
     */
    private OnFileClickListener listener;

    private List<SZActiveFileBean> files = new ArrayList<>();

    private Activity activity;

    /**
     * The activity is used as the inflater context, for DensityUtil.dp2px and for image loading.
     */
    ActiveFileAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list object itself, not a copy, then redraws all rows.
     */
    public void setFiles(List<SZActiveFileBean> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZActiveFileBean file = files.get(position);

        ActiveFileViewHolder viewHolder = (ActiveFileViewHolder) holder;

        // A null entry binds nothing, so the holder keeps what its previous bind set.
        if (file != null) {
            int width = DensityUtil.dp2px(activity, 83.0F);
            int height = DensityUtil.dp2px(activity, 83.0F);

            // The lock shows only when both tests hold, for example t_gold 10 with isConsume 0
            // uses the fade loader with the lock visible, while t_gold 0 or isConsume 1 hides the
            // lock and uses the cropped loader.
            if (file.t_gold > 0 && file.isConsume == 0) {
                viewHolder.lockImage.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageWithSizeFade(activity, file.t_file_url, viewHolder.image, width, height);
            } else {
                viewHolder.lockImage.setVisibility(View.GONE);
                // An empty URL clears the recycled image.
                if (!TextUtils.isEmpty(file.t_file_url)) {
                    GlideImageLoader.loadImageCropped(activity, file.t_file_url, viewHolder.image, width, height);
                } else {
                    viewHolder.image.setImageDrawable(null);
                }
            }

            // A new listener is set on every bind so the captured position and file match the row
            // now shown.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFileClick(position, file);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_active_image_recycler_layout, parent, false);
        return new ActiveFileViewHolder(view);
    }

    class ActiveFileViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView lockImage;
        FrameLayout contentLayout;

        ActiveFileViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.content_iv);
            lockImage = (ImageView) view.findViewById(R.id.lock_iv);
            contentLayout = (FrameLayout) view.findViewById(R.id.content_fl);
        }
    }
}

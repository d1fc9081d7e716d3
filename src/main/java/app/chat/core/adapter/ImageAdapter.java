/*
 * Binds a page of SZVideoBean items to a RecyclerView. setPage swaps in the whole page and
 * redraws, and getItemCount reads the page's data list. Each bound row loads t_addres_url as a
 * rounded image, or shows a default drawable when the url is empty. Taps on the image go to
 * whichever listener is set at tap time, carrying the bound position.
 */
package app.chat.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

/**
 * Grid of an actor's album photos: each row shows the photo itself (t_addres_url), and a tap
 * reports its position in the page's data.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private SZPageBean<SZVideoBean> imagePage;
    private OnItemClickListener listener;

    public ImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPage(SZPageBean<SZVideoBean> imagePage) {
        this.imagePage = imagePage;
        // notifyDataSetChanged rebinds every row, because the whole page is replaced rather than
        // diffed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null page, or a page with null data, counts as empty, so onBindViewHolder is not
        // reached and never dereferences imagePage in that state.
        return imagePage != null && imagePage.data != null ? imagePage.data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_close_video_recycler_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Relies on getItemCount having found imagePage and its data non-null; a single entry may
        // still be null, which the check below covers.
        SZVideoBean image = imagePage.data.get(position);
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        if (image != null && !TextUtils.isEmpty(image.t_addres_url)) {
            GlideImageLoader.loadImageRounded(activity, image.t_addres_url, viewHolder.contentImage);
        } else {
            // Recycled holders keep their previous image, so the fallback is set explicitly;
            // otherwise an earlier photo would show in this row.
            viewHolder.contentImage.setImageResource(R.drawable.sz_default_head_img);
        }
        // The listener field is read when tapped, not when bound, so a listener set after binding
        // still gets clicks; position is the value captured at bind time.
        viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView contentImage;

        ImageViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.content_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

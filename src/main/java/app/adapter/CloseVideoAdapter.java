/*
 * Shows each video of a paged result as a single image cell in a RecyclerView and reports taps
 * back to the caller. A page passed to setPage replaces the current one and redraws the whole
 * list. The row count follows that page's data list and is zero until a page is set. Tapping a
 * cell's image calls the registered OnItemClickListener with the row position, and the caller
 * decides what to open.
 */
package app.adapter;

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

public class CloseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds the page being shown. It is null until setPage runs, and getItemCount treats that as
     * an empty list.
     */
    private SZPageBean<SZVideoBean> videoPage;
    /**
     * Optional; taps are ignored while it is null, and it may be set before or after a page.
     */
    private OnItemClickListener listener;
    private Activity activity;

    public CloseVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPage(SZPageBean<SZVideoBean> videoPage) {
        this.videoPage = videoPage;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only the page itself is null-checked; its data list is read directly.
        return videoPage != null ? videoPage.data.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows follow the order of videoPage.data, so position 0 is the first video of the page.
        SZVideoBean video = videoPage.data.get(position);
        CloseVideoViewHolder viewHolder = (CloseVideoViewHolder) holder;
        if(video != null){
            String url = video.t_video_img;
            // With no thumbnail URL the default head image is set, so a recycled cell does not
            // keep another video's picture.
            if(!TextUtils.isEmpty(url)){
                GlideImageLoader.loadImageRounded(activity, url, viewHolder.contentImage);
            }else{
                viewHolder.contentImage.setImageResource(R.drawable.sz_default_head_img);
            }

            viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position passed is the one captured when the row was bound, for the
                        // caller to look up in the same page's data list.
                        listener.onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_close_video_recycler_layout, parent, false);
        return new CloseVideoViewHolder(view);
    }

    class CloseVideoViewHolder extends RecyclerView.ViewHolder{

        ImageView contentImage;

        CloseVideoViewHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}

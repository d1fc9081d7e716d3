/*
 * Displays square cover images from a list of beans and reports taps on a cover to an optional
 * listener. setCovers swaps in the list and rebinds every row. Each holder sizes its image to a
 * square a quarter of the screen width minus 40dp, and binding loads the image cropped to that
 * same size. A tap passes the row's position and bean to the listener, if one is set.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CoverClickListener listener;
    /**
     * Starts empty so the count is zero before setCovers is called; setCovers stores the caller's
     * list itself, not a copy.
     */
    private List<SZCoverUrlBean> covers = new ArrayList<>();
    private Activity activity;

    public CoverAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCovers(List<SZCoverUrlBean> covers) {
        this.covers = covers;
        notifyDataSetChanged();
    }

    public void setCoverClickListener(CoverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list passed to setCovers yields zero rows instead of failing.
        return covers != null ? covers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CoverViewHolder holder1 = (CoverViewHolder) holder;
        final SZCoverUrlBean cover = covers.get(position);
        // A null entry still counts as a row, but its views are not updated.
        if (cover != null) {
            // four covers per row, after 40dp of horizontal padding
            int w = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 40.0F)) / 4;
            // With an empty URL nothing is loaded, so a reused view has its last image cleared.
            if (!TextUtils.isEmpty(cover.t_img_url)) {
                // Exceptions thrown while starting the load are printed and swallowed, so one bad
                // cover does not stop binding.
                try {
                    GlideImageLoader.loadImageCropped(activity, cover.t_img_url, holder1.coverView, w, w);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder1.coverView.setImageDrawable(null);
            }
            // The click listener is replaced on every bind so it captures this bind's position and
            // bean; the listener field is read at click time, so a listener registered after
            // binding still gets taps.
            holder1.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCoverClick(position, cover);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_edit_info_cover_recycler_layout, parent, false);
        CoverViewHolder holder = new CoverViewHolder(view);
        return holder;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        View contentView;

        CoverViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_fl);
            coverView = (ImageView) itemView.findViewById(R.id.cover_iv);
            // Example: on a 1080px-wide screen where 40dp converts to 120px, each side is (1080 -
            // 120) / 4 = 240px, with 5dp margins added on both sides.
            int w = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 40.0F)) / 4;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
            params.leftMargin = DensityUtil.dp2px(activity, 5.0F);
            params.rightMargin = DensityUtil.dp2px(activity, 5.0F);
            coverView.setLayoutParams(params);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = DensityUtil.dp2px(activity, 5.0F);
            params1.rightMargin = DensityUtil.dp2px(activity, 5.0F);
            params1.gravity = Gravity.BOTTOM;
        }
    }

    /**
     * Receives the position the row had when it was bound, together with the bound bean.
     */
    public interface CoverClickListener {
        void onCoverClick(int position, SZCoverUrlBean cover);
    }
}

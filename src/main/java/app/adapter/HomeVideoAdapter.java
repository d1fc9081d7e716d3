/*
 * Base adapter for video cards that leaves click handling to subclasses through
 * onVideoClick(position). Each card shows gift and like counts. A private video not yet unlocked
 * gets a blurred cover, a lock overlay and its gold cost when it has a price. Any other video
 * shows a rounded cover with both lock elements hidden.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    /**
     * Starts empty; setVideos swaps in the given list by reference and refreshes every row.
     */
    private List<SZVideoBean> videos = new ArrayList<>();

    protected HomeVideoAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setVideos(List<SZVideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_home_video_recycler_layout, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SZVideoBean video = videos.get(position);
        VideoHolder viewHolder = (VideoHolder) holder;
        if (null != video) {
            int tGiftCount = video.t_gift_count;
            // Counts show as plain decimal strings, zero included.
            viewHolder.gifText.setText(tGiftCount+"");
            viewHolder.helpText.setText(video.laudtotal+"");
            int isPrivate = video.t_is_private;
            int isSee = video.is_see;
            //当是私密视频并且未解锁的时候显示锁定层
            if (isPrivate == 1 && isSee == 0) {
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageBlurDefault(activity, video.t_video_img, viewHolder.coverImage);
                int money = video.t_money;
                // A price of zero or less hides the gold label; a price of 30 shows 30 followed by
                // the gold unit string.
                if (money > 0) {
                    String moneyStr = money + activity.getResources().getString(R.string.gold);
                    viewHolder.goldText.setText(moneyStr);
                    viewHolder.goldText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.goldText.setVisibility(View.GONE);
                }
            } else {
                // Both overlay views are hidden explicitly because a recycled holder may still
                // show them from a locked video.
                viewHolder.lockLayout.setVisibility(View.GONE);
                viewHolder.goldText.setVisibility(View.GONE);
                String coverImgUrl = video.t_video_img;
                GlideImageLoader.loadImageRounded(activity, coverImgUrl, viewHolder.coverImage);
            }

            // 点击回调给子类处理
            viewHolder.contentLayout.setOnClickListener(v -> {
                // Passes the position captured when this row was bound.
                onVideoClick(position);
            });
        }
    }

    /**
     * Called with the bound position of the tapped card; the video list itself stays private to
     * this class.
     */
    public abstract void onVideoClick(int position);

    class VideoHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        ImageView coverImage;
        TextView titleText;
        TextView nickText;
        TextView goldText;
        TextView gifText;
        TextView helpText;
        FrameLayout lockLayout;

        VideoHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.content_fl);
            coverImage = (ImageView) itemView.findViewById(R.id.content_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
            lockLayout = (FrameLayout) itemView.findViewById(R.id.lock_fl);
            helpText=(TextView)itemView.findViewById(R.id.tv_help);
            gifText = (TextView) itemView.findViewById(R.id.tv_gif);
        }
    }
}

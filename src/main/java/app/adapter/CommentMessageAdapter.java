/*
 * Lists comment notifications, each showing the commenter's nickname, avatar, comment text and
 * time beside a preview of the commented post. setCommentList swaps in a whole new list and
 * redraws it. onBindViewHolder reads each bean's dynamic_type to show the post's text, its image,
 * or a video cover with a video marker. Tapping the preview area opens SZPhotoActivity for image
 * posts or SZActorVideoPlayActivity for video posts, passing URLs as Intent extras. The activity
 * supplies inflation, density conversion, resources and navigation.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorVideoPlayActivity;
import com.seltelor.lanveren.activity.SZPhotoActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZCommentMessageBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.TimeUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private SZBaseActivity activity;
    /**
     * Starts as an empty list. setCommentList may replace it with null, which getItemCount reports
     * as zero rows.
     */
    private List<SZCommentMessageBean> commentList = new ArrayList<>();


    public CommentMessageAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setCommentList(List<SZCommentMessageBean> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZCommentMessageBean comment = commentList.get(position);
        CommentMessageViewHolder viewHolder = (CommentMessageViewHolder) holder;
        if(comment != null){
            viewHolder.nickText.setText(comment.t_nickName);
            viewHolder.commentText.setText(comment.t_comment);

            // A time of zero or less hides the time view instead of passing it to
            // TimeUtil.formatTime.
            if(comment.t_create_time > 0){
                viewHolder.timeText.setText(TimeUtil.formatTime(comment.t_create_time));
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.timeText.setVisibility(View.GONE);
            }

            String url = comment.t_handImg;
            if(!TextUtils.isEmpty(url)){
                // 47 dp is converted to pixels so the avatar is requested at its on-screen size on
                // any screen density, with a corner radius of 3 passed along.
                int width = DensityUtil.dp2px(activity, 47);
                int height = DensityUtil.dp2px(activity, 47);
                GlideImageLoader.loadImageWithRadius(activity, url, viewHolder.headImage, 3, width, height);
            }else{
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            // -1: text, 0: image, 1: video
            final int contentType = comment.dynamic_type;
            // Each branch sets the visibility of all three content views, because a recycled cell
            // may have shown another content type.
            if(contentType == -1){
                viewHolder.contentText.setText(comment.dynamic_com);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentImage.setVisibility(View.GONE);
                viewHolder.videoImage.setVisibility(View.GONE);
            }else if(contentType == 0){
                int width = DensityUtil.dp2px(activity, 60);
                int height = DensityUtil.dp2px(activity, 60);
                // For image posts dynamic_com holds the image URL, loaded cropped to 60 dp on each
                // side.
                GlideImageLoader.loadImageCropped(activity, comment.dynamic_com, viewHolder.contentImage, width, height);
                viewHolder.contentImage.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.videoImage.setVisibility(View.GONE);
            }else if(contentType == 1){
                int width = DensityUtil.dp2px(activity, 60);
                int height = DensityUtil.dp2px(activity, 60);
                // For video posts the thumbnail comes from t_cover_img_url. dynamic_com still
                // holds the video URL that is sent on tap, and videoImage is shown only in this
                // branch.
                GlideImageLoader.loadImageCropped(activity, comment.t_cover_img_url, viewHolder.contentImage, width, height);
                viewHolder.contentImage.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.videoImage.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind so it closes over this row's comment and
            // type. A text post (-1) matches neither check, so tapping it does nothing.
            viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(contentType == 0){
                        Intent intent = new Intent(activity, SZPhotoActivity.class);
                        intent.putExtra("image_url", comment.dynamic_com);
                        activity.startActivity(intent);
                    }else if (contentType == 1){
                        // The player gets from_where as 2 and cover_url set to the same cover used
                        // for the thumbnail here.
                        Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                        intent.putExtra("video_url", comment.dynamic_com);
                        intent.putExtra("from_where", 2);
                        intent.putExtra("cover_url", comment.t_cover_img_url);
                        activity.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_comment_message_recycler_layout, parent, false);
        return new CommentMessageViewHolder(view);
    }

    class CommentMessageViewHolder extends RecyclerView.ViewHolder{

        /**
         * The view lookups run once per holder, so binding reuses these references instead of
         * searching the view tree for every row.
         */
        ImageView headImage, contentImage, videoImage;
        TextView nickText, commentText, timeText, contentText;
        FrameLayout rightLayout;

        CommentMessageViewHolder(View itemView){
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            commentText = (TextView) itemView.findViewById(R.id.comment_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            rightLayout = (FrameLayout) itemView.findViewById(R.id.right_fl);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            videoImage = (ImageView) itemView.findViewById(R.id.video_iv);
        }
    }
}

/*
 * Shows a list of comments in a RecyclerView, one row per SZActiveCommentBean, with avatar,
 * nickname, sex icon, text, time and an optional delete button. setComments swaps the backing list
 * and redraws every row. Binding reads each bean's fields and falls back to a default head image
 * or empty text when a field is empty. A tap on the delete button goes to the
 * OnCommentDeleteListener set through setOnCommentDeleteListener; that listener is read at tap
 * time, so it can be registered before or after the data.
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
import com.seltelor.lanveren.bean.SZActiveCommentBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.TimeUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    /**
     * Starts empty so getItemCount works before any data arrives; setComments may later store
     * null, which getItemCount treats as zero rows.
     */
    private List<SZActiveCommentBean> comments = new ArrayList<>();

    private OnCommentDeleteListener listener;

    public ActiveCommentAdapter (SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference without copying it, then redraws all rows, so later edits
     * to that list show only after another notify call.
     */
    public void setComments(List<SZActiveCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOnCommentDeleteListener(OnCommentDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_active_comment_recycler_layout, parent, false);
        return new ActiveCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SZActiveCommentBean comment = comments.get(position);
        ActiveCommentViewHolder holder = (ActiveCommentViewHolder) viewHolder;
        if (comment != null) {

            String headImg = comment.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                // Both sides are 40 dp converted to pixels for the screen density, so the avatar
                // is requested as a square.
                int widthSize = DensityUtil.dp2px(activity, 40.0F);
                int heightSize = DensityUtil.dp2px(activity, 40.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImg, holder.ivHead, widthSize, heightSize);
            } else {
                holder.ivHead.setImageResource(R.drawable.sz_default_head_img);
            }

            String name = comment.t_nickName;
            if (!TextUtils.isEmpty(name)) {
                holder.tvNick.setText(name);
            } else {
                // Cleared explicitly for the same recycling reason, rather than leaving an older
                // row's nickname.
                holder.tvNick.setText("");
            }

            int sex = comment.t_sex;
            // Only 0 and 1 pick an icon; any other value leaves ivSex as it was.
            if (sex == 0) {
                holder.ivSex.setImageResource(R.drawable.sz_female_red);
            } else if (sex == 1) {
                holder.ivSex.setImageResource(R.drawable.sz_male_blue);
            }

            String content = comment.t_comment;
            if (!TextUtils.isEmpty(content)) {
                holder.tvContent.setText(content);
            } else {
                holder.tvContent.setText("");
            }

            long timeLong = comment.t_create_time;
            // A time of zero or less counts as absent, and the time view is removed from the
            // layout with GONE rather than left blank.
            if (timeLong > 0) {
                holder.tvTime.setText(TimeUtil.formatTime(timeLong));
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }

            // Only comments with comType 1 get a visible delete button.
            if (comment.comType==1) {
                holder.tvDelete.setVisibility(View.VISIBLE);
            }else {
                holder.tvDelete.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this row's comment. The
            // comId > 0 guard keeps comments without a positive id from reaching the listener, and
            // the id is passed as a decimal string, e.g. 57 becomes "57".
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && comment.comId > 0) {
                        listener.onCommentDelete(String.valueOf(comment.comId));
                    }
                }
            });
        }
    }

    /**
     * Callback for delete taps; it receives the comment id as a string.
     */
    public interface OnCommentDeleteListener {
        void onCommentDelete(String commentId);
    }

    /**
     * Caches the six row views, looked up once when the row layout is inflated, so binding does
     * not search the view tree again.
     */
    class ActiveCommentViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvNick;
        ImageView ivSex;
        TextView tvContent;
        TextView tvTime;
        TextView tvDelete;

        ActiveCommentViewHolder(View view) {
            super(view);

            ivHead = view.findViewById(R.id.head_iv);
            tvNick = view.findViewById(R.id.nick_tv);
            ivSex = view.findViewById(R.id.sex_iv);
            tvContent = view.findViewById(R.id.content_tv);
            tvTime = view.findViewById(R.id.time_tv);
            tvDelete = view.findViewById(R.id.delete_tv);
        }
    }
}

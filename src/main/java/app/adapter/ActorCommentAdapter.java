/*
 * Shows a RecyclerView list of comments, each row with a 40dp avatar loaded through
 * loadImageWithSizeBlur, a nickname and up to three tag chips cut from a comma-separated string.
 * setComments swaps in the list and refreshes. onCreateViewHolder inflates a row and caches its
 * views in CommentViewHolder. onBindViewHolder fills that row from the comment at the position and
 * passes the tag text to showTags, which rebuilds the tag row. Rows are recycled, so binding a
 * non-null comment rewrites avatar, nickname and tags, clearing them when the data is empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZCommentBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActorCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the adapter shows no rows before setComments is called; setComments replaces
     * this reference rather than copying into it.
     */
    private List<SZCommentBean> comments = new ArrayList<>();

    private Context context;

    /**
     * The activity is kept as the Context used for inflating rows and tag views, for dp conversion
     * and for image loading.
     */
    public ActorCommentAdapter(Activity activity) {
        this.context=activity;
    }

    /**
     * Clears the row's old chips first, because a recycled row still holds the chips of the
     * comment it showed before. It then adds one chip per array entry, each with a background
     * picked at random from three shapes. The row is made visible only when at least one chip was
     * added. Hiding the row on empty tags is left to onBindViewHolder.
     */
    private void showTags(final String[] tagArrays, final LinearLayout tagLayout) {
        tagLayout.removeAllViews();
        int[] drawables = new int[]{R.drawable.sz_shape_tag_one,
                R.drawable.sz_shape_tag_two,
                R.drawable.sz_shape_tag_three};
        if (tagArrays != null && tagArrays.length > 0) {
            for (int i = 0; i < tagArrays.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.sz_item_tag_user_info_layout, null);
                TextView contentText = (TextView) view.findViewById(R.id.content_tv);
                contentText.setText(tagArrays[i]);
                contentText.setBackgroundResource(drawables[new Random().nextInt(3)]);
                // Only chips after the first get the 20-pixel left margin, so the row starts flush
                // and chips are spaced apart.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.leftMargin = 20;
                    contentText.setLayoutParams(layoutParams);
                }
                tagLayout.addView(contentText);
            }
            if (tagLayout.getChildCount() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setComments(final List<SZCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setComments is treated as zero rows instead of throwing.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZCommentBean comment = comments.get(position);
        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        if (comment != null) {
            //头像
            String t_user_hand = comment.t_user_hand;
            // An empty or null avatar URL clears any image left from a recycled row, then shows
            // the default head background.
            if (!TextUtils.isEmpty(t_user_hand)) {
                int width = DensityUtil.dp2px(context, 40);
                int height = DensityUtil.dp2px(context, 40);
                GlideImageLoader.loadImageWithSizeBlur(context, t_user_hand, viewHolder.headImage, width, height);
            } else {
                viewHolder.headImage.setImageDrawable(null);
                viewHolder.headImage.setBackgroundResource(R.drawable.sz_default_head_img);
            }
            //昵称
            String t_user_nick = comment.t_user_nick;
            if (!TextUtils.isEmpty(t_user_nick)) {
                viewHolder.nickText.setText(t_user_nick);
            } else {
                viewHolder.nickText.setText("");
            }
            //标签
            String t_label_name = comment.t_label_name;
            if (!TextUtils.isEmpty(t_label_name)) {
                // Example: "a,b,c,d" splits into four entries and only "a", "b" and "c" are shown.
                // "a,b" shows two chips. Text without a comma becomes a single chip. String.split
                // drops trailing empty entries, so "a," yields just "a".
                if (t_label_name.contains(",")) {
                    final String[] tagArrays = t_label_name.split(",");
                    if (tagArrays.length <= 3) {
                        showTags(tagArrays, viewHolder.tagLayout);
                    } else {
                        final String[] array = new String[3];
                        array[0] = tagArrays[0];
                        array[1] = tagArrays[1];
                        array[2] = tagArrays[2];
                        showTags(array, viewHolder.tagLayout);
                    }
                } else {
                    final String[] array = new String[1];
                    array[0] = t_label_name;
                    showTags(array, viewHolder.tagLayout);
                }
            } else {
                // With no tags, the recycled row's chips are removed and the row is hidden so that
                // it takes no space.
                viewHolder.tagLayout.removeAllViews();
                viewHolder.tagLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sz_item_info_comment_recycler_layout, parent,false);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        TextView nickText;

        LinearLayout tagLayout;

        CommentViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_iv);
            nickText = (TextView) view.findViewById(R.id.nick_tv);
            tagLayout = (LinearLayout) view.findViewById(R.id.tag_ll);
        }
    }
}

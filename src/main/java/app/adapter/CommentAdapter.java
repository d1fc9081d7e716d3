/*
 * Lists comments as rows of a nickname followed by the comment text, and opens the commenter's
 * profile when the name is tapped. setComments replaces the list and redraws all rows. Each bind
 * writes both texts and attaches a click listener that starts SZUserInfoActivity with the bean's
 * t_com_user_id.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.bean.CommentListBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Empty until setComments; a null list passed later yields zero rows.
     */
    private List<CommentListBean> comments = new ArrayList<>();

    public CommentAdapter (Activity activity) {
        this.activity = activity;
    }

    public void setComments(List<CommentListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_active_comment_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CommentListBean comment = comments.get(position);
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        if (comment != null) {
            holder.tvContent.setText(comment.t_comment);
            holder.tvName.setText(comment.t_nickName+"\uff1a");
            // The listener is rebuilt on each bind so it captures this row's comment and not one
            // from a recycled row.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SZUserInfoActivity.startUserActivity(activity,comment.t_com_user_id);

                }
            });
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvName;
        CommentViewHolder(View view) {
            super(view);

            tvContent = view.findViewById(R.id.content_tv);
            tvName=view.findViewById(R.id.tv_name);
        }
    }
}

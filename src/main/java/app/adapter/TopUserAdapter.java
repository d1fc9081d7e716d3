/*
 * Lists room users as ranked avatars with a formatted total. The first three positions each get
 * their own badge background, and every later position shares a fourth one. Clicks go to an
 * optional OnUserClickListener set by the owner, and taps do nothing while none is set.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZBigRoomUserBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    private List<SZBigRoomUserBean> users = new ArrayList<>();
    /**
     * Optional; may stay null, in which case clicks are dropped.
     */
    private OnUserClickListener listener;

    public TopUserAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setUsers(List<SZBigRoomUserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_top_user_recycler_layout, parent, false);

        return new TopUserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZBigRoomUserBean user = users.get(position);
        TopUserHolder viewHolder = (TopUserHolder) holder;
        if (null != user) {
            String headImg = user.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                GlideImageLoader.loadHeadImage(activity, headImg, viewHolder.headImage);
            } else {
                // With no image URL, clears any avatar left behind by a recycled holder.
                viewHolder.headImage.setImageDrawable(null);
            }
            int total = user.total;
            // A total of zero or less shows no text.
            if (total > 0) {
                String totalStr;
                // Below 10000 the total shows as is. From 10000 up it is divided by 10000 to one
                // decimal place, rounded up, then followed by the ten-thousand unit string, e.g.
                // 12345 gives 1.3 and 20000 gives 2.0.
                if (total < 10000) {
                    totalStr = String.valueOf(total);
                } else {
                    BigDecimal big = new BigDecimal(total);
                    BigDecimal bigTemp = new BigDecimal(10000);
                    totalStr = big.divide(bigTemp, 1, RoundingMode.UP) + activity.getString(R.string.number_ten_thousand);
                }
                viewHolder.totalText.setText(totalStr);
            } else {
                viewHolder.totalText.setText("");
            }
            // The badge depends only on list position: 0, 1 and 2 each get their own shape, and 3
            // and beyond share the fourth.
            if (position == 0) {
                viewHolder.totalText.setBackgroundResource(R.drawable.sz_shape_top_one);
            } else if (position == 1) {
                viewHolder.totalText.setBackgroundResource(R.drawable.sz_shape_top_two);
            } else if (position == 2) {
                viewHolder.totalText.setBackgroundResource(R.drawable.sz_shape_top_three);
            } else {
                viewHolder.totalText.setBackgroundResource(R.drawable.sz_shape_top_four);
            }
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    if (null != listener) {
                        listener.onUserClick(user);
                    }
                }
            });
        }
    }

    class TopUserHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView totalText;
        FrameLayout contentLayout;

        TopUserHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            totalText = (TextView) itemView.findViewById(R.id.total_tv);
            contentLayout = (FrameLayout) itemView.findViewById(R.id.content_fl);
        }
    }

    /**
     * Implemented by the owner to react to a tapped user; it receives the bean that was bound to
     * that row.
     */
    public interface OnUserClickListener {

        void onUserClick(SZBigRoomUserBean user);
    }
}

/*
 * Lists search results as rows with avatar, level, nickname, online state and a t_vocation line,
 * and opens a profile page on tap. setSearchResults replaces the list and redraws. Each bind fills
 * the row from an SZSearchBean and attaches a click listener that picks the target screen by
 * t_role: SZUserInfoActivity for role 0, and SZActorInfoOneActivity with an actor_id extra for any
 * other role.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZSearchBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    /**
     * Empty until setSearchResults; null afterwards gives zero rows.
     */
    private List<SZSearchBean> searchResults = new ArrayList<>();

    public SearchAdapter (SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setSearchResults(List<SZSearchBean> searchResults) {
        this.searchResults = searchResults;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return searchResults != null ? searchResults.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_search_recycler_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SZSearchBean bean = searchResults.get(position);
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
        if (bean != null) {

            String headImg = bean.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                // The avatar is requested at 80 dp wide by 72 dp high, each converted to pixels
                // for the screen density.
                int widthSize = DensityUtil.dp2px(activity, 80.0F);
                int heightSize = DensityUtil.dp2px(activity, 72.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImg, holder.ivHead, widthSize, heightSize);
            } else {
                // Reset to the default so a recycled row does not keep the previous result's
                // avatar.
                holder.ivHead.setImageResource(R.drawable.sz_default_head_img);
            }
            // Level text and level icon are set with no empty check; the icon goes through
            // loadDefaultImage.
            holder.tvLevel.setText(bean.t_user_level);
            GlideImageLoader.loadDefaultImage(activity,bean.t_user_level_icon , holder.ivLevel);
            String name = bean.t_nickName;
            if (!TextUtils.isEmpty(name)) {
                holder.tvTitle.setText(name);
            } else {
                holder.tvTitle.setText("");
            }

            int onLine = bean.t_online;
            // The verify icon is made visible for every result, whatever the bean holds.
            holder.ivVerify.setVisibility(View.VISIBLE);

            // States 0, 1 and 2 map to the free, busy and offline strings, and offline uses the
            // gray background; any other value leaves tvState as it was.
            if (onLine == 0) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(activity.getResources().getString(R.string.free));
                holder.tvState.setBackgroundResource(R.drawable.sz_shape_search_state_text_background);
            } else if (onLine == 1) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(activity.getResources().getString(R.string.busy));
                holder.tvState.setBackgroundResource(R.drawable.sz_shape_search_state_text_background);
            } else if (onLine == 2) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(activity.getResources().getString(R.string.offline));
                holder.tvState.setBackgroundResource(R.drawable.sz_shape_search_state_gray_text_background);
            }

            // The id view shows t_vocation, not t_id.
            String id = bean.t_vocation;
            holder.tvId.setText(id);

            // bean is captured by the anonymous listener; it is never reassigned, so Java accepts
            // it as effectively final.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Role 0 goes to the user profile through its static starter; any other role
                    // builds an explicit intent and passes t_id under the key actor_id.
                    if (bean.t_role == 0) {
                        SZUserInfoActivity.startUserActivity(activity, bean.t_id);
                    } else {
                        Intent i = new Intent(activity, SZActorInfoOneActivity.class);
                        i.putExtra("actor_id", bean.t_id);
                        activity.startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Holds the eight row views found once per inflated layout; contentView is the clickable area.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView ivHead;
        TextView tvState;
        TextView tvTitle;
        TextView tvId;
        ImageView ivVerify;
        ImageView ivLevel;
        TextView tvLevel;

        SearchViewHolder(View view) {
            super(view);

            contentView = view.findViewById(R.id.content_ll);
            ivHead = view.findViewById(R.id.head_iv);
            tvState = view.findViewById(R.id.state_tv);
            tvTitle = view.findViewById(R.id.title_tv);
            tvId = view.findViewById(R.id.id_tv);
            ivVerify = view.findViewById(R.id.verify_iv);
            ivLevel = view.findViewById(R.id.iv_level);
            tvLevel = view.findViewById(R.id.tv_level);
        }
    }
}

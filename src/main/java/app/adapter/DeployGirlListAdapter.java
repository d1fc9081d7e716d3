/*
 * Binds a list of user beans to grid cards. Each card gets a status indicator chosen from t_state,
 * a signature that is hidden when empty, and level and cover images loaded through
 * GlideImageLoader. A tap on the card opens the profile screen and records it in chatOpened, and a
 * tap on the call view passes the bean to ChatLauncher. notifyResume and notifyPause forward
 * lifecycle events to actionHandler when one is present.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of user cards showing status, signature, level icon and cover image, with tap targets for
 * the profile and for a call.
 */
public class DeployGirlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for inflating, loading images and reading resources, and also to start
     * the profile screen.
     */
    private SZBaseActivity activity;
    /**
     * Kept by reference from setGirls. A null list gives zero items through getItemCount.
     */
    private List<SZGirlListBean> girls = new ArrayList<>();
    /**
     * Private with no setter here, so only code inside this class can assign it.
     */
    private GirlActionHandler actionHandler;
    /**
     * Set to true once the profile screen has been launched from a card. Nothing in this class
     * sets it back to false.
     */
    public boolean chatOpened = false;

    public DeployGirlListAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list without copying and rebinds every card. Later changes to the same list
     * object show only after another notify.
     */
    public void setGirls(List<SZGirlListBean> girls) {
        this.girls = girls;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no handler is set.
     */
    public void notifyResume() {
        if (actionHandler != null) {
            actionHandler.onResume();
        }
    }

    public void notifyPause() {
        if (actionHandler != null) {
            actionHandler.onPause();
        }
    }

    @Override
    public int getItemCount() {
        return girls != null ? girls.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null bean skips all binding, so the card keeps whatever its holder last showed.
        final SZGirlListBean girl = girls.get(position);
        // Every holder comes from onCreateViewHolder as a GirlViewHolder, so this check passes for
        // each position.
        if (holder instanceof GirlViewHolder) {
            GirlViewHolder holder1 = (GirlViewHolder) holder;
            if (girl != null) {
                // The nickname is set directly. A null name gives an empty text view.
                holder1.nameView.setText(girl.t_nickName);
                int userStatus = girl.t_state;
                // Only 0, 1 and 2 update statusView. Any other t_state leaves it as it was last
                // bound.
                if (userStatus == 0) {
                    final Drawable indicator = activity.getResources().getDrawable(R.drawable.sz_shape_free_indicator);
                    // setCompoundDrawables draws nothing without bounds, so each indicator gets
                    // bounds from its minimum size first.
                    indicator.setBounds(0, 0, indicator.getMinimumWidth(), indicator.getMinimumHeight());
                    holder1.statusView.setVisibility(View.VISIBLE);
                    holder1.statusView.setCompoundDrawables(indicator, null, null, null);
                    holder1.statusView.setText(activity.getString(R.string.free));
                    holder1.statusView.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (userStatus == 1) {
                    final Drawable indicator = activity.getResources().getDrawable(R.drawable.sz_shape_busy_indicator);
                    indicator.setBounds(0, 0, indicator.getMinimumWidth(), indicator.getMinimumHeight());
                    holder1.statusView.setVisibility(View.VISIBLE);
                    holder1.statusView.setCompoundDrawables(indicator, null, null, null);
                    holder1.statusView.setText(activity.getString(R.string.busy));
                    holder1.statusView.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (userStatus == 2) {
                    final Drawable indicator = activity.getResources().getDrawable(R.drawable.sz_shape_offline_indicator);
                    indicator.setBounds(0, 0, indicator.getMinimumWidth(), indicator.getMinimumHeight());
                    holder1.statusView.setVisibility(View.VISIBLE);
                    holder1.statusView.setCompoundDrawables(indicator, null, null, null);
                    holder1.statusView.setText(activity.getString(R.string.offline));
                    // Offline is the only state shown in gray text. Free and busy use white.
                    holder1.statusView.setTextColor(activity.getResources().getColor(R.color.gray_bcbcbc));
                }

                if (!TextUtils.isEmpty(girl.t_autograph)) {
                    holder1.signView.setVisibility(View.VISIBLE);
                    holder1.signView.setText(girl.t_autograph);
                } else {
                    // GONE rather than INVISIBLE, so an empty signature takes up no space in the
                    // card.
                    holder1.signView.setVisibility(View.GONE);
                }

                // Unlike the cover image, the level icon is loaded without an empty check, so
                // whatever the loader does with an empty URL applies here.
                GlideImageLoader.loadDefaultImage(activity, girl.t_user_level_icon, holder1.levelIcon);

                String headUrl = girl.t_cover_img;
                if (!TextUtils.isEmpty(headUrl)) {
                    GlideImageLoader.loadDefaultImage(activity, headUrl, holder1.headView);
                } else {
                    // Clears the cover from an earlier bind of this holder, so an empty URL leaves
                    // the image blank.
                    holder1.headView.setImageDrawable(null);
                }
                // The GIF area is hidden on every bind.
                holder1.gifLayout.setVisibility(View.GONE);

                // The listener captures the bean bound now. A later setGirls reaches it only after
                // the card is rebound.
                holder1.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int isPublic = girl.t_is_public;

                        // The chosen user is passed to the profile screen under the "actor_id"
                        // extra.
                        Intent intent = PauseConfig.createActorInfoIntent(activity);
                        intent.putExtra("actor_id", girl.t_id);

                        activity.startActivity(intent);
                        // Set only after startActivity returns, so it stays false if the launch
                        // throws.
                        chatOpened = true;
                    }
                });

                holder1.callView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (girl == null) {
                            return;
                        }
                        // ChatLauncher receives the card's bean as bound and decides how the call
                        // starts.
                        ChatLauncher.launchGirlChat(activity, girl);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself. The parent is
        // still passed so the layout's params apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_girl_recycler_grid_layout, viewGroup, false);
        GirlViewHolder holder = new GirlViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only ever reused for the position
        // it was created for. onCreateViewHolder ignores the type and always inflates the same
        // layout.
        return position;
    }

    /**
     * Finds each view of the grid layout once, when the holder is created, so binding does not
     * search the view tree again.
     */
    class GirlViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView headView;
        TextView nameView;
        TextView priceView;
        TextView statusView;
        View infoView;
        ImageView levelIcon;
        TextView ageView;
        TextView jobView;
        TextView signView;
        ImageView gifView;
        RelativeLayout gifLayout;
        TextView callView;

        GirlViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.head_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            statusView = (TextView) itemView.findViewById(R.id.status_tv);
            contentView = itemView.findViewById(R.id.content_ll);
            infoView = itemView.findViewById(R.id.info_ll);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            ageView = (TextView) itemView.findViewById(R.id.age_tv);
            jobView = (TextView) itemView.findViewById(R.id.job_tv);
            signView = (TextView) itemView.findViewById(R.id.sign_tv);
            gifView = (ImageView) itemView.findViewById(R.id.iv_gif);
            gifLayout = (RelativeLayout) itemView.findViewById(R.id.rl_gif);
            // The call button is a TextView, and only its click listener is set during binding.
            callView = (TextView) itemView.findViewById(R.id.tv_call);
        }
    }

    /**
     * Callback holder for resume and pause, reached through notifyResume and notifyPause.
     */
    abstract class GirlActionHandler extends RecyclerView.ViewHolder {

        protected GirlActionHandler() {
            super(null);
        }

        /**
         * Runs when notifyResume is called while this handler is set.
         */
        abstract void onResume();

        /**
         * Runs when notifyPause is called while this handler is set.
         */
        abstract void onPause();
    }
}

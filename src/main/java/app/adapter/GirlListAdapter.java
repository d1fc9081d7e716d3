/*
 * Drives a grid that opens with one paging banner row, followed by a card per girl showing her
 * name, online state, signature, cover, animated effect and level icon. Banner and girl lists are
 * supplied separately through setBanners and setGirls. Each setter replaces the held reference and
 * redraws. The banner holder is kept in a field when it is created, so pauseBanners and
 * resumeBanners can stop and restart its paging. A card tap opens the actor info screen and sets
 * actorOpened, a tap on the call text hands the girl to ChatLauncher, and a banner tap routes by
 * the banner's link string.
 */
package app.adapter;

import android.content.Context;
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

import com.seltelor.lanveren.activity.SZCommonWebViewActivity;
import com.seltelor.lanveren.activity.SZHelpCenterActivity;
import com.seltelor.lanveren.activity.SZInviteEarnActivity;
import com.seltelor.lanveren.activity.SZPhoneNaviActivity;
import com.seltelor.lanveren.activity.SZRankActivity;
import com.seltelor.lanveren.banner.BannerHolderCreator;
import com.seltelor.lanveren.banner.BannerViewHolder;
import com.seltelor.lanveren.banner.SZMZBannerView;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZBannerBean;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the girl list. Position 0 is the banner row (type 0); the girls follow it, one
 * card each (type 1), so girl i shows at position i + 1.
 */
public class GirlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for inflation, resources, image loading and starting activities.
     */
    private SZBaseActivity activity;

    private List<SZGirlListBean> girls = new ArrayList<>();

    private List<SZBannerBean> banners = new ArrayList<>();

    /**
     * Set to true when a card tap opens the actor screen, and this class never sets it back to
     * false.
     */
    public boolean actorOpened;

    public GirlListAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list, which the banner row binds again on its next bind. A null or empty
     * list leaves the banner unbound.
     */
    public void setBanners(List<SZBannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Held by reference, like banners; null shows the banner row alone.
     */
    public void setGirls(List<SZGirlListBean> girls) {
        this.girls = girls;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until onCreateViewHolder has created the banner row.
     */
    public void pauseBanners() {
        if (bannerHolder != null) {
            bannerHolder.stopBanner();
        }
    }

    /**
     * Restarts paging on the held banner holder and, like pauseBanners, does nothing before the
     * banner row exists.
     */
    public void resumeBanners() {
        if (bannerHolder != null) {
            bannerHolder.startBanner();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the banner, so 5 girls give 6 items and a null list still gives the
        // single banner row.
        return girls != null ? girls.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner row comes first, so row position holds girl position - 1.
        final SZGirlListBean girl = position > 0 ? girls.get(position - 1) : null;

        if (holder instanceof GirlViewHolder) {
            GirlViewHolder girlHolder = (GirlViewHolder) holder;

            if (girl != null) {
                girlHolder.nameText.setText(girl.t_nickName);
                // t_state values 0, 1 and 2 select the free, busy and offline indicator, label and
                // text colour, and any other value leaves statusText untouched.
                if (girl.t_state == 0) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_free_indicator);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are first
                    // set to the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    girlHolder.statusText.setVisibility(View.VISIBLE);
                    girlHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                    girlHolder.statusText.setText(activity.getString(R.string.free));
                    girlHolder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (girl.t_state == 1) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_busy_indicator);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    girlHolder.statusText.setVisibility(View.VISIBLE);
                    girlHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                    girlHolder.statusText.setText(activity.getString(R.string.busy));
                    girlHolder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (girl.t_state == 2) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_offline_indicator);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    girlHolder.statusText.setVisibility(View.VISIBLE);
                    girlHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                    girlHolder.statusText.setText(activity.getString(R.string.offline));
                    // Offline text is gray, while free and busy text is white.
                    girlHolder.statusText.setTextColor(activity.getResources().getColor(R.color.gray_bcbcbc));
                }

                if (!TextUtils.isEmpty(girl.t_autograph)) {
                    girlHolder.signText.setVisibility(View.VISIBLE);
                    girlHolder.signText.setText(girl.t_autograph);
                } else {
                    girlHolder.signText.setVisibility(View.GONE);
                }

                // 设置头像
                String t_cover_img = girl.t_cover_img;
                // With no cover URL the head image is cleared, so the recycled view's picture is
                // not kept.
                if (!TextUtils.isEmpty(t_cover_img)) {
                    GlideImageLoader.loadDefaultImage(activity, t_cover_img, girlHolder.headImage);
                } else {
                    girlHolder.headImage.setImageDrawable(null);
                }
                // 设置特效
                if (!TextUtils.isEmpty(girl.moving_image_url)) {
                    // The effect container is shown only when moving_image_url is non-empty.
                    girlHolder.gifLayout.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDefaultImage(activity, girl.moving_image_url, girlHolder.gifImage);
                } else {
                    girlHolder.gifLayout.setVisibility(View.GONE);
                }
                // 等级icon
                GlideImageLoader.loadDefaultImage(activity, girl.t_user_level_icon, girlHolder.levelImage);

                // The intent comes from PauseConfig and carries the girl's t_id under "actor_id",
                // and actorOpened is raised after the launch.
                girlHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int t_is_public = girl.t_is_public;
                        Intent intent = PauseConfig.createActorInfoIntent(activity);
                        intent.putExtra("actor_id", girl.t_id);
                        activity.startActivity(intent);
                        actorOpened = true;
                    }
                });

                // This listener is attached only inside the girl null check, and ChatLauncher
                // receives the whole bean.
                girlHolder.callText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (girl == null)
                            return;

                        ChatLauncher.launchGirlChat(activity, girl);
                    }
                });
            }
        } else if (holder instanceof BannerHolder) {
            // Pages are set again only when banners is non-empty, and otherwise the banner view
            // keeps its earlier pages.
            BannerHolder bannerHolder = (BannerHolder) holder;

            if (banners != null && banners.size() > 0) {
                bannerHolder.bindBanners(banners);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The created holder is remembered so pause and resume can reach it, and if the banner
            // row is created again the field points to the newest one.
            bannerHolder = new BannerHolder(LayoutInflater.from(activity).inflate(R.layout.sz_item_girl_banner_layout, parent, false));
            return bannerHolder;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_girl_recycler_grid_layout, parent, false);
        return new GirlViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, the banner. Every other position is type 1, a card, which
        // matches the position - 1 offset used in onBindViewHolder.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Looks up each card view once per holder, so binding does not repeat findViewById.
     */
    class GirlViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView nameText;
        TextView statusText;
        View contentLayout;
        View infoLayout;
        TextView ageText;
        TextView jobText;
        TextView signText;
        TextView priceText;
        TextView callText;
        ImageView gifImage;
        ImageView levelImage;
        RelativeLayout gifLayout;

        GirlViewHolder(View view) {
            super(view);

            headImage = (ImageView) view.findViewById(R.id.head_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            statusText = (TextView) view.findViewById(R.id.status_tv);
            contentLayout = view.findViewById(R.id.content_ll);
            infoLayout = view.findViewById(R.id.info_ll);
            ageText = (TextView) view.findViewById(R.id.age_tv);
            jobText = (TextView) view.findViewById(R.id.job_tv);
            signText = (TextView) view.findViewById(R.id.sign_tv);
            gifImage = (ImageView) view.findViewById(R.id.iv_gif);
            levelImage = (ImageView) view.findViewById(R.id.iv_level);
            gifLayout = (RelativeLayout) view.findViewById(R.id.rl_gif);
            callText = (TextView) view.findViewById(R.id.tv_call);
        }
    }

    /**
     * Wraps the banner view and keeps an explicit reference to the enclosing adapter, which its
     * page holders use to reach the activity.
     */
    class BannerHolder extends RecyclerView.ViewHolder {

        GirlListAdapter owner;

        SZMZBannerView<SZBannerBean> banner;

        @SuppressWarnings("unchecked")
        protected BannerHolder(View view) {
            super(view);
            owner = GirlListAdapter.this;
            banner = (SZMZBannerView<SZBannerBean>) view.findViewById(R.id.my_banner);
        }

        /**
         * Page holder made by the creator given in setupBanner. createView inflates a page and
         * keeps its image, and bindImage fills that image from one SZBannerBean.
         */
        class BannerImageHolder implements BannerViewHolder<SZBannerBean> {

            private ImageView image;

            @Override
            public View createView(Context context) {
                // With a null root, the root element's layout_ attributes are not turned into
                // layout params.
                View view = LayoutInflater.from(context).inflate(R.layout.sz_item_banner_image_vp_layout, null);

                image = (ImageView) view.findViewById(R.id.content_iv);

                return view;
            }

            @Override
            public void bindImage(Context context, int position, SZBannerBean item) {

                if (item != null) {
                    final String imageUrl = item.t_img_url;
                    final String linkUrl = item.t_link_url;

                    // The screen width is used as the image width. Above 800, both sides
                    // shrink to 90% and are truncated: 1080 x 285 becomes 972 x 256.
                    int width = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(BannerHolder.this.owner.activity);
                    int height = DensityUtil.dp2px(BannerHolder.this.owner.activity, 95.0F);

                    if (width > 800) {
                        width = (int) (width * 0.9);
                        height = (int) (height * 0.9);
                    }

                    // Loads with a corner radius of 5 and the width and height computed above.
                    GlideImageLoader.loadImageWithRadius(BannerHolder.this.owner.activity, imageUrl, image, 5, width, height);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Links are matched by substring in this order, so any link containing
                            // "http" opens the web view even if it also contains "Rank". Other
                            // strings go to the invite, phone navigation, help or rank screens,
                            // and unmatched strings do nothing.
                            if (!TextUtils.isEmpty(linkUrl)) {

                                if (linkUrl.contains("http")) {
                                    Intent intent = new Intent(owner.activity, SZCommonWebViewActivity.class);
                                    // The page title is the app_name string from the app's R.
                                    intent.putExtra("title", BannerHolder.this.owner.activity.getResources().getString(R.string.app_name));
                                    intent.putExtra("url", linkUrl);
                                    owner.activity.startActivity(intent);
                                } else if (linkUrl.contains("InviteEarn")) {  // 邀请赚钱
                                    Intent intent = new Intent(owner.activity, SZInviteEarnActivity.class);
                                    owner.activity.startActivity(intent);
                                } else if (linkUrl.contains("PhoneNavi")) {
                                    Intent intent = new Intent(owner.activity, SZPhoneNaviActivity.class);
                                    owner.activity.startActivity(intent);
                                } else if (linkUrl.contains("HelpCenter")) { // 帮助中心
                                    Intent intent = new Intent(owner.activity, SZHelpCenterActivity.class);
                                    owner.activity.startActivity(intent);
                                } else if (linkUrl.contains("Rank")) { // 排行榜
                                    Intent intent = new Intent(owner.activity, SZRankActivity.class);
                                    owner.activity.startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Pages are set before looping is decided. Two or more banners loop and start paging here,
         * while a single banner neither loops nor is started here.
         */
        private void setupBanner(List<SZBannerBean> banners, SZMZBannerView<SZBannerBean> banner) {
            banner.setPages(banners, new BannerHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            });
            if (banners.size() > 1) {
                banner.setCanLoop(true);
                banner.start();
            } else {
                banner.setCanLoop(false);
            }
        }

        /**
         * Runs on every bind of the banner row, so the pages are reset each time the list is
         * redrawn.
         */
        void bindBanners(List<SZBannerBean> banners) {
            setupBanner(banners, banner);
        }

        /**
         * The null guard here and in startBanner skips a holder whose banner view was not found in
         * the layout.
         */
        void stopBanner() {
            if (banner != null)
                banner.pause();
        }

        void startBanner() {
            if (banner != null)
                banner.start();
        }
    }

    /**
     * Holder for the only banner row, set in onCreateViewHolder and null until that row is first
     * created.
     */
    private BannerHolder bannerHolder;
}

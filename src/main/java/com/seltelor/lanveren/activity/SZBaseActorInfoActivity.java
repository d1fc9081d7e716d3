/*
 * Base for an actor's profile page. It builds the tab pager and title bar, then fetches the
 * actor's data and fills the header; subclasses supply the tabs and the rest of the profile. The
 * fetched bean is kept in mActorInfoBean, and the info-tab fragment receives it whichever of the
 * two is ready second: loadData pushes it to a fragment whose view already exists, and a lifecycle
 * callback pushes it to a fragment whose view is created later. As the app bar scrolls, the title
 * bar switches between a white-icon and a black-icon look. The report and block actions use the
 * same actor id.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.banner.BannerHolderCreator;
import com.seltelor.lanveren.banner.BannerViewHolder;
import com.seltelor.lanveren.banner.SZMZBannerView;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.fragment.SZPersonInfoOneFragment;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.view.tab.TabItem;
import com.seltelor.lanveren.view.tab.TabPagerAdapter;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import lib.chat.api.callback.BlackListCallback;

/**
 * The header of an actor's page, for the id in the "actor_id" extra: a cover banner with name and
 * state over the tabs, and a title bar that turns black with the nickname once collapsed. The
 * fields are public, as the view bindings of both packages set them.
 */
public abstract class SZBaseActorInfoActivity extends SZBaseActivity {

    public SZMZBannerView<SZCoverUrlBean> mMZBannerView;
    public ViewPager mContentVp;
    public TextView mNickTv;
    public TextView mStatusTv;
    public TextView mTitleNickTv;
    public TabLayout mTabLayout;
    public Toolbar mTitleTb;
    public ImageView mDianWhiteIv;
    public ImageView mDianBlackIv;
    public ImageView mBackWhiteIv;
    public ImageView mBackBlackIv;
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    public AppBarLayout mAppBarLayout;

    /**
     * Is 0 when the extra is missing; it is sent as coverUserId and passed to the tabs, the report
     * page and the block call.
     */
    protected int mActorId;
    /**
     * Stays null until the profile request succeeds; the lifecycle callback checks for null before
     * using it.
     */
    protected SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;
    private TabPagerAdapter mTabAdapter;

    /** The tabs under the header; each gets the actor id in its arguments. */
    protected abstract TabItem[] createTabs(Bundle bundle);

    /** Shows what this page has of the profile beyond the name, the state and the covers. */
    protected abstract void loadDetails(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean);

    @Override
    protected void onContentAdded() {
        // The id must be read before initTabs, which puts it in the tabs' bundle, and before
        // getActorInfo, which sends it.
        mActorId = getIntent().getIntExtra("actor_id", 0);
        needHeader(false);
        initTabs();
        initTitleBar();
        getActorInfo();
    }

    private void initTabs() {
        Bundle bundle = new Bundle();
        bundle.putInt("actor_id", mActorId);
        mTabAdapter = new TabPagerAdapter(getSupportFragmentManager(), createTabs(bundle));
        // The info tab shows the profile; when its views come after the profile, it gets it then.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // The callbacks are registered with false, so fragments nested inside other
                // fragments are not reported; the info fragment has to sit directly in this
                // activity's manager to be reached here.
                if (f instanceof SZPersonInfoOneFragment && mActorInfoBean != null) {
                    ((SZPersonInfoOneFragment) f).loadData(mActorInfoBean);
                }
            }
        }, false);
        // The offscreen limit equals the tab count, so every tab's fragment stays alive once
        // created; this lets loadData find the info fragment even while another tab is showing.
        mContentVp.setOffscreenPageLimit(mTabAdapter.getCount());
        mContentVp.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mContentVp);
    }

    /**
     * Over the banner the title bar shows white icons and no title; once the header is
     * collapsed it shows black icons and the nickname.
     */
    private void initTitleBar() {
        // The page starts expanded, so the white icons show first.
        setTitleCollapsed(false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed once it has scrolled to within one toolbar height of
                // the full range. With a 600 px range and a 150 px toolbar, offsets from -450 to
                // -600 are collapsed. A range of 0 always counts as expanded.
                int range = appBarLayout.getTotalScrollRange();
                setTitleCollapsed(range > 0 && -verticalOffset >= range - mTitleTb.getHeight());
            }
        });
    }

    private void setTitleCollapsed(boolean collapsed) {
        // The white icons and the black icons are always in opposite states, and the title
        // nickname shows only together with the black set.
        mBackWhiteIv.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        mDianWhiteIv.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        mBackBlackIv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        mDianBlackIv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        mTitleNickTv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取主播详情
     */
    protected void getActorInfo() {
        // The viewer's id and the actor id are signed together by SignedParamsBuilder and sent as
        // a single "param" field.
        Map<String, String> map = new HashMap<>();
        // Requires a logged-in user: getUserInfo() is dereferenced here without a null check.
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        map.put("coverUserId", mActorId + "");
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getUserData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean,
                        SZChargeBean, SZInfoRoomBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean,
                            SZChargeBean, SZInfoRoomBean>> response, int id) {
                        // A reply that arrives after the page has started finishing is dropped, so
                        // views of a closing page are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        // Only a status of 1 with a non-null object is used; any other reply
                        // leaves the header and mActorInfoBean unchanged.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mActorInfoBean = response.m_object;
                            loadData(mActorInfoBean);
                        }
                    }
                });
    }

    private void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        // The large nickname and the collapsed-title nickname are set from the same value.
        mNickTv.setText(bean.t_nickName);
        mTitleNickTv.setText(bean.t_nickName);
        loadDetails(bean);
        setOnLine(bean.t_onLine);
        setBanner(bean);
        // The info fragment is filled here only when its view already exists; otherwise the
        // lifecycle callback fills it later.
        SZPersonInfoOneFragment fragment = (SZPersonInfoOneFragment) mTabAdapter.findFragment(SZPersonInfoOneFragment.class);
        if (fragment != null && fragment.getView() != null) {
            fragment.loadData(bean);
        }
    }

    /**
     * The covers page by, the first one first; without covers the head image stands alone.
     */
    private void setBanner(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        // Covers that are null or have an empty URL are dropped first.
        List<SZCoverUrlBean> covers = new ArrayList<>();
        if (bean.lunbotu != null) {
            for (SZCoverUrlBean cover : bean.lunbotu) {
                if (cover != null && !TextUtils.isEmpty(cover.t_img_url)) {
                    covers.add(cover);
                }
            }
        }
        // The head image is used only when no valid cover remains, e.g. three covers with empty
        // URLs give a single page showing the head image.
        if (covers.isEmpty() && !TextUtils.isEmpty(bean.t_handImg)) {
            SZCoverUrlBean head = new SZCoverUrlBean();
            head.t_img_url = bean.t_handImg;
            covers.add(head);
        }
        mMZBannerView.setPages(covers, new BannerHolderCreator<CoverHolder>() {
            @Override
            public CoverHolder createHolder() {
                return new CoverHolder();
            }
        });
        // Looping and auto-play are turned on only with two or more pages; with one page or none,
        // the banner stays still.
        mMZBannerView.setCanLoop(covers.size() > 1);
        if (covers.size() > 1) {
            mMZBannerView.start();
        }
    }

    /**
     * Each holder keeps the image view made in createView and fills it in bindImage, so createView
     * must run before bindImage on the same holder.
     */
    private static class CoverHolder implements BannerViewHolder<SZCoverUrlBean> {

        private ImageView image;

        @Override
        public View createView(Context context) {
            // Inflated without a parent view.
            View view = LayoutInflater.from(context).inflate(R.layout.sz_item_banner_image_vp_layout, null);
            image = view.findViewById(R.id.content_iv);
            return view;
        }

        @Override
        public void bindImage(Context context, int position, SZCoverUrlBean item) {
            GlideImageLoader.loadDefaultImage(context, item.t_img_url, image);
        }
    }

    /**
     * 0 free, 1 busy, 2 offline.
     */
    protected void setOnLine(int status) {
        // Only the free state marks the view as selected, and a code other than 0, 1 or 2 leaves
        // the previous text in place.
        mStatusTv.setSelected(status == 0);
        if (status == 0) {
            mStatusTv.setText(getString(R.string.free));
        } else if (status == 1) {
            mStatusTv.setText(getString(R.string.busy));
        } else if (status == 2) {
            mStatusTv.setText(getString(R.string.offline));
        }
    }

    /** Opens the report page for this actor. */
    protected void report() {
        Intent intent = new Intent(this, SZReportActivity.class);
        intent.putExtra("actor_id", mActorId);
        startActivity(intent);
    }

    /**
     * Asks for confirmation with the actor's nickname in the message, so mActorInfoBean must be
     * loaded before this is called. On confirm, it blocks the actor by id.
     */
    protected void showAddBlack() {
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.black_alert), mActorInfoBean.t_nickName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        new BlackListCallback() {
                            @Override
                            public void onBlackResult(SZBaseResponse response, boolean isBlocked) {
                                // The toast and the dismissal happen regardless of the isBlocked
                                // value.
                                ToastUtil.showToastRes(R.string.black_add_ok);
                                dialog.dismiss();
                            }
                        }.setBlack(mActorId, true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }
}

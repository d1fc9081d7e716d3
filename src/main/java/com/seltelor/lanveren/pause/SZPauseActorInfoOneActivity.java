package com.seltelor.lanveren.pause;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.activity.SZReportActivity;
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
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.fragment.SZPersonInfoOneFragment;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.message.MineChatActivity;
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
 * The actor page of the pause mode: covers, name, job, age, fans, state and sign over the
 * profile tab; chat opens the local chat, the menu reports or blocks. Nothing here is paid.
 */
public class SZPauseActorInfoOneActivity extends SZBaseActivity {

    SZMZBannerView mMZBannerView;
    ViewPager mContentVp;
    TextView mNickTv;
    TextView mJobTv;
    TextView mFansNumberTv;
    TextView mStatusTv;
    TextView mAgeTv;
    TextView mSignTv;
    TextView mTitleNickTv;
    TabLayout mTabLayout;
    Toolbar mTitleTb;
    ImageView mDianWhiteIv;
    ImageView mDianBlackIv;
    ImageView mBackWhiteIv;
    ImageView mBackBlackIv;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    AppBarLayout mAppBarLayout;
    LinearLayout mLinearLayoutChat;

    private int mActorId;
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;
    private TabPagerAdapter mTabAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_pause_actor_info_layout);
    }

    @Override
    protected void onContentAdded() {
        mActorId = getIntent().getIntExtra("actor_id", 0);
        needHeader(false);
        initTabs();
        initTitleBar();
        getActorInfo();
    }

    private void initTabs() {
        Bundle bundle = new Bundle();
        bundle.putInt("actor_id", mActorId);
        mTabAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info)));
        // The profile tab shows the profile; when its views come after the profile, it gets it then.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof SZPersonInfoOneFragment && mActorInfoBean != null) {
                    ((SZPersonInfoOneFragment) f).loadData(mActorInfoBean);
                }
            }
        }, false);
        mContentVp.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mContentVp);
    }

    /**
     * Over the covers the title bar shows white icons and no title; once the header is collapsed
     * it shows black icons and the nickname.
     */
    private void initTitleBar() {
        setTitleCollapsed(false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int range = appBarLayout.getTotalScrollRange();
                setTitleCollapsed(range > 0 && -verticalOffset >= range - mTitleTb.getHeight());
            }
        });
    }

    private void setTitleCollapsed(boolean collapsed) {
        mBackWhiteIv.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        mDianWhiteIv.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        mBackBlackIv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        mDianBlackIv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        mTitleNickTv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
    }

    private void getActorInfo() {
        Map<String, String> map = new HashMap<>();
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
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mActorInfoBean = response.m_object;
                            loadData(mActorInfoBean);
                        }
                    }
                });
    }

    private void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        mNickTv.setText(bean.t_nickName);
        mTitleNickTv.setText(bean.t_nickName);
        mJobTv.setText(TextUtils.isEmpty(bean.t_vocation) ? "" : bean.t_vocation);
        mAgeTv.setText(String.valueOf(bean.t_age));
        mSignTv.setText(TextUtils.isEmpty(bean.t_autograph) ? getString(R.string.lazy) : bean.t_autograph);
        mFansNumberTv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(bean.totalCount)));
        setOnLine(bean.t_onLine);
        setBanner(bean);
        SZPersonInfoOneFragment fragment = (SZPersonInfoOneFragment) mTabAdapter.findFragment(SZPersonInfoOneFragment.class);
        if (fragment != null && fragment.getView() != null) {
            fragment.loadData(bean);
        }
    }

    /**
     * The covers page by, the first one first; without covers the head image stands alone.
     */
    private void setBanner(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        List<SZCoverUrlBean> covers = new ArrayList<>();
        if (bean.lunbotu != null) {
            for (SZCoverUrlBean cover : bean.lunbotu) {
                if (cover != null && !TextUtils.isEmpty(cover.t_img_url)) {
                    covers.add(cover);
                }
            }
        }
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
        mMZBannerView.setCanLoop(covers.size() > 1);
        if (covers.size() > 1) {
            mMZBannerView.start();
        }
    }

    private static class CoverHolder implements BannerViewHolder<SZCoverUrlBean> {

        private ImageView image;

        @Override
        public View createView(Context context) {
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
    private void setOnLine(int status) {
        mStatusTv.setSelected(status == 0);
        if (status == 0) {
            mStatusTv.setText(getString(R.string.free));
        } else if (status == 1) {
            mStatusTv.setText(getString(R.string.busy));
        } else if (status == 2) {
            mStatusTv.setText(getString(R.string.offline));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.dian_fl:
                showMenu();
                break;
            case R.id.text_chat_iv:
            case R.id.chat_tv:
                openChat();
                break;
            default:
                break;
        }
    }

    /**
     * The chat of the pause mode is the local one, kept on this device.
     */
    private void openChat() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        Intent intent = new Intent(this, MineChatActivity.class);
        intent.putExtra("name", mActorInfoBean.t_nickName);
        intent.putExtra("id", String.valueOf(mActorId));
        intent.putExtra("img", mActorInfoBean.t_handImg);
        startActivity(intent);
    }

    /**
     * The order of the items is the "which" handled below: 0 report, 1 blacklist.
     */
    private void showMenu() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        new ActionSheetDialog.ActionSheetBuilder(this)
                .setItems(new String[]{getString(R.string.complain), getString(R.string.actor_add_black)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(SZPauseActorInfoOneActivity.this, SZReportActivity.class);
                                    intent.putExtra("actor_id", mActorId);
                                    startActivity(intent);
                                } else if (which == 1) {
                                    showAddBlack();
                                }
                            }
                        })
                .show();
    }

    private void showAddBlack() {
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.black_alert), mActorInfoBean.t_nickName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        new BlackListCallback() {
                            @Override
                            public void onBlackResult(SZBaseResponse response, boolean isBlocked) {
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

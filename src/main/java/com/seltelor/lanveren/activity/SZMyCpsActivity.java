/*
 * Loads the signed-in user's CPS channel and shows its owner, contact, user and money totals, and
 * the users it brought in. A status of 0 means there is no channel yet, so the screen opens the
 * CPS application and closes. Any other status except 1 shows the server message and closes. A
 * successful load is stored in mCps, which the link, code and share taps read. A pull to refresh
 * repeats the request.
 */
package com.seltelor.lanveren.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.ShareUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZMyCpsBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.adapter.CpsUserAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * 我的推广: the CPS channel's link, code, totals and the users it brought. A user without a
 * channel is sent to the CPS application.
 */
public class SZMyCpsActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.gender_iv)
    ImageView mGenderIv;
    @BindView(R.id.vip_iv)
    ImageView mVipIv;
    @BindView(R.id.contact_tv)
    TextView mContactTv;
    @BindView(R.id.user_total_tv)
    TextView mUserTotalTv;
    @BindView(R.id.earn_total_tv)
    TextView mEarnTotalTv;
    @BindView(R.id.have_count_tv)
    TextView mHaveCountTv;
    @BindView(R.id.not_count_tv)
    TextView mNotCountTv;

    private CpsUserAdapter mAdapter;
    /**
     * Null until the first successful load, and onClick ignores taps while it is null.
     */
    private SZMyCpsBean mCps;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_my_cps_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_cps);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CpsUserAdapter(this);
        mContentRv.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCps();
            }
        });
        getCps();
    }

    private void getCps() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://server.example/api/app/getMyCpsIndex.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZMyCpsBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZMyCpsBean> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        // The spinner is stopped before any status check, so every outcome clears
                        // it.
                        mRefreshLayout.finishRefresh();
                        if (response == null) {
                            return;
                        }
                        if (response.m_istatus == 0) {
                            // No channel yet: the application comes in its place.
                            startActivity(new Intent(SZMyCpsActivity.this, SZApplyCPSActivity.class));
                            finish();
                            return;
                        }
                        // Status 1 with no body falls through both branches and leaves the screen
                        // unchanged. The else-if catches every status other than 0 and 1.
                        if (response.m_istatus == 1 && response.m_object != null) {
                            show(response.m_object);
                        } else if (response.m_istatus != 1) {
                            ToastUtil.showToastTextIn(SZMyCpsActivity.this, response.m_strMessage);
                            finish();
                        }
                    }
                });
    }

    /**
     * Keeps the channel for later taps and fills the header and list. The avatar is loaded,
     * blurred at 100 by 100, only when its URL is non-empty; otherwise the layout's image stays.
     */
    private void show(SZMyCpsBean cps) {
        mCps = cps;
        mNickTv.setText(cps.t_nickName);
        if (!TextUtils.isEmpty(cps.t_handImg)) {
            GlideImageLoader.loadImageWithSizeBlur(this, cps.t_handImg, mHeadIv, 100, 100);
        }
        // Each total is a label string with the value appended as it arrived.
        mContactTv.setText(getString(R.string.cps_contact) + cps.t_contact);
        mUserTotalTv.setText(getString(R.string.cps_user_total) + cps.userCount);
        mEarnTotalTv.setText(getString(R.string.cps_earn_total) + cps.totalMoney);
        mHaveCountTv.setText(getString(R.string.cps_have_count) + cps.settledMoney);
        mNotCountTv.setText(getString(R.string.cps_not_count) + cps.unsettledMoney);
        mAdapter.setCpsUsers(cps.users);
    }

    /**
     * Puts the text on the clipboard as plain text labelled "cps", then confirms with a toast.
     */
    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("cps", text));
        ToastUtil.showToastResIn(this, R.string.copy_success);
    }

    /**
     * Does nothing until the channel has loaded, because every case reads mCps.
     */
    public void onClick(View view) {
        if (mCps == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.url_tv:
                // The link and the code are copied as they stand, so a null field is copied as-is.
                copy(mCps.t_cps_url);
                break;
            case R.id.code_tv:
                copy(mCps.t_idcard);
                break;
            case R.id.share_to_friend_tv:
                // Shares the channel link, with the "my CPS" title string as the share caption.
                ShareUtil.share(this, mCps.t_cps_url, getString(R.string.my_cps));
                break;
            default:
                break;
        }
    }
}

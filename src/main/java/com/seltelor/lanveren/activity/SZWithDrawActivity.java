/*
 * Shows the user's withdrawable gold, a grid of withdrawal amounts and the chosen payout account,
 * and submits a withdrawal request. getInfo runs on every resume and after a submit, and refreshes
 * mInfo. The amount list is set only on the first successful load, so the selection survives later
 * refreshes. mType picks Alipay (0) or WeChat (1) and drives both showAccount and the submit.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZChargeListBean;
import com.seltelor.lanveren.bean.SZWithDrawInfoBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.adapter.WithdrawOptionAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * 提现: the earned gold, an amount from the list and the account (Alipay or WeChat) it goes to.
 * The history opens from the header's right text.
 */
public class SZWithDrawActivity extends SZBaseActivity {

    /**
     * These values are also sent as putForwardId, so they must match the server's account types.
     */
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WE_CHAT = 1;

    @BindView(R.id.gold_tv)
    TextView mGoldTv;
    @BindView(R.id.alipay_iv)
    ImageView mAlipayIv;
    @BindView(R.id.alipay_v)
    View mAlipayV;
    @BindView(R.id.we_chat_iv)
    ImageView mWeChatIv;
    @BindView(R.id.we_chat_v)
    View mWeChatV;
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.need_gold_tv)
    TextView mNeedGoldTv;
    @BindView(R.id.no_account_tv)
    TextView mNoAccountTv;
    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.real_name_tv)
    TextView mRealNameTv;

    private WithdrawOptionAdapter mAdapter;
    /**
     * Null until the first successful getInfo. showAccount and withDraw do nothing more until it
     * is set.
     */
    private SZWithDrawInfoBean mInfo;
    /**
     * Alipay is selected by default.
     */
    private int mType = TYPE_ALIPAY;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_with_draw_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.with_draw);
        setRightText(R.string.with_draw_detail);
        // Shows three amounts per row.
        mContentRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new WithdrawOptionAdapter(this);
        mAdapter.setChargeSelectListener(new WithdrawOptionAdapter.ChargeSelectListener() {
            @Override
            public void onChargeSelected(SZChargeListBean charge) {
                // Shows the gold that the chosen amount costs, for example the need-gold label
                // followed by 500.
                mNeedGoldTv.setText(getString(R.string.need_gold) + charge.t_gold);
            }
        });
        mContentRv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked again on return, so an account bound meanwhile shows.
        getInfo();
    }

    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://server.example/api/app/getPutForwardInfo.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZWithDrawInfoBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZWithDrawInfoBean> response, int id) {
                        // A failed reply leaves the earlier info and views as they were.
                        if (isFinishing() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        // The amount options are set only once. Later refreshes update the gold
                        // and the account but keep the grid and its selection.
                        boolean first = mInfo == null;
                        mInfo = response.m_object;
                        mGoldTv.setText(String.valueOf(mInfo.totalGold));
                        if (first) {
                            mAdapter.setCharges(mInfo.amounts);
                        }
                        showAccount();
                    }
                });
    }

    private void showAccount() {
        // The markers follow mType even before the info has loaded. INVISIBLE keeps their space in
        // the layout.
        mAlipayV.setVisibility(mType == TYPE_ALIPAY ? View.VISIBLE : View.INVISIBLE);
        mWeChatV.setVisibility(mType == TYPE_WE_CHAT ? View.VISIBLE : View.INVISIBLE);
        if (mInfo == null) {
            return;
        }
        // For WeChat, the bound nickname is the account that is shown and checked.
        String account = mType == TYPE_ALIPAY ? mInfo.alipayAccount : mInfo.weixinNickName;
        String realName = mType == TYPE_ALIPAY ? mInfo.alipayRealName : mInfo.weixinRealName;
        // A null or empty account shows the no-account hint instead of the name lines.
        if (TextUtils.isEmpty(account)) {
            mNoAccountTv.setVisibility(View.VISIBLE);
            mNickNameTv.setVisibility(View.GONE);
            mRealNameTv.setVisibility(View.GONE);
        } else {
            mNoAccountTv.setVisibility(View.GONE);
            mNickNameTv.setVisibility(View.VISIBLE);
            mRealNameTv.setVisibility(View.VISIBLE);
            mNickNameTv.setText(getString(R.string.account_des) + account);
            mRealNameTv.setText(getString(R.string.real_name_des) + realName);
        }
    }

    /**
     * Uses the same test as showAccount for the selected type, so the submit check and the display
     * agree.
     */
    private boolean hasAccount() {
        return mInfo != null && !TextUtils.isEmpty(mType == TYPE_ALIPAY ? mInfo.alipayAccount : mInfo.weixinNickName);
    }

    private void withDraw() {
        SZChargeListBean amount = mAdapter.getSelectedBean();
        // The checks run in this order: info loaded, amount selected, account bound, then enough
        // gold. Each failed check after the first shows its own toast.
        if (mInfo == null) {
            return;
        }
        if (amount == null) {
            ToastUtil.showToastResIn(this, R.string.choose_with_draw_amount);
            return;
        }
        if (!hasAccount()) {
            ToastUtil.showToastResIn(this, R.string.bind_account_first);
            return;
        }
        // Compares the option's gold cost with the total, and an equal amount is allowed: 500 of
        // 500 passes.
        if (amount.t_gold > mInfo.totalGold) {
            ToastUtil.showToastResIn(this, R.string.with_draw_gold_not_enough);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        // The server gets the option's id and the account type, not an amount.
        params.put("dataId", String.valueOf(amount.t_id));
        params.put("putForwardId", String.valueOf(mType));
        // The Runnable given to postForm calls getInfo, so the gold and account views are loaded
        // again.
        postForm("https://server.example/api/app/confirmPutforward.html", params, R.string.with_draw_submitted, new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_ll:
                mType = TYPE_ALIPAY;
                showAccount();
                break;
            case R.id.we_chat_ll:
                mType = TYPE_WE_CHAT;
                showAccount();
                break;
            case R.id.with_draw_tv:
                withDraw();
                break;
            case R.id.bind_tv:
                // Only Alipay has an in-app binding screen. For WeChat, a hint toast shows
                // instead.
                if (mType == TYPE_ALIPAY) {
                    startActivity(new Intent(this, SZAlipayAccountActivity.class));
                } else {
                    ToastUtil.showToastResIn(this, R.string.we_chat_bind_hint);
                }
                break;
            // right_text is the header's right label set in onContentAdded.
            case R.id.right_text:
                startActivity(new Intent(this, SZWithDrawDetailActivity.class));
                break;
            default:
                break;
        }
    }
}

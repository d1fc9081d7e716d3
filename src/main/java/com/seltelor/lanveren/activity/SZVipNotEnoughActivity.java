/*
 * Shows a payment-channel picker for buying a VIP package and starts the order for the chosen
 * channel. onContentAdded sets up the close receiver and the option list, then fetches the
 * channels from the server. The response selects the option flagged as default, or else the first
 * one, and lists at most two options until "more" is tapped. Tapping charge routes on the selected
 * channel's payType: it shows a dialog, opens a URL, or posts an order through payAliForGold or
 * payForVip. Those order responses open a browser, a payment web fragment or a WeChat mini
 * program. A matching broadcast finishes the screen, and onDestroy unregisters the receiver.
 */
package com.seltelor.lanveren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.PayOptionAdapter;
import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.bean.WXInfo;
import com.seltelor.lanveren.fragment.SZPayH5Fragment;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.SubmitGuard;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.UidEncoder;
import com.lanveren.util.WXInfoParser;
import com.seltelor.lanveren.view.QrCodeDialog;
import com.seltelor.lanveren.view.ServiceWechatDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZVipNotEnoughActivity extends SZBaseActivity {

    @BindView(R.id.content_pay_way)
    RecyclerView mPayOptionRv;

    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Holds the full channel list from the server, replaced as a whole by the response; the
     * adapter may be given only a two-item subList view of it, so both share the same bean objects
     * and selection flags.
     */
    private List<SZPayOptionBean> mPayOptionBeans = new ArrayList<>();
    /**
     * Created in initStart, which must run before getChargeOption's callback calls setItems on it.
     */
    private PayOptionAdapter mOptionRecyclerAdapter;

    // 用于存放被选中充值通道信息
    private SZPayOptionBean mSelectedBean;
    /**
     * Registered in initStart and unregistered in onDestroy; it finishes this activity on the
     * close broadcast.
     */
    private ChargeCloseReceiver mMyBroadcastReceiver;
    /**
     * Keeps the most recently shown payment web fragment; each successful non-browser order
     * replaces it.
     */
    private SZPayH5Fragment payH5Fragment;
    QrCodeDialog messageDialog;


    /**
     * Posts userId and type 2, signed into a single "param" form field, and fills the option list
     * only when the response has status 1 and a non-empty list.
     */
    private void getChargeOption() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getLoginUserId());
        param.put("type", 2);
        String url = "https://server.example/api/app/getAppPayConfigList.html";
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(url);
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        requestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZPayOptionBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZPayOptionBean> response, int id) {
                        // The callback touches views and fields, so a response arriving after the
                        // screen started finishing is dropped.
                        if (SZVipNotEnoughActivity.this.isFinishing()) {
                            return;
                        }

                        if (response != null && response.m_istatus == 1) {
                            List<SZPayOptionBean> beans = response.m_object;
                            if (beans != null && beans.size() > 0) {
                                // The first item with isdefault 1 wins; the break keeps any later
                                // default item from also being marked selected.
                                for (SZPayOptionBean item : beans) {
                                    if (item.isdefault == 1) {
                                        mSelectedBean = item;
                                        mSelectedBean.isSelected = true;
                                        break;
                                    }
                                }
                                mPayOptionBeans = beans;
                                // Fallback when no item is flagged: with three options and none
                                // default, the first one is selected and marked, so charge always
                                // has a channel once a list has loaded.
                                if (mSelectedBean == null) {
                                    mSelectedBean = mPayOptionBeans.get(0);
                                    mSelectedBean.isSelected = true;
                                }

                                // With five options, only items 0 and 1 are shown and the "more"
                                // link appears; with one or two options, the whole list is shown
                                // and the link stays hidden.
                                if (mPayOptionBeans.size() > 2) {
                                    tvMore.setVisibility(View.VISIBLE);
                                    mOptionRecyclerAdapter.setItems(mPayOptionBeans.subList(0, 2));
                                } else {
                                    tvMore.setVisibility(View.GONE);
                                    mOptionRecyclerAdapter.setItems(mPayOptionBeans);
                                }
                            }
                        }

                    }
                });

    }

    /**
     * Registers the close receiver, then wires the adapter, layout manager and selection listener
     * before any data arrives.
     */
    private void initStart() {
        mMyBroadcastReceiver = new ChargeCloseReceiver();
        IntentFilter intentFilter = new IntentFilter("com.boluoyue.chat.chargeclose");
        registerReceiver(mMyBroadcastReceiver, intentFilter);

        mOptionRecyclerAdapter = new PayOptionAdapter(this);
        mPayOptionRv.setAdapter(mOptionRecyclerAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mPayOptionRv.setLayoutManager(mLayoutManager);
        mPayOptionRv.setNestedScrollingEnabled(false);
        mOptionRecyclerAdapter.setOnItemSelectedListener(new PayOptionAdapter.OnPayOptionSelectedListener() {
            @Override
            public void onSelected(SZPayOptionBean payOptionBean) {
                // A null selection is ignored, so the previous choice stays in place rather than
                // being cleared.
                if (payOptionBean != null) {
                    mSelectedBean = payOptionBean;
                }
            }
        });

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the trimmed two-item view with the full list and hides the link, which
                // is visible only after the trim branch ran.
                mOptionRecyclerAdapter.setItems(mPayOptionBeans);
                tvMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates an order for the package id taken from the launching intent, using the chosen
     * channel's payType and t_id plus the WeChat app id. On status 1 it reads payUrl and
     * aliPayForm from m_object.
     */
    private void payAliForGold(int chargeID, int payType, int id, int isWeb) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getLoginUserId());
        param.put("setMealId", String.valueOf(chargeID));
        param.put("payType", String.valueOf(payType));
        param.put("payDeployId", String.valueOf(id));
        param.put("appWxId", AppConstants.wxAppId);

        String url = "https://server.example/api/app/createVipStoreOrder.html";
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(url);
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        requestBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String logText = "Vip支付: " + response;
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObj = JSON.parseObject(response);
                            final int m_istatus = jsonObj.getIntValue("m_istatus");
                            final String m_strMessage = jsonObj.getString("m_strMessage");

                            if (m_istatus == 1) {
                                String url = jsonObj.getJSONObject("m_object").getString("payUrl");
                                String aliForm = jsonObj.getJSONObject("m_object").getString("aliPayForm");
                                // isWeb 1 sends payUrl to an external browser; any other value
                                // shows the in-app payment fragment with the URL, the form and
                                // mode "2".
                                if (isWeb == 1) {
                                    openBrowser(SZVipNotEnoughActivity.this, url);
                                } else {
                                    // Showing a DialogFragment commits a fragment transaction,
                                    // which throws once state has been saved, so the fragment is
                                    // skipped when the screen is finishing or already saved.
                                    if (SZVipNotEnoughActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                                        return;
                                    }
                                    payH5Fragment = SZPayH5Fragment.newInstance(url, aliForm, "2");
                                    payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                }
                            } else {
                                // A non-1 status shows the server's message as a toast only when
                                // one was sent.
                                if (!TextUtils.isEmpty(m_strMessage)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), m_strMessage);
                                }
                                String failureText = "支付失败返回信息: " + m_strMessage;
                            }
                        }
                    }
                });
    }

    /**
     * Posts the same signed order request to the same endpoint as payAliForGold, but on success
     * reads mweb_url and Referer and treats payType -6 as a WeChat mini-program launch.
     */
    private void payForVip(int chargeID, int payType, int id, int isWeb) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getLoginUserId());
        param.put("setMealId", String.valueOf(chargeID));
        param.put("payType", String.valueOf(payType));
        param.put("payDeployId", String.valueOf(id));
        param.put("appWxId", AppConstants.wxAppId);

        String url = "https://server.example/api/app/createVipStoreOrder.html";
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(url);
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        requestBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logMessage("Vip支付: " + response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObj = JSON.parseObject(response);
                            final int m_istatus = jsonObj.getIntValue("m_istatus");
                            final String m_strMessage = jsonObj.getString("m_strMessage");

                            if (m_istatus == 1) {
                                String url = jsonObj.getJSONObject("m_object").getString("mweb_url");
                                String referer = jsonObj.getJSONObject("m_object").getString("Referer");
                                if (isWeb == 1) {
                                    openBrowser(SZVipNotEnoughActivity.this, url);
                                } else {
                                    // For -6, mweb_url is parsed into WXInfo; a null result shows
                                    // a failure toast and nothing is launched.
                                    if(payType==-6){
                                        WXInfo wxInfo = WXInfoParser.parseWXInfo(url);
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        if (wxInfo != null) {
                                            req.userName = wxInfo.getReq_user_name();
                                            // The WeChat API instance is created with the app id
                                            // from the parsed info, not from AppConstants.
                                            IWXAPI api = WXAPIFactory.createWXAPI(SZVipNotEnoughActivity.this, wxInfo.getOpenAppId());
                                            req.miniprogramType = 0;
                                            // A path that already has a query is used unchanged.
                                            // Otherwise, a path such as "pages/pay" becomes
                                            // "pages/pay?orderNo=<order>&money=<money>&body=<body>",
                                            // built from the parsed fields.
                                            if (wxInfo.getReq_path().contains("?")) {
                                                req.path = wxInfo.getReq_path();
                                            } else {
                                                req.path = wxInfo.getReq_path() + "?orderNo=" + wxInfo.getOrder_no() + "&money="
                                                        + wxInfo.getMoney() + "&body=" + wxInfo.getBody();
                                            }
                                            api.sendReq(req);
                                        }else{
                                            ToastUtil.showToastText("小程序支付失败");
                                        }
                                    }
                                    else{
                                        if (SZVipNotEnoughActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                                            return;
                                        }
                                        // Non-browser, non-mini-program results open the payment
                                        // fragment with the URL, the Referer value and mode "1".
                                        payH5Fragment = SZPayH5Fragment.newInstance(url, referer, "1");
                                        payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                    }

                                }
                            } else {
                                if (!TextUtils.isEmpty(m_strMessage)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), m_strMessage);
                                }
                                String failureText = "支付失败返回信息: " + m_strMessage;
                            }
                        }
                    }
                });
    }

    /**
     * Builds a QR code dialog for the given URL and id, keeping it in messageDialog, and shows it.
     */
    private void showSracn(String url, int id) {
        messageDialog = new QrCodeDialog(mContext, url,id);
        messageDialog.show();
    }


    /**
     * Supplies the layout the base activity inflates as this screen's content.
     */
    @Override
    protected View getContentView() {
        return inflate(R.layout.vip_pay_item);
    }

    /**
     * Close views simply finish. Charge first passes SubmitGuard, and when the guard refuses, a
     * "submitting order" toast is shown instead.
     */
    @OnClick({R.id.iv_gb, R.id.charge_tv, R.id.top_v})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gb:
            case R.id.top_v:
                finish();
                break;
            case R.id.charge_tv:
                if (SubmitGuard.canSubmit()) {
                    if (mSelectedBean == null) {
                        ToastUtil.showToastResIn(mContext, R.string.please_choose_pay_way_one);
                        return;
                    }
                    int payType = mSelectedBean.payType;

                    // payTypes -10 and -9 are handled before the package id check, so they work
                    // even when the intent carries no "id" extra.
                    if (payType == -10) {
                        new ServiceWechatDialog(this).show();
                        return;
                    }
                    if (payType == -9) {
                        // For -9, the encoded user id is appended as a "uid" query to the
                        // channel's h5Url, and the result is opened in a browser.
                        String uid = UidEncoder.encode(getLoginUserId());
                        openBrowser(this, mSelectedBean.h5Url + "?uid=" + uid);
                        return;
                    }
                    // A missing "id" extra reads as 0, which is treated as no package chosen.
                    int selectedId = getIntent().getIntExtra("id", 0);
                    if (selectedId == 0) {
                        ToastUtil.showToastResIn(mContext, R.string.please_choose_money);
                        return;
                    }

                    // For example, payType -4 goes to payAliForGold and -7 to payForVip; any
                    // payType not listed falls to default and does nothing.
                    switch (mSelectedBean.payType) {
                        case -8:
                        case -1:
                        case -4:
                            payAliForGold(selectedId, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                            break;
                        case -2:
                        case -3:
                        case -6:
                        case -7:
                            payForVip(selectedId, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToastText("正在提交订单...");
                }
                break;

        }
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        // The header is turned off, then initStart must precede getChargeOption because the fetch
        // callback uses the adapter it creates.
        needHeader(false);

        initStart();
        getChargeOption();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered in initStart, so it is released here to balance that
        // registration.
        super.onDestroy();
        unregisterReceiver(mMyBroadcastReceiver);
    }

    /**
     * Every broadcast matching the filter set in initStart finishes the activity, whatever the
     * intent carries.
     */
    class ChargeCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播直接关闭
            finish();
        }
    }


    /**
     * Starts an ACTION_VIEW intent for the parsed URL, letting whatever app handles that URI open
     * it.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}

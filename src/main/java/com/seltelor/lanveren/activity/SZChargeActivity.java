/*
 * Runs a recharge screen. On start it registers a close broadcast receiver and an EventBus
 * subscriber, then requests the account balance and the pay-option list; each request posts one
 * signed "param" built from a map that always carries the login user id. Choosing a pay option,
 * whether by the server default, the first-item fallback or the option adapter's callback, decides
 * which price packages fill the second grid. The pay button checks a submit guard, the chosen
 * option and the chosen package, then routes by the option's payType to an order request. The
 * reply opens a browser, a WeChat mini program, a QR dialog or an H5 payment fragment, and a later
 * "gold" event refreshes the balance and closes the QR dialog.
 */
package com.seltelor.lanveren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.ChargeAdapter;
import app.adapter.ChargePayOptionAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.bean.SZChargeListBean;
import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.bean.WXInfo;
import com.seltelor.lanveren.fragment.SZPayH5Fragment;
import com.lanveren.util.DensityUtil;
import com.seltelor.lanveren.view.QrCodeDialog;
import com.seltelor.lanveren.view.ServiceWechatDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanveren.util.GridSpacingDecoration;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.SubmitGuard;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.UidEncoder;
import com.lanveren.util.WXInfoParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import app.config.AppConstants;

import okhttp3.Request;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class SZChargeActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.gold_number_tv)
    TextView mGoldNumberTv;
    @BindView(R.id.pay_option_rv)
    RecyclerView mPayOptionRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_vip)
    TextView tv_vip;

    private ChargePayOptionAdapter mOptionRecyclerAdapter;
    private ChargeAdapter mAdapter;
    /**
     * Replaced as a whole by the server list in getChargeOption; the initial empty list is never
     * handed to the adapter.
     */
    private List<SZPayOptionBean> mPayOptionBeans = new ArrayList<>();
    /**
     * Currently chosen pay option, read by onClick to route the payment. While it is null, the pay
     * button stops at the choose-pay-way toast once the submit guard has passed.
     */
    private SZPayOptionBean mSelectedBean;
    private SZPayH5Fragment payH5Fragment;
    /**
     * Static flag that is true from onContentAdded until onDestroy, so other classes can read it
     * without an instance.
     */
    public static boolean isChatting = false;
    /**
     * Holds the QR dialog created by showSracn so the "gold" event can dismiss it.
     */
    QrCodeDialog messageDialog;
    /**
     * Created and registered in initStart and unregistered in onDestroy.
     */
    private CloseReceiver mMyBroadcastReceiver;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_new_charge_layout);
    }

    @Override
    protected void onContentAdded() {
        isChatting = true;
        setTitle(R.string.charge_gold);
        setRightText(R.string.detail);
        setRightTextSize(12);
        // initStart must run before the requests below, because their callbacks use the adapters
        // it creates.
        initStart();
        getMyGold();
        getChargeOption();
        EventBus.getDefault().register(this);
    }

    /**
     * Sets up the close receiver, pull-to-refresh and the two three-column grids: pay options on
     * top, price packages below.
     */
    private void initStart() {
        mMyBroadcastReceiver = new CloseReceiver();
        // Any broadcast with this action finishes the activity through CloseReceiver.
        IntentFilter intentFilter = new IntentFilter("com.boluoyue.chat.chargeclose");
        registerReceiver(mMyBroadcastReceiver, intentFilter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads only the balance, not the options or packages. The
                // spinner closes after a fixed 1000 ms delay, not when the request completes.
                getMyGold();
                mRefreshLayout.finishRefresh(1000);
            }
        });
        mOptionRecyclerAdapter = new ChargePayOptionAdapter(SZChargeActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int screenWidth = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
        int width = DensityUtil.dp2px(mContext, 102);
        // Gap is the screen width minus 20 dp, less three 102 dp cells, divided by six with
        // integer division. For example, a 1080 px screen at density 3 gives (1020 − 918) / 6 = 17
        // px.
        int wS = (screenWidth - width * 3) / 6;
        mPayOptionRv.addItemDecoration(new GridSpacingDecoration(wS, SZChargeActivity.this));
        mPayOptionRv.setLayoutManager(gridLayoutManager);
        mPayOptionRv.setNestedScrollingEnabled(false);
        mPayOptionRv.setAdapter(mOptionRecyclerAdapter);
        mOptionRecyclerAdapter.setOnSelectListener(new ChargePayOptionAdapter.OnSelectListener() {
            @Override
            public void onSelected(SZPayOptionBean bean) {
                // Each selection replaces mSelectedBean and reloads the packages for its payType.
                // A null bean is ignored and the previous choice stays.
                if (bean != null) {
                    mSelectedBean = bean;
                    getChargeList(mSelectedBean.payType);
                }
            }
        });
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        int screenWidth1 = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
        int width1 = DensityUtil.dp2px(mContext, 110);
        // Same spacing rule with 110 dp cells: at 1080 px and density 3 this gives (1020 − 990) /
        // 6 = 5 px.
        int wS1 = (screenWidth1 - width1 * 3) / 6;
        mContentRv.addItemDecoration(new GridSpacingDecoration(wS1, SZChargeActivity.this));
        mContentRv.setLayoutManager(gridLayoutManager1);
        mAdapter = new ChargeAdapter(SZChargeActivity.this);
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setAdapter(mAdapter);
    }

    /**
     * Sends the payType twice, as t_end_type and as payType, with pageLocation fixed at "0". The
     * loading dialog shows from onBefore until onAfter.
     */
    private void getChargeList(final int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("pageLocation", "0");
        params.put("t_end_type", String.valueOf(payType));
        params.put("payType", String.valueOf(payType));
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getRechargeDiscount.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseListResponse<SZChargeListBean>>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SZBaseListResponse<SZChargeListBean> response, int id) {
                        // Skips the view update once the activity is finishing, since the reply
                        // can arrive after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        // With a status other than 1 or a null list, the grid keeps the packages
                        // it already shows.
                        if (response != null && response.m_istatus == 1) {
                            List<SZChargeListBean> list = response.m_object;
                            if (list != null) {
                                // Clears the old selection before the new items arrive, so a
                                // package chosen under another pay option is not kept.
                                mAdapter.clearSelection();
                                // Defaults are marked only when there are at least two packages,
                                // so a single package arrives unselected. Every item with t_is_def
                                // equal to 1 is marked, so two defaults would both be flagged.
                                if (list.size() > 1) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).t_is_def == 1) {
                                            list.get(i).isSelected = true;
                                        }
                                    }
                                }
                                mAdapter.setItems(list);
                            }
                        }

                    }
                });
    }

    /**
     * Sends type as the integer 1, unlike the string values in the other requests. This method
     * does not fetch any packages itself.
     */
    private void getChargeOption() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("type", 1);
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getAppPayConfigList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseListResponse<SZPayOptionBean>>() {

            @Override
            public void onResponse(SZBaseListResponse<SZPayOptionBean> response, int id) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    List<SZPayOptionBean> list = response.m_object;
                    if (list != null && list.size() > 0) {
                        // Takes the first option whose isdefault equals 1 and stops, so any later
                        // defaults stay unselected.
                        for (SZPayOptionBean bean : list
                        ) {
                            if (bean.isdefault == 1) {
                                mSelectedBean = bean;
                                mSelectedBean.isSelected = true;
                                break;
                            }
                        }
                        // The fallback below runs only while mSelectedBean is still null, so an
                        // option chosen before this reply arrived is kept. An empty or null list
                        // leaves everything unchanged.
                        mPayOptionBeans = list;
                        // fall back to the first option when none is marked as default
                        if (mSelectedBean == null) {
                            mSelectedBean = mPayOptionBeans.get(0);
                            mSelectedBean.isSelected = true;
                        }
                        mOptionRecyclerAdapter.setItems(mPayOptionBeans);

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onContentAdded. The null check covers the case where
        // initStart never created the receiver.
        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
        isChatting = false;

    }

    /**
     * EventBus subscriber for String events on the main thread. Only the exact text "gold" reacts:
     * it refreshes the balance and dismisses the QR dialog, which is only ever created for payType
     * -7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gold(String str) {
        if (str.equals("gold")) {
            getMyGold();
            if (messageDialog != null) {
                messageDialog.dismiss();
            }
        }


    }

    /**
     * Shows the balance amount as plain text. A status other than 1, or a null object, leaves the
     * old value on screen.
     */
    private void getMyGold() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getQueryUserBalance.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            SZBalanceBean bean = response.m_object;
                            if (bean != null) {
                                mGoldNumberTv.setText(String.valueOf(bean.amount));
                            }

                        }
                    }
                });
    }

    /**
     * Order of checks on the pay button: submit guard first, then a pay option, then the payTypes
     * -10 and -9 that need no package, and only then a selected package.
     */
    @OnClick({
            R.id.right_text,
            R.id.go_pay_tv,
            R.id.tv_vip
    })
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //余额明细
            case R.id.right_text:
                //点击右侧的文本
                startActivity(new Intent(getApplicationContext(), SZAccountBalanceActivity.class));
                break;
            //充值
            case R.id.go_pay_tv:
                // When SubmitGuard.canSubmit returns false, only a toast is shown and no order is
                // sent.
                if (!SubmitGuard.canSubmit()) {
                    ToastUtil.showToastText("正在提交订单...");
                    return;
                }
                if (mSelectedBean == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_choose_pay_way);
                    return;
                }
                if (mSelectedBean.payType == -10) {
                    new ServiceWechatDialog(this).show();
                    return;
                }
                if (mSelectedBean.payType == -9) {
                    // The browser receives h5Url followed by "?uid=" and the encoded login user
                    // id.
                    String userId = UidEncoder.encode(getLoginUserId());
                    openBrowser(this, mSelectedBean.h5Url + "?uid=" + userId);
                    return;
                }
                SZChargeListBean bean = mAdapter.getSelectedBean();
                if (bean == null) {
                    ToastUtil.showToastResIn(mContext, R.string.please_choose_money);
                    return;
                }
                // Both order paths receive the package t_id as setMealId, the option's payType,
                // the option's t_id as payDeployId, and isWeb. A payType not listed here does
                // nothing, even after every check has passed.
                switch (mSelectedBean.payType) {
                    case -8:
                    case -1:
                    case -4:
                        payAliForGold(bean.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                        break;
                    case -7:
                    case -6:
                    case -3:
                    case -2:
                        payForGold(bean.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_vip:
                startActivity(new Intent(SZChargeActivity.this, SZNewVipCenterActivity.class));
                break;

        }
    }

    /**
     * Creates an order with the package, pay option and configured WeChat app id, then acts on the
     * mweb_url in the reply's m_object. A network error only shows the system error toast.
     */
    private void payForGold(final int setMealId, final int payType, final int payDeployId, final int isWeb) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("setMealId", String.valueOf(setMealId));
        params.put("payType", String.valueOf(payType));
        params.put("payDeployId", String.valueOf(payDeployId));
        params.put("appWxId", AppConstants.wxAppId);
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/createGoldStoreOrder.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        String msg = "Vip支付: " + response;

                        // An empty reply is ignored; otherwise the JSON is read field by field
                        // instead of through a typed response.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object;
                            object = JSON.parseObject(response);
                            int status = object.getInteger("m_istatus");
                            String messageStr = object.getString("m_strMessage");
                            if (status == 1) {
                                String mwebUrl = object.getJSONObject("m_object").getString("mweb_url");
                                String referer = object.getJSONObject("m_object").getString("Referer");
                                // isWeb equal to 1 takes precedence over payType and sends
                                // mweb_url straight to the browser.
                                if (isWeb == 1) {
                                    openBrowser(SZChargeActivity.this, mwebUrl);
                                } else {
                                    if (payType == -6) {
                                        // open the WeChat mini program that handles the payment
                                        WXInfo wxInfo = WXInfoParser.parseWXInfo(mwebUrl);
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = wxInfo.getReq_user_name();
                                        IWXAPI api = WXAPIFactory.createWXAPI(SZChargeActivity.this, wxInfo.getOpenAppId());
                                        req.miniprogramType = 0;
                                        // A path that already has a query string is used
                                        // unchanged; otherwise the order fields are appended. For
                                        // example, path "pages/pay" with order "A1", money "10"
                                        // and body "item" gives
                                        // "pages/pay?orderNo=A1&money=10&body=item".
                                        if (wxInfo.getReq_path().contains("?")) {
                                            req.path = wxInfo.getReq_path();
                                        } else {
                                            req.path = wxInfo.getReq_path() + "?orderNo=" + wxInfo.getOrder_no() + "&money=" + wxInfo.getMoney() + "&body=" + wxInfo.getBody();
                                        }
                                        api.sendReq(req);
                                    } else if (payType == -7) {
                                        // payType -7 shows mweb_url in a QR dialog, kept in
                                        // messageDialog so the "gold" event can close it.
                                        showSracn(mwebUrl, -7);
                                    } else {
                                        // Showing a DialogFragment after the state is saved
                                        // throws, so in that case nothing is shown. payTypes -2
                                        // and -3 reach this branch and pass the Referer value with
                                        // mode "1".
                                        if (getSupportFragmentManager().isStateSaved()) {
                                            return;
                                        }
                                        payH5Fragment = SZPayH5Fragment.newInstance(mwebUrl, referer, "1");
                                        payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                    }
                                }
                            } else {
                                // With a status other than 1, the server message is toasted when
                                // it is not empty.
                                if (!TextUtils.isEmpty(messageStr)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), messageStr);
                                }
                                msg = "支付失败返回信息: " + messageStr;
                            }

                        }
                    }
                });
    }

    class CloseReceiver extends BroadcastReceiver {

        /**
         * Finishes the activity on any broadcast it receives, without reading the intent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Starts an ACTION_VIEW intent on the given context. If no app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Same order endpoint as payForGold, but this path reads payUrl and aliPayForm.
     */
    private void payAliForGold(final int setMealId, final int payType, final int payDeployId, final int isWeb) {
        // Builds the same parameter map as payForGold, so the two methods differ only in how they
        // use the reply.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("setMealId", String.valueOf(setMealId));
        params.put("payType", String.valueOf(payType));
        params.put("payDeployId", String.valueOf(payDeployId));
        params.put("appWxId", AppConstants.wxAppId);
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/createGoldStoreOrder.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String msg = "Vip支付: " + response;
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object;
                            object = JSON.parseObject(response);
                            int status = object.getInteger("m_istatus");
                            String messageStr = object.getString("m_strMessage");
                            if (status == 1) {
                                String payUrl = object.getJSONObject("m_object").getString("payUrl");
                                String aliPayForm = object.getJSONObject("m_object").getString("aliPayForm");
                                // isWeb equal to 1 opens payUrl in the browser. Otherwise payUrl
                                // and aliPayForm go to the H5 fragment with mode "2".
                                if (isWeb == 1) {
                                    openBrowser(SZChargeActivity.this, payUrl);
                                } else {
                                    // The finishing and saved-state checks guard only the fragment
                                    // path; the browser path runs without them.
                                    if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
                                        return;
                                    }
                                    payH5Fragment = SZPayH5Fragment.newInstance(payUrl, aliPayForm, "2");
                                    payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                }
                            } else {
                                if (!TextUtils.isEmpty(messageStr)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), messageStr);
                                }
                                msg = "支付失败返回信息: " + messageStr;
                            }

                        }
                    }
                });
    }

    /**
     * Each call replaces the messageDialog reference, so only the latest QR dialog can be
     * dismissed by the "gold" event.
     */
    private void showSracn(String url, int payType) {
        messageDialog = new QrCodeDialog(mContext, url, payType);
        messageDialog.show();

    }


}

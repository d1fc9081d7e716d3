/*
 * Runs a gold recharge screen: it loads payment options and the user's balance, loads recharge
 * packages when a payment option is chosen, and on the charge button creates an order whose result
 * goes to a browser, an H5 dialog, a WeChat mini program or a QR code dialog. mSelectedBean ties
 * these together: PayOptionCallback sets it, the adapter listener replaces it, and onClick reads
 * it to pick a payment path. Setup in onContentAdded precedes the requests because their callbacks
 * write into adapters it creates. A broadcast receiver registered at setup finishes the screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ChargeListAdapter;
import app.adapter.NotPayOptionAdapter;
import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.RechargeStatusBean;
import com.seltelor.lanveren.bean.SZChargeListBean;
import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.bean.WXInfo;
import com.seltelor.lanveren.fragment.SZPayH5Fragment;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.GridSpacingDecoration;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

public class SZGoldNotEnoughActivity extends SZBaseActivity {
    @BindView(R.id.iv_is_first)
    ImageView mFirstIv;
    @BindView(R.id.tv_gold)
    TextView mGoldTv;
    /**
     * Registered in initStart and unregistered in onDestroy; it finishes this screen when its
     * broadcast arrives.
     */
    private ChargeCloseReceiver mMyBroadcastReceiver;
    private NotPayOptionAdapter mOptionRecyclerAdapter;
    @BindView(R.id.content_pay_way)
    RecyclerView mPayOptionRv;
    /**
     * Chosen payment option, written by PayOptionCallback and the option selection listener and
     * read by onClick; while it is null the charge button only shows a prompt to choose a payment
     * way.
     */
    private SZPayOptionBean mSelectedBean;
    private ChargeListAdapter mVipMoneyRecyclerAdapter;
    QrCodeDialog messageDialog;
    private SZPayH5Fragment payH5Fragment;
    @BindView(R.id.rl_is_first)
    RelativeLayout rl_is_first;
    /**
     * Starts as an empty list and is replaced wholesale by the server's list in PayOptionCallback,
     * which then indexes it for the fallback choice.
     */
    private List<SZPayOptionBean> mPayOptionBeans = new ArrayList();

    /**
     * Fills the package grid; a response is dropped when the activity is finishing, the body is
     * null, the status is not 1 or the list is empty, so the packages already shown stay in place.
     */
    class ChargeListCallback extends BaseResponseCallback<SZBaseListResponse<SZChargeListBean>> {
        ChargeListCallback() {
        }

        @Override
        public void onResponse(SZBaseListResponse<SZChargeListBean> sZBaseListResponse, int i) {
            if (!SZGoldNotEnoughActivity.this.isFinishing() && sZBaseListResponse != null && sZBaseListResponse.m_istatus == 1) {
                List<SZChargeListBean> list = sZBaseListResponse.m_object;
                if (list != null && list.size() > 0) {
                    dealBean(list);
                }
            }
        }
    }

    /**
     * Picks the initial payment option and hands the whole list to the option adapter.
     */
    class PayOptionCallback extends BaseResponseCallback<SZBaseListResponse<SZPayOptionBean>> {
        PayOptionCallback() {
        }

        @Override
        public void onResponse(SZBaseListResponse<SZPayOptionBean> sZBaseListResponse, int i) {
            if (!SZGoldNotEnoughActivity.this.isFinishing() && sZBaseListResponse != null && sZBaseListResponse.m_istatus == 1) {
                List<SZPayOptionBean> list = sZBaseListResponse.m_object;
                if (list != null && list.size() > 0) {
                    // The first option with isdefault == 1 wins and the loop stops there. Example:
                    // flags [0, 1, 1] select index 1 only.
                    for (SZPayOptionBean sZPayOptionBean : list) {
                        if (sZPayOptionBean.isdefault == 1) {
                            SZGoldNotEnoughActivity.this.mSelectedBean = sZPayOptionBean;
                            SZGoldNotEnoughActivity.this.mSelectedBean.isSelected = true;
                            break;
                        }
                    }
                    SZGoldNotEnoughActivity.this.mPayOptionBeans = list;
                    // no default option from the server: select the first one
                    if (SZGoldNotEnoughActivity.this.mSelectedBean == null) {
                        SZGoldNotEnoughActivity sZGoldNotEnoughActivity = SZGoldNotEnoughActivity.this;
                        sZGoldNotEnoughActivity.mSelectedBean = (SZPayOptionBean) sZGoldNotEnoughActivity.mPayOptionBeans.get(0);
                        SZGoldNotEnoughActivity.this.mSelectedBean.isSelected = true;
                    }
                    // The adapter gets the list after isSelected is set, so the chosen option is
                    // already flagged when it receives the beans.
                    SZGoldNotEnoughActivity.this.mOptionRecyclerAdapter.setPayOptions(SZGoldNotEnoughActivity.this.mPayOptionBeans);
                }
            }
        }
    }

    /**
     * Marks each package with t_is_def == 1 as selected and passes all packages, in server order,
     * to the package adapter.
     */
    private void dealBean(List<SZChargeListBean> itemList) {
        List<SZChargeListBean> sZChargeListBeans = new ArrayList<>();
        SZChargeListBean charge = null;
        for (int i = 0; i < itemList.size(); i++) {
            charge = itemList.get(i);
            if (charge.t_is_def == 1) {
                charge.isSelected = true;
                sZChargeListBeans.add(charge);
            } else {
                sZChargeListBeans.add(charge);
            }
        }
        SZGoldNotEnoughActivity.this.mVipMoneyRecyclerAdapter.setCharges(sZChargeListBeans);
    }

    /**
     * Loads the packages for one payment type, sending the same value as both t_end_type and
     * payType. In this class it runs only from the option selection listener.
     */
    private void getChargeList(int paytype) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", SZGoldNotEnoughActivity.this.getLoginUserId());
        param.put("pageLocation", "1");
        param.put("t_end_type", paytype + "");
        param.put("payType", paytype + "");
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://server.example/api/app/getRechargeDiscount.html");
        // Every request in this class sends its map through SignedParamsBuilder as a single form
        // field named param rather than as separate fields.
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        formBuilder.build().execute(new ChargeListCallback());
    }

    /**
     * Requests the payment option list with type fixed to 1; PayOptionCallback handles the answer.
     */
    private void getChargeOption() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getLoginUserId());
        param.put("type", "1");
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://server.example/api/app/getAppPayConfigList.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        formBuilder.build().execute(new PayOptionCallback());
    }

    /**
     * Builds both grids, their adapters and the close receiver; this must happen before any
     * request goes out, because the callbacks write into the adapters created here.
     */
    private void initStart() {
        RecyclerView contentRv = (RecyclerView) findViewById(R.id.content_rv);
        GridLayoutManager sYRecyclerLayoutManager = new GridLayoutManager(mContext, 3);
        // spacing left over by three items in one row
        int sizeWidth = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30f);
        int itemWidth = (DensityUtil.dp2px(mContext, 110.0f));
        // The leftover width after a 30dp margin and three 110dp items is split into six shares.
        // Example: a 1440px screen at density 3 gives 1440 - 90 = 1350, minus 3 * 330 = 990 leaves
        // 360, so the spacing is 60px.
        GridSpacingDecoration decoration = new GridSpacingDecoration((sizeWidth - (itemWidth * 3)) / 6, this);
        contentRv.addItemDecoration(decoration);
        contentRv.setLayoutManager(sYRecyclerLayoutManager);
        mVipMoneyRecyclerAdapter = new ChargeListAdapter(mContext);
        contentRv.setAdapter(mVipMoneyRecyclerAdapter);
        mMyBroadcastReceiver = new ChargeCloseReceiver();
        IntentFilter filter = new IntentFilter("com.boluoyue.chat.chargeclose");
        registerReceiver(mMyBroadcastReceiver, filter);
        mOptionRecyclerAdapter = new NotPayOptionAdapter(this);
        mPayOptionRv.setAdapter(mOptionRecyclerAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The option grid repeats the calculation with 107dp items: 1350 - 3 * 321 = 387, and
        // integer division by 6 gives 64px.
        sizeWidth = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30f);
        itemWidth = DensityUtil.dp2px(mContext, 107.0f);
        GridSpacingDecoration tagGridItemDecoration = new GridSpacingDecoration((sizeWidth - (itemWidth * 3)) /
                6, this);
        mPayOptionRv.addItemDecoration(tagGridItemDecoration);
        mPayOptionRv.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so this grid does not scroll on its own inside an
        // enclosing scrolling parent.
        mPayOptionRv.setNestedScrollingEnabled(false);

        // Choosing an option replaces mSelectedBean and reloads the packages for that option's
        // payType, so the package grid follows the option picked.
        mOptionRecyclerAdapter.setPayOptionSelectListener(new NotPayOptionAdapter.NotPayOptionSelectListener() {
            @Override
            public void onPayOptionSelected(SZPayOptionBean sZPayOptionBean) {
                // A null bean is ignored, leaving the previous selection and packages untouched.
                if (sZPayOptionBean != null) {
                    mSelectedBean = sZPayOptionBean;
                    getChargeList(sZPayOptionBean.payType);
                }
            }
        });
    }

    /**
     * Creates a gold order for package t_id using payment config id. When isweb is 1 the
     * response's payUrl opens in the external browser; otherwise payUrl and aliPayForm go to an H5
     * dialog with "2" as the third argument. onClick sends payTypes -8, -4 and -1 here.
     */
    private void payAliForGold(int t_id, int payType, int id, int isweb) {
        Map<String, String> aliWeb = new HashMap<>();
        aliWeb.put("userId", getLoginUserId());
        aliWeb.put("setMealId", t_id + "");
        aliWeb.put("payType", payType + "");
        aliWeb.put("payDeployId", id + "");
        aliWeb.put("appWxId", AppConstants.wxAppId);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://server.example/api/app/createGoldStoreOrder.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(aliWeb));
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(String s, int i) {
                StringBuilder sb = new StringBuilder();
                sb.append("Vip支付: ");
                sb.append(s);
                // An empty body is ignored without any message to the user.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int istatus = jsonObject.getInteger("m_istatus");
                    String m_strMessage = jsonObject.getString("m_strMessage");
                    if (istatus == 1) {
                        String aliPay = jsonObject.getJSONObject("m_object").getString("payUrl");
                        String zfb_html = jsonObject.getJSONObject("m_object").getString("aliPayForm");
                        if (isweb == 1) {
                            openBrowser(SZGoldNotEnoughActivity.this, aliPay);
                        } else {
                            // Showing a dialog fragment commits a fragment transaction, which
                            // throws once state is saved, so the dialog is skipped when the
                            // activity is finishing or has saved its state.
                            if (SZGoldNotEnoughActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                                return;
                            }
                            payH5Fragment = SZPayH5Fragment.newInstance(aliPay, zfb_html, "2");
                            SZPayH5Fragment sZPayH5Fragment = payH5Fragment;
                            sZPayH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                        }
                    } else {
                        if (!TextUtils.isEmpty(m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), m_strMessage);
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("支付失败返回信息: ");
                        sb2.append(m_strMessage);
                    }
                }
            }
        });
    }

    /**
     * Uses the same order endpoint as payAliForGold but reads mweb_url and branches on isweb
     * first, then payType: -6 launches a WeChat mini program, -7 shows a QR code, and other types
     * (-3 and -2 from onClick) open the H5 dialog with Referer and "1". With isweb 1, even -6 and
     * -7 go to the browser.
     */
    private void payForGold(int t_id, int payType, int id, int isweb) {
        Map<String, String> weixin = new HashMap<>();
        weixin.put("userId", getLoginUserId());
        weixin.put("setMealId", t_id + "");
        weixin.put("payType", payType + "");
        weixin.put("payDeployId", id + "");
        weixin.put("appWxId", AppConstants.wxAppId);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://server.example/api/app/createGoldStoreOrder.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(weixin));
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(String s, int i) {
                StringBuilder sb = new StringBuilder();
                sb.append("金币支付: ");
                sb.append(s);
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int istatus = jsonObject.getInteger("m_istatus");
                    String m_strMessage = jsonObject.getString("m_strMessage");
                    if (istatus == 1) {
                        String wx = jsonObject.getJSONObject("m_object").getString("mweb_url");
                        if (isweb == 1) {
                            openBrowser(SZGoldNotEnoughActivity.this, wx);
                        } else if (payType == -6) {
                            // pay through a WeChat mini program
                            WXInfo wxInfo = WXInfoParser.parseWXInfo(wx);
                            // The request goes through an API object created with the open app id
                            // parsed from the response and targets the release build of the mini
                            // program.
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = wxInfo.getReq_user_name();
                            IWXAPI api = WXAPIFactory.createWXAPI(SZGoldNotEnoughActivity.this, wxInfo
                                    .getOpenAppId());
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            // A path that already has a query string is used as is; otherwise
                            // order number, money and body are appended. Example: pages/pay with
                            // order A1, money 6 and body gold becomes
                            // pages/pay?orderNo=A1&money=6&body=gold.
                            if (wxInfo.getReq_path().contains("?")) {
                                req.path = wxInfo
                                        .getReq_path();
                            } else {
                                req.path = wxInfo
                                        .getReq_path() + "?orderNo=" + wxInfo
                                        .getOrder_no
                                        () + "&money=" + wxInfo
                                        .getMoney() + "&body=" +
                                        wxInfo
                                                .getBody();
                            }
                            api.sendReq(req);
                        } else if (payType == -7) {
                            // For -7 the mweb_url value itself is what the QR code dialog
                            // receives, along with the pay type.
                            showSracn(wx, payType);
                        } else {
                            String zfb_html = jsonObject.getJSONObject("m_object").getString("Referer");

                            if (SZGoldNotEnoughActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                                return;
                            }
                            payH5Fragment = SZPayH5Fragment.newInstance(wx, zfb_html, "1");
                            SZPayH5Fragment sZPayH5Fragment = payH5Fragment;
                            sZPayH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                        }
                    } else {
                        if (!TextUtils.isEmpty(m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), m_strMessage);
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("支付失败返回信息: ");
                        sb2.append(m_strMessage);
                    }
                }
            }
        });
    }

    /**
     * Keeps the new dialog in messageDialog, replacing the reference to any earlier one.
     */
    private void showSracn(String url, int payType) {
        messageDialog = new QrCodeDialog(mContext, url, payType);
        messageDialog.show();
    }

    /**
     * Fetches the gold balance and first-recharge status; on success it writes the balance and
     * shows the first-recharge banner only when firstRecharge is true. Errors go to the base
     * callback and leave both views as they were.
     */
    private void userBalanceAndRechargeStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://server.example/api/app/userBalanceAndRechargeStatus.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<RechargeStatusBean>>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(SZBaseResponse<RechargeStatusBean> sZBaseResponse, int i) {
                if (!SZGoldNotEnoughActivity.this.isFinishing()) {
                    if (sZBaseResponse != null && sZBaseResponse.m_istatus == 1) {
                        RechargeStatusBean rechargeStatusBean = sZBaseResponse.m_object;
                        if (rechargeStatusBean != null) {
                            mGoldTv.setText(String.valueOf(rechargeStatusBean.goldBalance));
                            if (rechargeStatusBean.firstRecharge) {
                                rl_is_first.setVisibility(View.VISIBLE);
                            } else {
                                rl_is_first.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // Supplies the layout inflated as this screen's content.
        return inflate(R.layout.sz_activity_gold_new_not_anouth_layout);
    }

    /**
     * All bound click targets land here; the first-recharge image opens the first-charge screen
     * and every other id goes through the switch.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_is_first) {
            switch (id) {
                case R.id.top_v:
                    finish();
                    return;
                case R.id.upgrade_tv:
                    startActivity(new Intent(getApplicationContext(), SZNewVipCenterActivity.class));
                    return;
                // The charge button checks, in order: the submit guard against an order already
                // being submitted, a chosen payment option, the two option types that need no
                // package (-10 opens a service dialog, -9 opens the option's h5Url with the
                // encoded user id as uid), and finally a chosen package before creating an order.
                case R.id.charge_tv:
                    if (!SubmitGuard.canSubmit()) {
                        ToastUtil.showToastText("正在提交订单...");
                        return;
                    } else if (mSelectedBean == null) {
                        ToastUtil.showToastResIn(mContext, R.string.please_choose_pay_way_one);
                        return;
                    } else if (mSelectedBean.payType == -10) {
                        new ServiceWechatDialog(this).show();
                        return;
                    } else if (mSelectedBean.payType == -9) {
                        openBrowser(this, mSelectedBean.h5Url + "?uid=" + UidEncoder.encode(getLoginUserId()));
                        return;
                    } else {
                        SZChargeListBean selCharge = mVipMoneyRecyclerAdapter.getSelectedCharge();
                        if (selCharge == null) {
                            ToastUtil.showToastResIn(mContext, R.string.please_choose_money);
                            return;
                        }
                        // Unknown payTypes reach default and do nothing; -7/-6 and -3/-2 both call
                        // payForGold, which tells them apart by payType.
                        switch (mSelectedBean.payType) {
                            case -8:
                            case -4:
                            case -1:
                                payAliForGold(selCharge.t_id, mSelectedBean.payType, mSelectedBean.t_id,
                                        mSelectedBean.isWeb);
                                return;
                            case -7:
                            case -6:
                                payForGold(selCharge.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean
                                        .isWeb);
                                return;
                            case -3:
                            case -2:
                                payForGold(selCharge.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean
                                        .isWeb);
                                return;
                            default:
                                return;
                        }
                    }
                default:
                    return;
            }
        } else {
            startActivity(new Intent(getApplicationContext(), FirstChargeActivity.class));
        }
    }

    /**
     * Order matters: the header is hidden, then initStart creates the adapters and registers the
     * receiver before the option and balance requests can call back into them.
     */
    @Override
    protected void onContentAdded() {
        needHeader(false);
        initStart();
        getChargeOption();
        userBalanceAndRechargeStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initStart.
        unregisterReceiver(mMyBroadcastReceiver);
    }

    /**
     * Opens str with an ACTION_VIEW intent; both callers pass this activity as the context, so no
     * new-task flag is needed.
     */
    public void openBrowser(Context context, String str) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        context.startActivity(intent);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    /**
     * Any broadcast matching the filter set in initStart closes this screen.
     */
    class ChargeCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}

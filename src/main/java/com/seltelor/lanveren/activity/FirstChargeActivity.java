/*
 * Shows a first-recharge screen: a three-column grid of amount packages from
 * getFirstRechargeDiscount, a gift row that follows the selected package, and a three-column grid
 * of payment methods from getAppPayConfigList. Both lists are requested in onContentAdded and
 * arrive asynchronously. mSelectedBean holds the chosen payment method and is written both by the
 * pay-method adapter's listener and by the getCharge response. Tapping the charge button checks
 * that method and the package adapter's selection, then shows a dialog, opens a browser, or calls
 * payForGold or payAliForGold. Those two post a signed order request and pass the returned URL to
 * a browser, an in-app H5 dialog fragment, a WeChat mini program or a QR dialog.
 */
package com.seltelor.lanveren.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.FirstOptionAdapter;
import app.adapter.FirstPayOptionAdapter;
import app.adapter.GiveListAdapter;
import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.FirstBean;
import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.bean.WXInfo;
import com.seltelor.lanveren.fragment.SZPayH5Fragment;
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

public class FirstChargeActivity extends SZBaseActivity {

    @BindView(R.id.money_rv)
    RecyclerView moneyRv;
    @BindView(R.id.give_rv)
    RecyclerView giveRv;
    @BindView(R.id.pay_option_rv)
    RecyclerView mPayOptionRv;
    @BindView(R.id.tv_first_charge)
    TextView mFirstTv;
    /**
     * Holds the amount packages; its getSelectedItem supplies the t_id sent as setMealId when an
     * order is created.
     */
    FirstOptionAdapter firstRecyclerAdapter;
    /**
     * One adapter serves every package selection; onSelected only swaps in the chosen package's
     * giveList.
     */
    GiveListAdapter firstGiveRecyclerAdapter;

    /**
     * Renders the payment methods; its selection listener is the only way a user tap changes
     * mSelectedBean.
     */
    FirstPayOptionAdapter newPayFirstRecyclerAdapter;
    /**
     * Replaced by the list from getCharge, and stays empty if that request fails or returns no
     * items.
     */
    private List<SZPayOptionBean> mPayOptionBeans = new ArrayList<>();
    @BindView(R.id.iv_black)
    ImageView iv_black;
    /**
     * Null until getCharge responds or the user picks a method, and the charge button shows a
     * toast while it is null. Its payType chooses the branch and its t_id is sent as payDeployId.
     */
    private SZPayOptionBean mSelectedBean;//当前默认支付方式
    /**
     * Each successful non-web order in either pay method replaces this with a newly shown H5
     * dialog.
     */
    private SZPayH5Fragment payH5Fragment;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_first_charge_layout);
    }

    @Override
    protected void onContentAdded() {
        // Turns off the base activity's header; the layout's own iv_black image closes the screen
        // instead.
        this.needHeader(false);
        firstRecyclerAdapter = new FirstOptionAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        moneyRv.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid moves with its scrolling parent rather than
        // scrolling by itself; the other two lists are set up the same way.
        moneyRv.setNestedScrollingEnabled(false);
        moneyRv.setAdapter(firstRecyclerAdapter);

        firstGiveRecyclerAdapter = new GiveListAdapter(this);

        // Requests the amount packages asynchronously; items flagged t_is_def == 1 arrive already
        // marked selected.
        getChargeOption();
        // Each package selection builds a new layout manager for the gift grid, because its column
        // count depends on that package's number of gifts.
        firstRecyclerAdapter.setOnItemSelectedListener(new FirstOptionAdapter.OnFirstOptionSelectedListener() {
            @Override
            public void onSelected(FirstBean bean) {
                // The gift grid has one column per gift so all gifts sit on a single row.
                // GridLayoutManager rejects a span count below 1, so an empty giveList still gets
                // one column.
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), Math.max(1, bean.giveList.size()));
                giveRv.setLayoutManager(layoutManager);
                giveRv.setNestedScrollingEnabled(false);
                giveRv.setAdapter(firstGiveRecyclerAdapter);
                firstGiveRecyclerAdapter.setItems(bean.giveList);
            }
        });

        iv_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //新的支付
        newPayFirstRecyclerAdapter = new FirstPayOptionAdapter(this);
        // Payment methods are also laid out three per row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        mPayOptionRv.setLayoutManager(layoutManager1);
        mPayOptionRv.setNestedScrollingEnabled(false);
        mPayOptionRv.setAdapter(newPayFirstRecyclerAdapter);

        // getCharge may already have set mSelectedBean to a default before the user taps anything
        // here.
        newPayFirstRecyclerAdapter.setPayOptionSelectListener(new FirstPayOptionAdapter.PayOptionSelectListener() {
            @Override
            public void onPayOptionSelected(SZPayOptionBean payOptionBean) {
                mSelectedBean = payOptionBean;
            }
        });

        //获取支付方式
        getCharge();

        // The checks run in a fixed order: the repeat-tap guard, then a payment method, then the
        // two methods that need no package, then a package, then dispatch by payType.
        mFirstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When SubmitGuard refuses, the else branch only shows an in-progress toast and no
                // request is sent.
                if (SubmitGuard.canSubmit()) {

                    if (mSelectedBean == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_choose_pay_way);
                        return;
                    }
                    // payType -10 only shows the customer-service dialog, so it works even when no
                    // package is chosen.
                    if (mSelectedBean.payType == -10) {
                        new ServiceWechatDialog(FirstChargeActivity.this).show();
                        return;
                    }
                    // payType -9 opens the method's h5Url in an external browser with the encoded
                    // login id appended. For example, h5Url P and encoded id E give P?uid=E. No
                    // order is created.
                    if (mSelectedBean.payType == -9) {
                        String uid = UidEncoder.encode(getLoginUserId());
                        openBrowser(FirstChargeActivity.this, mSelectedBean.h5Url + "?uid=" + uid);
                        return;
                    }

                    // The package selection is checked only after the two package-free methods
                    // have returned.
                    FirstBean mFirstBean = firstRecyclerAdapter.getSelectedItem();
                    if (mFirstBean == null) {
                        ToastUtil.showToastResIn(mContext, R.string.please_choose_money);
                        return;
                    }

                    // payType -2, -3, -6 and -7 go to payForGold, and -1, -4 and -8 go to
                    // payAliForGold. Any other payType matches no case, so nothing happens.
                    switch (mSelectedBean.payType) {

                        case -2:
                        case -3:
                        case -6:
                        case -7:
                            payForGold(mFirstBean.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                            break;
                        case -1:
                        case -4:
                        case -8:
                            payAliForGold(mFirstBean.t_id, mSelectedBean.payType, mSelectedBean.t_id, mSelectedBean.isWeb);
                            break;

                    }

                } else {
                    ToastUtil.showToastText("正在提交订单...");
                }
            }
        });
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. It is used for -9 methods and for orders
     * whose isWeb is 1.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 获取可选金额
     */
    private void getChargeOption() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        // Every request in this class is signed by SignedParamsBuilder into a single 'param' form
        // field.
        params.put("t_end_type", -1);

        String u = "https://api.example/api/app/getFirstRechargeDiscount.html";
        OkHttpUtils.post()
                .url(u)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<FirstBean>>() {

                    @Override
                    public void onResponse(SZBaseListResponse<FirstBean> response, int id) {
                        // A response that arrives while the activity is finishing is dropped, so a
                        // closing screen's adapter is not updated.
                        if (isFinishing()) {
                            return;
                        }
                        // Only status 1 with a non-empty list updates the grid; any other result
                        // leaves it empty and shows no message.
                        if (response != null && response.m_istatus == 1) {
                            List<FirstBean> itemsBeans = response.m_object;
                            if (itemsBeans != null && itemsBeans.size() > 0) {
                                FirstBean mItemsBean;
                                List<FirstBean> mBeanList = new ArrayList<>();
                                for (int i = 0; i < itemsBeans.size(); i++) {
                                    mItemsBean = itemsBeans.get(i);
                                    // Every package with t_is_def == 1 is marked selected before
                                    // the list reaches the adapter; the other packages are copied
                                    // unchanged.
                                    if (mItemsBean.t_is_def == 1) {
                                        mItemsBean.isSelected = true;
                                    }
                                    mBeanList.add(mItemsBean);
                                }
                                firstRecyclerAdapter.setItems(mBeanList);
                            }
                        }
                    }
                });
    }

    /**
     * 创建支付
     *
     * @param settype     套餐id
     * @param paytype     支付方式
     * @param paydeployid 支付配置id
     */
    private void payAliForGold(final int settype, final int paytype, final int paydeployid, int isWeb) {
        // Numeric ids are sent as strings, and userId is sent as returned by getLoginUserId.
        // Both pay methods post to the same createGoldStoreOrder endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("setMealId", String.valueOf(settype));
        params.put("payType", String.valueOf(paytype));
        params.put("payDeployId", String.valueOf(paydeployid));
        // The order also carries the app's own AppConstants.wxAppId.
        params.put("appWxId", AppConstants.wxAppId);
        String u = "https://api.example/api/app/createGoldStoreOrder.html";
        OkHttpUtils.post()
                .url(u)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String text, int id) {
                        // Unlike the two list requests, the order responses also check isDestroyed
                        // before touching the UI.
                        if (isDestroyed() || isFinishing())
                            return;
                        String msg = "Vip支付: " + text;
                        if (!TextUtils.isEmpty(text)) {
                            JSONObject json = JSON.parseObject(text);
                            int m_istatus = json.getInteger("m_istatus");
                            String tip = json.getString("m_strMessage");
                            if (m_istatus == 1) {
                                // On success, m_object's payUrl is the page to load and aliPayForm
                                // goes to the H5 fragment with it. The fragment gets "2" here and
                                // "1" in payForGold.
                                String mweb_url = json.getJSONObject("m_object").getString("payUrl");
                                String referer = json.getJSONObject("m_object").getString("aliPayForm");

                                // isWeb == 1 sends payUrl to an external browser; any other value
                                // shows the in-app H5 payment dialog.
                                if (isWeb == 1) {
                                    openBrowser(FirstChargeActivity.this, mweb_url);
                                } else {
                                    // A DialogFragment shown after onSaveInstanceState would throw
                                    // IllegalStateException, so the dialog is skipped once state
                                    // has been saved.
                                    if (getSupportFragmentManager().isStateSaved())
                                        return;
                                    payH5Fragment = SZPayH5Fragment.newInstance(mweb_url, referer, "2");
                                    payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                }
                            } else {
                                // A failed order shows the server's m_strMessage only when it is
                                // non-empty.
                                if (!TextUtils.isEmpty(tip))
                                    ToastUtil.showToastTextIn(getApplicationContext(), tip);
                                msg = "支付失败返回信息: " + tip;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures reported by the library show the generic system_error
                        // toast.
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }
                });
    }

    /**
     * 创建支付
     *
     * @param settype     套餐id
     * @param paytype     支付方式
     * @param paydeployid 支付配置id
     */
    private void payForGold(final int settype, final int paytype, final int paydeployid, int isWeb) {
        // Sends the same parameters to the same endpoint as payAliForGold; only the response
        // handling differs.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("setMealId", String.valueOf(settype));
        params.put("payType", String.valueOf(paytype));
        params.put("payDeployId", String.valueOf(paydeployid));
        params.put("appWxId", AppConstants.wxAppId);
        String u = "https://api.example/api/app/createGoldStoreOrder.html";
        OkHttpUtils.post()
                .url(u)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String text, int id) {
                        if (isDestroyed() || isFinishing())
                            return;
                        String msg = "Vip支付: " + text;
                        if (!TextUtils.isEmpty(text)) {
                            JSONObject json = JSON.parseObject(text);
                            int m_istatus = json.getInteger("m_istatus");
                            String tip = json.getString("m_strMessage");
                            if (m_istatus == 1) {
                                // Here the success object is read as mweb_url and Referer, not as
                                // payUrl and aliPayForm.
                                String wx_url = json.getJSONObject("m_object").getString("mweb_url");
                                String link = json.getJSONObject("m_object").getString("Referer");
                                if (isWeb == 1) {
                                    openBrowser(FirstChargeActivity.this, wx_url);
                                } else {
                                    // payType -6 launches the release build of a WeChat mini
                                    // program, using fields that WXInfoParser extracts from the
                                    // returned URL.
                                    if (paytype == -6) {
                                        WXInfo info = WXInfoParser.parseWXInfo(wx_url);
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = info.getReq_user_name();
                                        // The IWXAPI is created with the app id parsed from the
                                        // response, not with AppConstants.wxAppId.
                                        IWXAPI api = WXAPIFactory.createWXAPI(FirstChargeActivity.this, info.getOpenAppId());
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2

                                        // A path that already has a query string is used as given;
                                        // otherwise orderNo, money and body are appended. For
                                        // example, path pages/pay with order A1, money 10 and body
                                        // gold becomes pages/pay?orderNo=A1&money=10&body=gold.
                                        if (info.getReq_path().contains("?"))

                                        {
                                            req.path = info.getReq_path();
                                        } else

                                        {
                                            req.path = info.getReq_path() + "?orderNo=" + info.getOrder_no() + "&money=" + info.getMoney() + "&body=" + info.getBody();
                                        }
                                        api.sendReq(req);
                                    } else {
                                        // payType -7 shows the URL in a QR-code dialog. The other
                                        // types that reach this method, -2 and -3, use the in-app
                                        // H5 dialog.
                                        if (paytype == -7) {
                                            showSracn(wx_url, paytype);
                                        } else {
                                            if (getSupportFragmentManager().isStateSaved())
                                                return;
                                            payH5Fragment = SZPayH5Fragment.newInstance(wx_url, link, "1");
                                            payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                                        }
                                    }
                                }

                            } else {
                                if (!TextUtils.isEmpty(tip))
                                    ToastUtil.showToastTextIn(getApplicationContext(), tip);
                                msg = "支付失败返回信息: " + tip;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }
                });
    }


    /**
     * Holds the most recently shown QR dialog; each showSracn call replaces it.
     */
    QrCodeDialog messageDialog;

    private void showSracn(String payurl, int paytype) {
        // The dialog is built from the payment URL and payType and shown at once.
        messageDialog = new QrCodeDialog(mContext, payurl, paytype);
        messageDialog.show();
    }


    /**
     * 获取支付方式列表
     */
    private void getCharge() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("type", 1);
        String u = "https://api.example/api/app/getAppPayConfigList.html";
        OkHttpUtils.post()
                .url(u)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZPayOptionBean>>() {

                    @Override
                    public void onResponse(SZBaseListResponse<SZPayOptionBean> response, int id) {
                        if (isFinishing()) {
                            return;
                        }

                        if (response != null && response.m_istatus == 1) {
                            List<SZPayOptionBean> itemBeans = response.m_object;
                            if (itemBeans != null && itemBeans.size() > 0) {
                                // The first item with isdefault == 1 becomes the selection and is
                                // flagged so the adapter shows it as selected. The break ignores
                                // any later defaults.
                                for (SZPayOptionBean item : itemBeans) {
                                    if (item.isdefault == 1) {
                                        mSelectedBean = item;
                                        mSelectedBean.isSelected = true;
                                        break;
                                    }
                                }
                                mPayOptionBeans = itemBeans;
                                //获取默认的支付方式
                                if (mSelectedBean == null) {
                                    // With no server default and no earlier pick, the first method
                                    // is chosen; the list is known to hold at least one item here.
                                    mSelectedBean = mPayOptionBeans.get(0);
                                    mSelectedBean.isSelected = true;
                                }
                                // The adapter receives the list only after the default has been
                                // flagged, so the selection shows on first render.
                                newPayFirstRecyclerAdapter.setPayOptions(mPayOptionBeans);
                            }
                        }
                    }
                });
    }
}

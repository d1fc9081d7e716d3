/*
 * Lets the user pick a VIP plan and a payment option, then asks the server to start the payment.
 * onContentAdded builds both lists, and getVipList and getChargeOption fill them from signed POST
 * requests. The option the user picks is mirrored into mSelectedBean, while the chosen plan is
 * read from VipMoneyAdapter. The pay button runs onClick, which checks both choices and sends the
 * order through payAliForGold or payForVip. Their replies either open SZPayH5Fragment or launch a
 * WeChat mini program.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.adapter.PayOptionAdapter;
import app.adapter.VipMoneyAdapter;
import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.bean.SZVipBean;
import com.seltelor.lanveren.bean.WXInfo;
import com.seltelor.lanveren.fragment.SZPayH5Fragment;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.WXInfoParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZVipCenterActivity extends SZBaseActivity {

    /**
     * Filled by SZVipCenterActivity_ViewBinding, which sets them back to null in unbind.
     */
    @BindView(R.id.money_rv) RecyclerView mMoneyRv;
    @BindView(R.id.pay_option_rv) RecyclerView mPayOptionRv;
    @BindView(R.id.iv_vip_chat) ImageView iv_vip_chat;
    @BindView(R.id.iv_vip_picture) ImageView iv_vip_picture;
    @BindView(R.id.iv_vip_video) ImageView iv_vip_video;

    /**
     * Replaced by the list that getChargeOption receives. It starts empty, so it is never null.
     */
    private List<SZPayOptionBean> mPayOptionBeans=new ArrayList<>();
    private VipMoneyAdapter mVipMoneyRecyclerAdapter;
    private PayOptionAdapter mOptionRecyclerAdapter;
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI mWxApi;
    private SZPayH5Fragment payH5Fragment;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_vip_center_layout);
    }

    /**
     * Set by the adapter callback when the user taps an option and by getChargeOption to the
     * default option. onClick reads it to choose the payment path.
     */
    private SZPayOptionBean mSelectedBean;
    @Override
    protected void onContentAdded() {
        setTitle(R.string.vip_title);
        initView();
        // initView must run first because both callbacks write to adapters that it creates. The
        // two requests are asynchronous and may complete in either order.
        getVipList();
        getChargeOption();

    }



    private void initView() {
        GlideImageLoader.loadDefaultImage(this, "http://203.0.113.10:8082/appimg/tu/vip_chat.png",iv_vip_chat);
        GlideImageLoader.loadDefaultImage(this, "http://203.0.113.10:8082/appimg/tu/vip_picture.png",iv_vip_picture);
        GlideImageLoader.loadDefaultImage(this, "http://203.0.113.10:8082/appimg/tu/vip_video.png",iv_vip_video);
        mOptionRecyclerAdapter = new PayOptionAdapter(this);
        mPayOptionRv.setAdapter(mOptionRecyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPayOptionRv.setLayoutManager(layoutManager);
        mPayOptionRv.setNestedScrollingEnabled(false);
        mOptionRecyclerAdapter.setOnItemSelectedListener(new PayOptionAdapter.OnPayOptionSelectedListener() {
            @Override
            public void onSelected(SZPayOptionBean bean) {
                // A null selection is ignored, so the previous choice, possibly the default from
                // getChargeOption, is kept.
                if (bean != null){
                    mSelectedBean = bean;
                }
            }
        });
        // This is a vertical linear list, not a grid. With nested scrolling off, neither list
        // dispatches nested scroll events to a parent.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        mMoneyRv.setLayoutManager(gridLayoutManager);
        mVipMoneyRecyclerAdapter = new VipMoneyAdapter(this);
        mMoneyRv.setAdapter(mVipMoneyRecyclerAdapter);
        mMoneyRv.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.go_pay_tv})
    public void onClick(View view){
        if (view.getId() == R.id.go_pay_tv){

            // The plan check comes first, so when neither choice is made the user is only asked
            // for a plan.
            SZVipBean selectedBean = mVipMoneyRecyclerAdapter.getSelectedBean();
            if(selectedBean==null){
                ToastUtil.showToastResIn(mContext, R.string.please_choose_vip);
                return;
            }

            if (mSelectedBean == null){
                ToastUtil.showToastResIn(mContext, R.string.please_choose_pay_way);
                return;
            }
            // pay option 7 goes through the Alipay H5 flow, everything else through the WeChat flow
            if (mSelectedBean.t_id == 7){
                // The plan id is sent as setMealId, the fixed second argument as payType and the
                // option id as payDeployId. For example, plan 3 with option 7 posts setMealId=3,
                // payType=-4, payDeployId=7.
                payAliForGold(selectedBean.t_id,-4,mSelectedBean.t_id);
            }else {
                payForVip(selectedBean.t_id,-6,mSelectedBean.t_id);
            }
        }
    }



    /**
     * Packs all fields into one signed param value. A status-1 reply opens the returned payUrl in
     * SZPayH5Fragment, with aliPayForm as the second argument. Any other status toasts the server
     * message if there is one, and a network error toasts a generic error.
     */
    private void payAliForGold(int vipId, int payType2, int payDeployId) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", getLoginUserId());
        requestParams.put("setMealId", String.valueOf(vipId));
        requestParams.put("payType",String.valueOf(payType2));
        requestParams.put("payDeployId", String.valueOf(payDeployId));
        requestParams.put("appWxId", AppConstants.wxAppId);
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://api.videoapp.example/api/app/vipStoreValue.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(requestParams));
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int i) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(String response, int i) {
                String text = "Vip支付: " + response;
                // An empty body is dropped without any toast.
                if (TextUtils.isEmpty(response)) return;
                JSONObject jsonParser = JSON.parseObject(response);
                int resultCode = jsonParser.getInteger("m_istatus");
                String resultMessage = jsonParser.getString("m_strMessage");
                if (resultCode == 1) {
                    String url = jsonParser.getJSONObject("m_object").getString("payUrl");
                    String Referer = jsonParser.getJSONObject("m_object").getString("aliPayForm");


                    // The reply can arrive after the activity began finishing or saved its state.
                    // Showing a DialogFragment after the state is saved throws
                    // IllegalStateException, so in that case the page is skipped.
                    if (SZVipCenterActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                        return;
                    }
                    // Each successful reply shows a new fragment under the same tag, and only the
                    // latest one is kept in the field.
                    payH5Fragment = SZPayH5Fragment.newInstance(url, Referer, "2");
                    payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                } else {
                    if (!TextUtils.isEmpty(resultMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), resultMessage);
                    }
                    String text2 = "支付失败返回信息: " + resultMessage;
                }
            }
        });

    }


    /**
     * 充值接口
     */
    private void payForVip(int vipId, int payType2, int payDeployId) {
        // Posts the same request to the same endpoint as payAliForGold, but reads mweb_url and
        // Referer from a successful reply and lets payType2 choose how they are used.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", getLoginUserId());
        requestParams.put("setMealId", String.valueOf(vipId));
        requestParams.put("payType",String.valueOf(payType2));
        requestParams.put("payDeployId", String.valueOf(payDeployId));
        requestParams.put("appWxId", AppConstants.wxAppId);
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://api.videoapp.example/api/app/vipStoreValue.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(requestParams));
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int i) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(String response, int i) {

                String text = "Vip支付: " + response;
                LogUtils.logMessage(text);
                if (TextUtils.isEmpty(response)) return;
                JSONObject jsonParser = JSON.parseObject(response);
                int resultCode = jsonParser.getInteger("m_istatus");
                String resultMessage = jsonParser.getString("m_strMessage");
                if (resultCode == 1) {
                    String url = jsonParser.getJSONObject("m_object").getString("mweb_url");
                    String Referer = jsonParser.getJSONObject("m_object").getString("Referer");
                    // With -6, which onClick passes, WXInfoParser splits url into the mini
                    // program's user name, app id, path and order fields, and WeChat is asked to
                    // open it. Any other value shows url in SZPayH5Fragment instead.
                    if (payType2 == -6){
                        WXInfo wxInfo = WXInfoParser.parseWXInfo(url);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = wxInfo.getReq_user_name();// 填小程序原始id
                        IWXAPI api = WXAPIFactory.createWXAPI(SZVipCenterActivity.this, wxInfo.getOpenAppId());
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版

                        // A path that already has a query string is used as is. Otherwise the
                        // order fields are appended: path pages/pay with order A1, money 30 and
                        // body vip becomes pages/pay?orderNo=A1&money=30&body=vip.
                        if(wxInfo.getReq_path().contains("?")){
                            req.path = wxInfo.getReq_path();
                        }else{
                            req.path = wxInfo.getReq_path()+"?orderNo="+wxInfo.getOrder_no()+"&money="+wxInfo.getMoney()+"&body="+wxInfo.getBody();
                        }
                        // sendReq only hands the request to WeChat, and no result is read here.
                        api.sendReq(req);
                    }else {
                        if (SZVipCenterActivity.this.isFinishing() || getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        payH5Fragment = SZPayH5Fragment.newInstance(url, Referer, "1");
                        payH5Fragment.show(getSupportFragmentManager(), "PayH5Tag");
                    }

                } else {
                    if (!TextUtils.isEmpty(resultMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), resultMessage);
                    }
                    String text2 = "支付失败返回信息: " + resultMessage;
                }
            }
        });
    }




    /**
     * Fetches payment options of type 2 and marks one as selected before the adapter gets the
     * list. It picks the first with isdefault 1, or else the first item: [a(0), b(1), c(1)]
     * selects b, and [a(0), b(0)] selects a. A missing list, an empty list or a status other than
     * 1 leaves the adapter untouched.
     */
    private void getChargeOption() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getLoginUserId());
        map.put("type", "2");
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://api.videoapp.example/api/app/getPayDeployList.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        postBuilder.build().execute(new BaseResponseCallback<SZBaseListResponse<SZPayOptionBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<SZPayOptionBean> response, int i) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    List<SZPayOptionBean> t = response.m_object;
                    if (t == null || t.size() <= 0) {
                        return;
                    }
                    for (SZPayOptionBean bean : t) {
                        if (bean.isdefault == 1) {
                            mSelectedBean = bean;
                            mSelectedBean.isSelected = true;
                            break;
                        }
                    }
                    mPayOptionBeans = t;
                    // Still null here only when the loop found no default, since the field starts
                    // null and nothing else sets it before the list is shown.
                    if(mSelectedBean==null){
                        mSelectedBean = mPayOptionBeans.get(0);
                        mSelectedBean.isSelected=true;
                    }
                    mOptionRecyclerAdapter.setItems(mPayOptionBeans);

                }
            }
        });
    }

    /**
     * Marks the first plan isSelected before handing the list to VipMoneyAdapter, which onClick
     * later asks for the chosen plan. A status other than 1 or an empty list leaves the plan list
     * empty.
     */
    private void getVipList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getLoginUserId());
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://api.videoapp.example/api/app/getVIPSetMealList.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        postBuilder.build().execute(new BaseResponseCallback<SZBaseListResponse<SZVipBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<SZVipBean> response, int i) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    List<SZVipBean> t = response.m_object;
                    if (t == null || t.size() <= 0) {
                        return;
                    }
                    SZVipBean szVipBean = t.get(0);
                    szVipBean.isSelected = true;
                    mVipMoneyRecyclerAdapter.setVipList(t);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the WeChat mini program that payForVip
        // opens.
        SZAppManager.getInstance().fetchUserCenter();
    }
}

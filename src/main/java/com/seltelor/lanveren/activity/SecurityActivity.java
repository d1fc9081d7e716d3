/*
 * Shows the logged-in user's account security state (phone, WeChat and password binding) and
 * starts the flows that change it. onContentAdded loads the state from the server with
 * getAccountCenter, which colours and fills three labels. Taps on the three rows go to onClick,
 * which either opens a phone or password screen for a result or starts WeChat authorisation.
 * Between onResume and onStop a receiver listens for a broadcast carrying a WeChat nickname and
 * open id and forwards them to bindWx. Several click branches compare a label's text with "未绑定"
 * (not bound), so the labels also serve as the bound state.
 */
package com.seltelor.lanveren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.AccountCenterBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class SecurityActivity extends SZBaseActivity {


    @BindView(R.id.mobile_tv)
    TextView mobile_tv;
    @BindView(R.id.wx_tv)
    TextView wx_tv;
    @BindView(R.id.pass_tv)
    TextView pass_tv;
    @BindView(R.id.pass_rl)
    RelativeLayout pass_rl;

    /**
     * Created lazily in onResume and set back to null in destroyBindBroadcast, so each resume
     * after a stop registers a fresh instance.
     */
    WechatBindReceiver mBindBroadcastReceiver;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the phone
     * result (8) from the password result (9).
     */
    private final int SET_PHONE_NUMBER = 8;
    private final int SET_PASSWORD_NUMBER = 9;


    /**
     * 微信绑定接口
     */
    private void bindWx(String wechatName,String openId) {
        // Sends the user id, the WeChat open id and the nickname as one signed "param" value. On
        // status 1 only the server's message is shown; the labels are not reloaded here.
        Map<String, String> pair = new HashMap<>();
        pair.put("userId", getLoginUserId());
        pair.put("opendId", openId);
        pair.put("nickName", wechatName);

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/bindWechat.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(pair))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int startId) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastText(  response.m_strMessage);
                        }
                    }
                });
    }
    /**
     * 获取账户中心
     */
    private void getAccountCenter() {
        // Asks the server for the logged-in user's binding flags and applies them to the three
        // labels.
        Map<String, String> pair = new HashMap<>();
        pair.put("userId", getLoginUserId());

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getAccountCenter.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(pair))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<AccountCenterBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<AccountCenterBean> response, int startId) {
                        // Status 1 marks success; any other status or a null response leaves the
                        // labels as they are.
                        if (response != null && response.m_istatus == 1) {
                            AccountCenterBean bean = response.m_object;
                            if (bean != null) {

                                // A bound item is drawn grey and an unbound one in the "one"
                                // colour. The password row is only shown once a phone is bound, so
                                // without a phone the password screen cannot be opened from here.
                                if (bean.bindPhone == 1) {
                                    pass_rl.setVisibility(View.VISIBLE);
                                    mobile_tv.setTextColor(getResources().getColor(R.color.black_8A8A8A));
                                } else {
                                    mobile_tv.setTextColor(getResources().getColor(R.color.one));
                                    pass_rl.setVisibility(View.GONE);
                                }
                                if (bean.bindWechat == 1) {
                                    wx_tv.setTextColor(getResources().getColor(R.color.black_8A8A8A));
                                } else {
                                    wx_tv.setTextColor(getResources().getColor(R.color.one));
                                }

                                if (bean.bindPassword == 1) {
                                    pass_tv.setTextColor(getResources().getColor(R.color.black_8A8A8A));
                                    pass_tv.setText("已设置");
                                } else {
                                    pass_tv.setTextColor(getResources().getColor(R.color.one));
                                    pass_tv.setText("未设置");
                                }
                                // The label text comes straight from the server, and it is this
                                // text that the "未绑定" comparisons in onClick read later.
                                mobile_tv.setText(bean.phone);
                                wx_tv.setText(bean.wechatNickName);
                            }
                        }
                    }

                });
    }


    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_security_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("账户安全");
        // This is the only automatic load of the binding state; later changes arrive through
        // onActivityResult or are not reflected.
        getAccountCenter();
    }

    @OnClick({R.id.pass_rl, R.id.phone_rl, R.id.wx_rl})
    public void onClick(View view){
        switch (view.getId()){
            // The result is handled in onActivityResult under SET_PASSWORD_NUMBER.
            case R.id.pass_rl:// 跳转到设置密码
                startActivityForResult(new Intent(getApplicationContext(), PasswordActivity.class), SET_PASSWORD_NUMBER);
                break;
            case R.id.phone_rl:
            // An unbound phone opens verification. A bound phone does nothing unless WeChat is
            // unbound, in which case a toast says to bind WeChat before unbinding.
            if (mobile_tv.getText().toString().trim().equals("未绑定")){
                startActivityForResult(new Intent(getApplicationContext(), SZPhoneVerifyActivity.class), SET_PHONE_NUMBER);
            }else {
                if (wx_tv.getText().toString().trim().equals("未绑定")){
                    ToastUtil.showToastText("绑定微信后再解绑");
                }
            }
            break;
            case R.id.wx_rl:
                if (wx_tv.getText().toString().trim().equals("未绑定")){
                    // The WeChat app id is read from shared preferences, and the same id is
                    // registered before checking that the WeChat app is installed.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, SharedPrefsHelper.getWxId( SZAppManager.getInstance()), true);
                    iwxapi.registerApp(SharedPrefsHelper.getWxId( SZAppManager.getInstance()));
                    if (iwxapi.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_微信登录";
                        // The app-wide foreground flag is set just before sendReq hands control to
                        // the WeChat app.
                        SZAppManager.getInstance().setForeground(true);
                        iwxapi.sendReq(req);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.not_install_we_chat);
                    }
                }else {
                        // When WeChat is bound, this only warns if the phone is unbound, mirroring
                        // the phone branch; with both bound the tap does nothing.
                        if (mobile_tv.getText().toString().trim().equals("未绑定")){
                            ToastUtil.showToastText("绑定手机后再解绑");

                        }
                }
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Phone verification returns the new number under "phone_modify"; an empty or missing
        // value keeps the current label.
        if (requestCode == SET_PHONE_NUMBER && resultCode == RESULT_OK) {
            if (data != null) {
                String phoneNumberModify = data.getStringExtra("phone_modify");
                if (!TextUtils.isEmpty(phoneNumberModify)) {
                    mobile_tv.setText(phoneNumberModify);
                }
            }
        } else if (requestCode == SET_PASSWORD_NUMBER && resultCode == RESULT_OK) {
            // The password screen returns "password_modify"; any non-empty value changes the label
            // to "已设置" (set) without changing its colour.
            String password = data.getStringExtra("password_modify");
            if (!TextUtils.isEmpty(password)) {
                pass_tv.setText("已设置");
            }
        }
    }

    protected void destroyBindBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onStop from crashing in that case.
        try {
            if (mBindBroadcastReceiver != null) {
                unregisterReceiver(mBindBroadcastReceiver);
                mBindBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every onResume and removed in onStop, so broadcasts are
        // handled only while the activity is visible.
        IntentFilter intentFilter = new IntentFilter("com.boluoyue.chat.account");
        if (mBindBroadcastReceiver == null) {
            mBindBroadcastReceiver = new WechatBindReceiver();
        }
        registerReceiver(mBindBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        destroyBindBroadcast();
    }

    /**
     * Reads the nickname and open id extras from the broadcast and turns them into a bindWx
     * request; missing extras are passed on as null.
     */
    class WechatBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String wechatName = intent.getStringExtra("wechat_nick_info");
            String openId = intent.getStringExtra("wechat_open_id");
            bindWx(wechatName, openId);
        }
    }
}

/*
 * Drives the phone-number login screen: the user enters a mobile number, requests an SMS code,
 * types the code and submits. On submit the activity looks up its public IP, posts a signed login
 * form, and picks the next screen from the server's answer. Whether the send-code button is
 * enabled depends on the shape of the number and on mFinishCountDown, which startCountDown clears
 * for 60 seconds and onFinish sets again. agreedToTerms, driven by the check box, gates only the
 * WeChat login path. The WeChat entry is shown and its API registered only when a WeChat app id is
 * stored, so loginToWeiXin has to handle a null mWxApi.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.lanveren.util.ActivityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.PhoneUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.AppInfoUtils;
import com.lanveren.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;
import okhttp3.Request;
import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Layout and header come from SZBaseActivity through getContentView and onContentAdded; view
 * fields are filled by the generated NewPhoneLoginActivity_ViewBinding.
 */
public class NewPhoneLoginActivity extends SZBaseActivity {

    /**
     * Shows the remaining seconds while a code is pending. It is enabled only for an 11-character
     * number starting with "1" while no countdown is running.
     */
    @BindView(R.id.send_verify_tv)
    TextView mSendVerifyTv;

    @BindView(R.id.password_small_tvs)
    TextView password_small_tvs;

    @BindView(R.id.mobile_et)
    EditText mMobileEt;

    @BindView(R.id.code_et)
    EditText mCodeEt;

    @BindView(R.id.verify_small_tvs)
    TextView mVerifySmallTv;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Its checked state is copied into agreedToTerms by the listener set in onContentAdded.
     */
    @BindView(R.id.ck)
    CheckBox checkBox;

    @BindView(R.id.login_tv)
    TextView login_tv;

    /**
     * Hidden together with we_chat_tv when no WeChat app id is stored.
     */
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;

    @BindView(R.id.we_chat_tv)
    ImageView we_chat_tv;

    private final int ACCOUNT = 0x00;
    private final int VERIFY = 0x01;

    /**
     * Kept so onFinish and onDestroy can cancel it; null before the first countdown and after one
     * ends.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * False only while the 60-second countdown runs; the mobile-number watcher reads it so that
     * editing the number cannot re-enable the send button early.
     */
    private boolean mFinishCountDown = true;
    /**
     * Starts true, so WeChat login is allowed until the box is unchecked.
     */
    private boolean agreedToTerms = true;

    /**
     * Stays null when no WeChat app id is stored, which is why loginToWeiXin checks it before use.
     */
    private IWXAPI mWxApi;

    private void getRealIp(final String phone, final String verifyCode) {
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url("http://pv.sohu.com/cityjson?ie=utf-8");
        ((GetBuilder) builder).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.logMessage("WX真实IP: " + response);
                // The body wraps a JSON object in other text, so both braces must be present
                // before the object is cut out.
                if (!TextUtils.isEmpty(response) && response.contains("{") && response.contains("}")) {
                    try {
                        String subJson = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                        LogUtils.logMessage("截取的: " + subJson);
                        // "cip" carries the address; a missing or empty value also leads to the
                        // fixed fallback.
                        String ip = JSON.parseObject(subJson).getString("cip");
                        if (!TextUtils.isEmpty(ip)) {
                            requestSmsLogin(ip, phone, verifyCode);
                        } else {
                            requestSmsLogin("0.0.0.0", phone, verifyCode);
                        }
                    } catch (Exception pe) {
                        pe.printStackTrace();
                        requestSmsLogin("0.0.0.0", phone, verifyCode);
                    }
                } else {
                    requestSmsLogin("0.0.0.0", phone, verifyCode);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure of the lookup is not shown to the user; login continues with the
                // fallback address.
                requestSmsLogin("0.0.0.0", phone, verifyCode);
            }
        });
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_new_phone_login);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // A number passed in the "id" extra prefills the mobile field; the password-login switch
        // in onClick sends the typed number under the same key.
        if (getIntent().getStringExtra("id") != null) {
            mMobileEt.setText(getIntent().getStringExtra("id"));
        }

        // With no stored WeChat app id, both WeChat views are hidden and mWxApi is left null.
        if (TextUtils.isEmpty(SharedPrefsHelper.getWxId(SZAppManager.getInstance())) || SharedPrefsHelper.getWxId(SZAppManager.getInstance()).equals("")) {
            we_chat_tv.setVisibility(View.GONE);
            ll_wechat.setVisibility(View.GONE);
        } else {
            // The same stored id is used both to create the API client and to register the app
            // with it.
            mWxApi = WXAPIFactory.createWXAPI(this, SharedPrefsHelper.getWxId(SZAppManager.getInstance()), true);
            mWxApi.registerApp(SharedPrefsHelper.getWxId(SZAppManager.getInstance()));
            we_chat_tv.setVisibility(View.VISIBLE);
            ll_wechat.setVisibility(View.VISIBLE);
        }

        // Enter in the code field goes through the same validation as the login button. Returning
        // true consumes the key so it is not handled again.
        mCodeEt.setOnKeyListener(new View.OnKeyListener() {   //绑定按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    requestSmsLogin();
                    return true;
                }
                return false;
            }
        });
        //复选
        checkBox.setSelected(agreedToTerms);
        // Only the WeChat path reads this flag; SMS login does not check agreement.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreedToTerms = true;
                } else {
                    agreedToTerms = false;
                }
            }
        });

        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only for exactly 11 characters beginning with "1" and no running
                // countdown. For example, an 11-character "1…" enables the button, while 10
                // characters or a leading "2" disables it.
                if (s.length() == 11 && s.toString().startsWith("1") && mFinishCountDown) {
                    mSendVerifyTv.setEnabled(true);
                } else {
                    mSendVerifyTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the code field has any text, the login button switches to its enabled
                // background.
                if (!TextUtils.isEmpty(s)) {
                    login_tv.setBackgroundResource(R.drawable.pause_shape_get_code_back_enable);
                }
            }
        });


    }

    /**
     * Starts WeChat authorization through the SDK with the user-info scope. It stops with a toast
     * when no API client exists or WeChat is not installed.
     */
    private void loginToWeiXin() {
        if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.not_install_we_chat);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        boolean sended = mWxApi.sendReq(req);
        // The app manager's foreground flag is cleared only when the SDK accepted the request.
        if (sended) {
            SZAppManager.getInstance().setForeground(false);
        }
    }

    /**
     * A single handler for every clickable view, dispatched by view id; the generated binding
     * forwards each listed id here.
     */
    @OnClick({
            R.id.password_small_tvs,
            R.id.send_verify_tv,
            R.id.we_chat_tv,
            R.id.login_tv,
            R.id.iv_back,
            R.id.agree_tv,
            R.id.privacy_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_tv:
                // Opens the shared web view on the user agreement; the privacy case below does the
                // same with the privacy URL.
                Intent agreeIntent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                agreeIntent.putExtra("title", getResources().getString(R.string.agree_detail));
                agreeIntent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(agreeIntent);
                break;
            case R.id.privacy_tv:
                Intent privacyIntent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                privacyIntent.putExtra("title", getResources().getString(R.string.privacy_agreement));
                privacyIntent.putExtra("url", AppConstants.userPrivacyUrl);
                startActivity(privacyIntent);
                break;

            // Switches to password login, carrying the typed number in "id", and finishes this
            // screen so the two are not stacked.
            case R.id.password_small_tvs:
                Intent register = new Intent(getApplicationContext(), NewPasswordLoginActivity.class);
                register.putExtra("id", mMobileEt.getText().toString());
                startActivity(register);
                finish();
                break;
            case R.id.send_verify_tv:
                // Repeats the checks that sendSmsVerifyCode also makes, so a bad number gets its
                // toast before any request.
                String phoneNum = mMobileEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
                    return;
                }
                if (!PhoneUtil.isPhoneNumber(phoneNum)) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
                    return;
                }
                // The empty string becomes the "verifyCode" request parameter.
                sendSmsVerifyCode("");
                break;
            case R.id.we_chat_tv:
                // Unchecking the agreement box blocks only this path, with a fixed toast.
                if (agreedToTerms) {
                    loginToWeiXin();
                } else {
                    ToastUtil.showToastText("请同意勾选用户协议和隐私政策");
                }
                break;
            case R.id.login_tv:
                requestSmsLogin();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Validates the number and then the code, in that order, each failure with its own toast. It
     * then starts the IP lookup, which leads to the actual login request.
     */
    private void requestSmsLogin() {
        String phoneNum = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneNum)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return;
        }
        String verifyCode = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.verify_code_number_null);
            return;
        }

        getRealIp(phoneNum, verifyCode);
    }

    /**
     * Builds the login parameters, signs them into a single "param" form field, and posts them.
     * The callback stores the user and chooses the next screen from the response status.
     */
    private void requestSmsLogin(String ip, String phone, String verifyCode) {
        String phoneType = "Android";
        String systemVersion = "Android " + AppInfoUtils.getOsRelease();
        String uuid = AppInfoUtils.getDeviceId(getApplicationContext());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("smsCode", verifyCode);
        paramsMap.put("t_phone_type", phoneType);
        // getOsRelease may be empty, but the prefix makes systemVersion always non-empty, so the
        // empty-string branch is never taken.
        paramsMap.put("t_system_version", TextUtils.isEmpty(systemVersion) ? "" : systemVersion);
        paramsMap.put("deviceNumber", uuid);
        paramsMap.put("ip", ip);
        // Sends "1" when PauseConfig says the pause activity should be used, otherwise "0".
        paramsMap.put("review", PauseConfig.shouldUsePauseActivity() ? "1" : "0");
        String userId = SZAppManager.getInstance().getChannelId();
        // The channel id from the app manager takes precedence; ActivityUtil's share user id is
        // used only when that id is empty.
        paramsMap.put("shareUserId", TextUtils.isEmpty(userId) ? ActivityUtil.getShareUserId(getApplicationContext()) : userId);

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.example/api/app/login.html");
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<LanveRenUserInfo>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The loading dialog opened here is closed in both onError and onResponse.
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse<LanveRenUserInfo> response, int id) {
                LogUtils.logError("短信验证码登录==--", JSON.toJSONString(response));
                dismissLoadingDialog();
                // Status 1 is success. Status -1 shows the server's message in a dialog, -200
                // shows a fixed toast, and any other status shows the server message or a generic
                // failure.
                if (response != null && response.m_istatus == 1) {
                    ActivityUtil.onLoginSuccess(getApplicationContext());
                    LanveRenUserInfo chatUserInfo = response.m_object;
                    if (chatUserInfo != null) {
                        // The typed phone is written onto the server's user object before it is
                        // kept in memory and saved to preferences.
                        chatUserInfo.phone = phone;
                        SZAppManager.getInstance().setUserInfo(chatUserInfo);
                        SharedPrefsHelper.saveLoginUser(getApplicationContext(), chatUserInfo);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_success);
                        // 上架审核中
                        if ("1".equals(chatUserInfo.review)) {
                            SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), false);
                            Intent intent = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intent);
                        } else if (PauseConfig.shouldUsePauseActivity()) {
                            Intent intent = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intent);
                        } else {
                            if (chatUserInfo.t_sex == 2) {
                                Intent intent = new Intent(getApplicationContext(), SZChooseGenderActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        }
                        // The screen finishes only after a user object arrived; every other
                        // outcome stays here so the user can try again.
                        finish();
                    } else {
                        // Status 1 with no user object is still reported as a failure.
                        if (!TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                        }
                    }
                } else if (response != null && response.m_istatus == -1) {
                    String errorMessage = response.m_strMessage;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showBeenCloseDialog(errorMessage);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response != null && response.m_istatus == -200) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.seven_days);

                } else {
                    if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                }
            }
        });

    }

    /**
     * Shows the server's message with cancel and agreement buttons. The dialog spans the display
     * width and cannot be dismissed by a touch outside it.
     */
    private void showBeenCloseDialog(String errorMessage) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_been_close_layout, null);
        setDialogView(view, dialog, errorMessage);
        dialog.setContentView(view);
        Point point = new Point();
        // Reads the display size so the window width can be set to the full screen width.
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // The response can arrive after the screen started finishing; showing a dialog then would
        // attach to a window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fills the dialog's message and wires both buttons. Each button dismisses the dialog; confirm
     * first opens the user agreement in the web view.
     */
    private void setDialogView(View dialogRootView, final Dialog dialog, String errorMsg) {
        TextView desTv = dialogRootView.findViewById(R.id.des_tv);
        desTv.setText(errorMsg);
        /**
         * 取消按钮
         */
        TextView cancelTv = dialogRootView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        /**
         * 确认按钮：打开用户协议
         */
        TextView confirmTv = dialogRootView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests an SMS code for the validated number, with the given type sent as "verifyCode". The
     * countdown starts only when the status is 1 and the message contains the localized
     * send_success text, so a success status with another message leaves the button usable.
     */
    private void sendSmsVerifyCode(String type) {
        String phoneNum = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phoneNum)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phoneNum);
        paramsMap.put("resType", "1");
        paramsMap.put("verifyCode", type);

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.example/api/app/sendPhoneVerificationCode.html");
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                LogUtils.logError("获取短信验证码==--", JSON.toJSONString(response));
                dismissLoadingDialog();
                if (response != null && response.m_istatus == 1) {
                    String msg = response.m_strMessage;
                    if (!TextUtils.isEmpty(msg)
                            && msg.contains(getResources().getString(R.string.send_success))) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.send_success_des);
                        startCountDown();
                    }
                } else if (response != null && response.m_istatus == 0) {
                    String msg = response.m_strMessage;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), msg);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.send_code_fail);
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.send_code_fail);
                }
            }
        });
    }

    /**
     * Disables the button and counts down 60 seconds in 1-second ticks, showing whole seconds
     * left. For example, at 42,300 ms remaining, integer division gives 42 followed by the seconds
     * suffix.
     */
    private void startCountDown(){
        mSendVerifyTv.setEnabled(false);
        mFinishCountDown = false;
        mCountDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countDownStr =
                        millisUntilFinished / 1000 + getResources().getString(R.string.second);
                mSendVerifyTv.setText(countDownStr);
            }

            @Override
            public void onFinish() {
                mFinishCountDown = true;
                // Re-enables the button only if the current number passes the same
                // length-and-prefix test the text watcher uses.
                if ((mMobileEt.getText().toString().length() == 11) && (mMobileEt.getText()
                        .toString().startsWith("1"))) {
                    mSendVerifyTv.setEnabled(true);
                }
                mSendVerifyTv.setText(R.string.get_code_one);
                // Clears the reference so onDestroy finds no timer to cancel.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Cancels a running timer so its tick and finish callbacks do not touch views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}

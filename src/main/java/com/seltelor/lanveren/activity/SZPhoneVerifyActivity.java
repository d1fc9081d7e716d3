/*
 * Checks a phone number, asks the server to text a code to it, then sends the number and the typed
 * code to update the account's phone. A sent code starts a 60-second countdown that keeps the
 * get-code view disabled. A successful update returns the number to the caller and closes the
 * screen. onDestroy cancels any running countdown.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;

import com.lanveren.util.PhoneUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Binds a phone number to the account with an SMS code. On success the number goes back to the
 * caller as "phone_modify" with RESULT_OK.
 */
public class SZPhoneVerifyActivity extends SZBaseActivity {

    /**
     * The get-code view, which is disabled while the countdown runs and shows the seconds left.
     */
    TextView mSendVerifyTv;
    EditText mMobileEt;
    EditText mCodeEt;

    /**
     * Non-null only while a countdown runs; onFinish and onDestroy both set it back to null.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_phone_verify_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.bind_phone);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_tv:
                sendSmsVerifyCode();
                break;
            case R.id.finish_tv:
                bindPhone();
                break;
        }
    }

    /**
     * Trims the input and returns it only if it is non-empty and PhoneUtil accepts it. Otherwise
     * it shows the matching toast and returns null, and callers stop on null.
     */
    private String checkedPhone() {
        String phone = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return null;
        }
        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return null;
        }
        return phone;
    }

    private void sendSmsVerifyCode() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        // resType and verifyCode are sent as fixed values along with the phone.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("resType", "1");
        paramsMap.put("verifyCode", "");
        OkHttpUtils.post()
                .url("https://api.example/api/app/sendPhoneVerificationCode.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        // The countdown starts only on status 1. Otherwise the server message is
                        // shown if there is one, and a generic send failure if not.
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.send_success_des);
                            startCountDown();
                        } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.send_code_fail);
                        }
                    }
                });
    }

    /**
     * Checks the phone before the code, so an empty code is reported only once the number is
     * valid.
     */
    private void bindPhone() {
        // Final so the reply handler can return this exact number.
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.verify_code_number_null);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getLoginUserId());
        paramsMap.put("phone", phone);
        paramsMap.put("smsCode", code);
        OkHttpUtils.post()
                .url("https://api.example/api/app/updatePhone.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        // On status 1 the server message is shown and the number goes back under
                        // "phone_modify" before the screen closes.
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastText(response.m_strMessage);
                            Intent intent = new Intent();
                            intent.putExtra("phone_modify", phone);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        }
                    }
                });
    }

    /**
     * 60 s before another code can be asked for.
     */
    private void startCountDown() {
        mSendVerifyTv.setEnabled(false);
        // 60 000 ms in steps of 1 000 ms. onTick shows whole seconds by integer division: 59 400
        // ms left shows 59 followed by the "second" string.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendVerifyTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            }

            @Override
            public void onFinish() {
                // Re-enables the view and restores its get-code text.
                mSendVerifyTv.setEnabled(true);
                mSendVerifyTv.setText(R.string.get_code_one);
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick runs against views of a destroyed screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}

/*
 * One screen handles both registration and password reset: mJoinType, set by switchType from the
 * extra or from the register link, picks the title, the texts and the endpoint submit calls.
 * Sending a code and submitting both check the phone through checkedPhone, post signed params and
 * show a loading dialog for the length of the request. A sent code starts a 60-second timer that
 * disables the send button. A successful submit opens a login screen with the phone and finishes
 * this one, and onDestroy cancels any running timer.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.net.BaseResponseCallback;
import app.config.AppConstants;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.PauseLoginActivity;
import com.lanveren.util.PhoneUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册与找回密码：extra join_type 0 注册新账号，1 用短信验证码重设密码。成功后回到密码登录页并带上手机号。
 */
public class SZRegisterActivity extends SZBaseActivity {

    @BindView(R.id.send_verify_tv)
    TextView mSendVerifyTv;
    @BindView(R.id.mobile_et)
    EditText mMobileEt;
    @BindView(R.id.code_et)
    EditText mCodeEt;
    @BindView(R.id.pass_code_et)
    EditText mPassCodeEt;
    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.pass_v)
    View mPassV;
    @BindView(R.id.des_tv)
    TextView mDesTv;

    /**
     * Values of the join_type extra; switchType and submit treat any value other than FORGET as
     * registration.
     */
    private static final int REGISTER = 0;
    private static final int FORGET = 1;

    private int mJoinType = REGISTER;
    /**
     * Non-null only while a countdown runs; onFinish and onDestroy clear it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_register_layout);
    }

    @Override
    protected void onContentAdded() {
        switchType(getIntent().getIntExtra("join_type", REGISTER));
    }

    /**
     * Register mode hides the "register" link; reset mode shows it so the user can switch over.
     */
    private void switchType(int joinType) {
        // Stored so that submit later picks the matching endpoint and success text.
        mJoinType = joinType;
        if (joinType == FORGET) {
            setTitle(R.string.forget_password);
            mDesTv.setText(R.string.reset_password_des);
            mPassCodeEt.setHint(R.string.please_input_new_password);
            mRegisterTv.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.register);
            mDesTv.setText(R.string.register_des);
            mPassCodeEt.setHint(R.string.set_password_hint);
            mRegisterTv.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.send_verify_tv,
            R.id.register_tv,
            R.id.confirm_tv,
            R.id.login_tv,
            R.id.agree_tv,
            R.id.privacy_tv
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.send_verify_tv:
                sendSmsVerifyCode();
                break;
            case R.id.register_tv:
                // Switches an open reset screen to registration in place; anything already typed
                // is kept.
                switchType(REGISTER);
                break;
            case R.id.confirm_tv:
                submit();
                break;
            case R.id.login_tv:
                // Passes whatever phone is typed, even empty or invalid, so the login screen can
                // show it.
                toLogin(mMobileEt.getText().toString().trim());
                break;
            case R.id.agree_tv:
                intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                break;
            case R.id.privacy_tv:
                intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy_agreement));
                intent.putExtra("url", AppConstants.userPrivacyUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The login screens finish when they open this one, so going on to log in opens one again.
     */
    private void toLogin(String phone) {
        // PauseConfig chooses between the two login screens; both receive the phone under the id
        // extra.
        Intent intent = PauseConfig.shouldUsePauseActivity()
                ? new Intent(getApplicationContext(), PauseLoginActivity.class)
                : new Intent(getApplicationContext(), NewPasswordLoginActivity.class);
        intent.putExtra("id", phone);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the phone typed, or null after a toast when it is empty or not a mobile number.
     */
    private String checkedPhone() {
        String phone = mMobileEt.getText().toString().trim();
        // Empty is checked first, so it gets its own message rather than the wrong-number one.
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
                        dismissLoadingDialog();
                        // Status 1 starts the countdown; a failure with a server message shows
                        // that text; anything else, a null response included, shows the generic
                        // send failure.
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
     * 60 s before another code can be asked for.
     */
    private void startCountDown() {
        // Disabled at once so that a second code cannot be requested while the countdown runs.
        mSendVerifyTv.setEnabled(false);
        // 60 000 ms in total with a tick every 1000 ms; the label shows the remaining whole
        // seconds, e.g. 42 500 ms left shows 42 followed by the seconds label.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendVerifyTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            }

            @Override
            public void onFinish() {
                mSendVerifyTv.setEnabled(true);
                mSendVerifyTv.setText(R.string.get_code_one);
                // Cleared so that onDestroy does not cancel a timer that has already ended.
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Checks phone, code and a 6 to 16 character password in that order, then registers the
     * account or sets its new password.
     */
    private void submit() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        // The code is only checked for being non-empty; its correctness is left to the server.
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.verify_code_number_null);
            return;
        }
        // Trimmed before the length check, so surrounding spaces are neither counted nor sent.
        String password = mPassCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_password);
            return;
        }
        // Length is counted in chars after trimming: 6 and 16 pass, while 5 or 17 is rejected.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.length_wrong);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("smsCode", code);
        paramsMap.put("password", password);
        // Captured as final, so the callback shows the success text for the mode in force when
        // submit was pressed, even if the user switches mode meanwhile.
        final boolean register = mJoinType != FORGET;
        String url = register
                ? "https://api.example/api/app/register.html"
                : "https://api.example/api/app/updatePassword.html";
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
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
                        dismissLoadingDialog();
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastResIn(getApplicationContext(),
                                    register ? R.string.register_success : R.string.reset_password_success);
                            // On success the phone goes to the login screen and this screen
                            // closes.
                            toLogin(phone);
                        } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            // A failure without server text gets the generic error here, unlike
                            // the send-code path, which has its own message.
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}

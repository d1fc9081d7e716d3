/*
 * Drives a login screen with two modes, password and SMS code, which share one phone field and one
 * second input field. The visibility of the account and verify underline views is the mode flag:
 * switchPosition sets it, and the login button and the Enter key read it to pick
 * requestAccountLogin or requestSmsLogin. Getting an SMS code is a chain of calls: an image-code
 * dialog, then checkVerifyCode, then sendSmsVerifyCode, then a 60-second countdown that locks the
 * send button. A successful login stores the user in SZAppManager and SharedPrefsHelper and routes
 * to the pause, gender-choice or main screen.
 */
package com.seltelor.lanveren.pause;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZChooseGenderActivity;
import com.seltelor.lanveren.activity.SZCommonWebViewActivity;
import com.seltelor.lanveren.activity.SZRegisterActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.ActivityUtil;
import com.lanveren.util.AppInfoUtils;
import com.lanveren.util.LogUtils;
import com.lanveren.util.PhoneUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import app.config.AppConstants;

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

public class PauseLoginActivity extends SZBaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Each tab has a big and a small label; switchPosition shows the big one for the active tab
     * and the small one for the other.
     */
    @BindView(R.id.account_big_tv)
    TextView mAccountBigTv;
    @BindView(R.id.account_small_tv)
    TextView mAccountSmallTv;

    @BindView(R.id.verify_big_tv)
    TextView mVerifyBigTv;
    @BindView(R.id.verify_small_tvs)
    TextView mVerifySmallTv;

    /**
     * Besides marking the active tab, mAccountV being VISIBLE is what makes onClick and the Enter
     * key listener send a password login instead of an SMS login.
     */
    @BindView(R.id.account_v)
    View mAccountV;
    @BindView(R.id.verify_v)
    View mVerifyV;
    @BindView(R.id.mobile_et)
    EditText mMobileEt;

    /**
     * Label above mCodeEt; switchPosition sets it to the password or the verification-code text.
     */
    @BindView(R.id.down_text_tv)
    TextView mDownTextTv;

    /**
     * Holds the password in account mode and the SMS code in verify mode, so its input type and
     * hint are reset on each mode switch.
     */
    @BindView(R.id.code_et)
    EditText mCodeEt;
    @BindView(R.id.send_verify_tv)
    TextView mSendVerifyTv;
    @BindView(R.id.forget_tv)
    TextView mForgetTv;


    /**
     * Shared by the phone TextWatcher and the countdown: while false, typing a valid-looking
     * number cannot re-enable the send button. It starts true so the button can be enabled before
     * any code is sent.
     */
    private boolean mFinishCountDown = true;
    /**
     * Set by startCountDown and cleared in onFinish and onDestroy; a non-null value means a
     * countdown may still be ticking.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected View getContentView() {
        // The layout must contain every view bound above, or binding fails when the content is
        // added.
        return inflate(R.layout.activity_pase_login);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @OnClick({
            R.id.verify_code_ll,
            R.id.account_ll,
            R.id.iv_back,
            R.id.login_tv,
            R.id.forget_tv,
            R.id.register_tv,
            R.id.privacy_tv,
            R.id.agree_tv,
            R.id.send_verify_tv
    })
    public void onClick(View v) {
        // Only the navigation cases fill this intent; the others act in place.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.verify_code_ll:
                switchPosition(1);
                break;

            case R.id.account_ll:
                switchPosition(0);
                break;

            case R.id.send_verify_tv:
                showVerifyDialog();
                break;
            case R.id.login_tv:
                // The login button has no mode of its own; it follows whichever tab switchPosition
                // last made visible.
                if (mAccountV.getVisibility() == View.VISIBLE) {
                    requestAccountLogin();
                } else {
                    requestSmsLogin();
                }
                break;

            case R.id.forget_tv:
                // join_type 1 opens the register screen for password recovery and 0 (below) for
                // sign-up; both finish this screen, so back does not return here.
                intent = new Intent(getApplicationContext(), SZRegisterActivity.class);
                intent.putExtra("join_type", 1);
                startActivity(intent);
                finish();
                break;

            case R.id.register_tv:
                intent = new Intent(getApplicationContext(), SZRegisterActivity.class);
                intent.putExtra("join_type", 0);
                startActivity(intent);
                finish();
                break;

            case R.id.privacy_tv:
                intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy_agreement));
                intent.putExtra("url", AppConstants.userPrivacyUrl);
                startActivity(intent);
                break;

            case R.id.agree_tv:
                intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                break;


            default:
                break;
        }
    }


    @Override
    protected void onContentAdded() {
        // The screen draws its own tabs and back arrow, so the base header is turned off.
        needHeader(false);
        // Lets the keyboard's Enter key on the second field submit the same way the login button
        // does.
        mCodeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mAccountV.getVisibility() == View.VISIBLE) {
                        requestAccountLogin();
                    } else {
                        requestSmsLogin();
                    }
                    // Returning true only for ACTION_DOWN of Enter consumes that event; all other
                    // keys go on to the EditText as usual.
                    return true;
                }
                return false;
            }
        });

        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables sending only for 11 characters starting with "1" and no running
                // countdown; for example "1" followed by ten digits enables it, while a
                // 10-character entry or any entry during the countdown keeps it disabled.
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

        // Starts in SMS-code mode. If the layout already shows mVerifyV, switchPosition returns at
        // once and the layout's own state is kept.
        switchPosition(1);
    }

    private void switchPosition(int tag) {
        // Any tag other than ACCOUNT (0) is treated as verify mode.
        if (tag == ACCOUNT) {
            // Re-tapping the active tab returns here, so the fields the user has typed are not
            // wiped.
            if (mAccountV.getVisibility() == View.VISIBLE) {
                return;
            }
            mAccountBigTv.setVisibility(View.VISIBLE);
            mAccountSmallTv.setVisibility(View.GONE);
            mVerifyBigTv.setVisibility(View.GONE);
            mVerifySmallTv.setVisibility(View.VISIBLE);
            mAccountV.setVisibility(View.VISIBLE);
            mVerifyV.setVisibility(View.GONE);

            mDownTextTv.setText(getString(R.string.password));
            mCodeEt.setHint(getString(R.string.please_input_password));
            mSendVerifyTv.setVisibility(View.GONE);
            mForgetTv.setVisibility(View.VISIBLE);
            // Masks the input as a password; verify mode swaps this for a numeric keyboard.
            mCodeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Both fields are cleared on every real mode change, so a password is never carried
            // into the SMS-code field or the reverse.
            mCodeEt.setText("");
            mMobileEt.setText("");
        } else {
            if (mVerifyV.getVisibility() == View.VISIBLE) {
                return;
            }
            mVerifyBigTv.setVisibility(View.VISIBLE);
            mVerifySmallTv.setVisibility(View.GONE);
            mAccountBigTv.setVisibility(View.GONE);
            mAccountSmallTv.setVisibility(View.VISIBLE);
            mVerifyV.setVisibility(View.VISIBLE);
            mAccountV.setVisibility(View.GONE);

            mDownTextTv.setText(getString(R.string.verify_code));
            mCodeEt.setHint(getString(R.string.please_verify_code));
            mSendVerifyTv.setVisibility(View.VISIBLE);
            mForgetTv.setVisibility(View.INVISIBLE);
            // Numeric input for the SMS code. The send button is shown again here but stays
            // enabled or disabled as the TextWatcher and countdown last left it.
            mCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
            mCodeEt.setText("");
            mMobileEt.setText("");
        }
    }

    /**
     * Tab tags passed to switchPosition; onClick passes the literals 0 and 1, which match these
     * values.
     */
    private final int ACCOUNT = 0;
    private final int VERIFY = 1;

    private void requestSmsLogin() {
        String phone = mMobileEt.getText().toString().trim();
        // Checks run in order: empty phone, then format via PhoneUtil, then empty code. Only the
        // first failing check shows a toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }

        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return;
        }

        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.verify_code_number_null);
            return;
        }

        // The login request is only sent from getRealIp's callbacks, after the IP lookup finishes
        // or fails.
        getRealIp(phone, code);
    }

    /**
     * Looks up the public IP before the SMS login; falls back to 0.0.0.0 on any failure.
     */
    private void getRealIp(final String phone, final String smsCode) {
        // A plain GET to a public IP-lookup service. Every outcome ends in exactly one
        // requestSmsLogin call, so login goes ahead even without network access to that service.
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url("http://pv.sohu.com/cityjson?ie=utf-8");
        ((GetBuilder) builder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure of the lookup still logs in, sending the placeholder address.
                requestSmsLogin("0.0.0.0", phone, smsCode);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logMessage("WX真实IP: " + response);
                // The reply is expected to be script text with a JSON object inside braces, so the
                // object is cut out rather than parsed whole.
                if (!TextUtils.isEmpty(response) && response.contains("{") && response.contains("}")) {
                    try {
                        // Takes the text from the first "{" through the first "}". For a reply
                        // like var x = {"cip": "a", "cname": "b"}; this yields {"cip": "a",
                        // "cname": "b"}. A "}" before the first "{" makes substring throw, which
                        // the catch turns into the fallback.
                        String jsonValue = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                        LogUtils.logMessage("截取的: " + jsonValue);
                        // An object without a "cip" key gives an empty value, which takes the
                        // fallback branch below.
                        String realIp = JSON.parseObject(jsonValue).getString("cip");
                        if (!TextUtils.isEmpty(realIp)) {
                            requestSmsLogin(realIp, phone, smsCode);
                        } else {
                            requestSmsLogin("0.0.0.0", phone, smsCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestSmsLogin("0.0.0.0", phone, smsCode);
                    }
                } else {
                    requestSmsLogin("0.0.0.0", phone, smsCode);
                }
            }
        });
    }

    private void requestSmsLogin(String ip, final String phone, final String code) {
        // The OS label is "Android " plus the release string, so it is never empty and the empty
        // check below always keeps it.
        String os = "Android " + AppInfoUtils.getOsRelease();
        String deviceId = AppInfoUtils.getDeviceId(getApplicationContext());


        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", code);
        params.put("t_phone_type", "Android");
        params.put("t_system_version", TextUtils.isEmpty(os) ? "" : os);
        params.put("deviceNumber", deviceId);
        params.put("ip", ip);
        // Sends 1 when PauseConfig routes to the pause screen, else 0; the account login sends the
        // same flag.
        params.put("review", "" + (PauseConfig.shouldUsePauseActivity() ? 1 : 0));
        String channelId = SZAppManager.getInstance().getChannelId();
        // The channel id from SZAppManager wins; ActivityUtil's share user id is used only when
        // the channel id is empty.
        params.put("shareUserId", TextUtils.isEmpty(channelId) ? ActivityUtil.getShareUserId(getApplicationContext()) : channelId);

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.chat-server.example/api/app/login.html");
        // All fields go to the server as one signed form field named "param", not as separate form
        // fields.
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<LanveRenUserInfo>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The loading dialog opens when the request starts; every onError and onResponse
                // path below closes it.
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Transport failures here show the generic system-error toast, unlike the account
                // login's error path.
                dismissLoadingDialog();
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);

            }

            @Override
            public void onResponse(SZBaseResponse<LanveRenUserInfo> response, int id) {
                LogUtils.logError("短信验证码登录==--", JSON.toJSONString(response));
                dismissLoadingDialog();
                // Status 1 is success. A missing m_object still falls to the server message or the
                // generic failure toast.
                if (response != null && response.m_istatus == 1) {
                    // In this flow onLoginSuccess runs as soon as status is 1, before m_object is
                    // checked for null.
                    ActivityUtil.onLoginSuccess(getApplicationContext());
                    LanveRenUserInfo userInfo = response.m_object;
                    if (userInfo != null) {
                        userInfo.phone = phone;
                        SZAppManager.getInstance().setUserInfo(userInfo);
                        SharedPrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_success);
                        String review = userInfo.review;
                        // A server review value of "1" forces the pause screen and saves review
                        // status false first. Otherwise the local PauseConfig flag decides. Only
                        // when neither applies does t_sex choose the next screen.
                        if ("1".equals(review)) {
                            SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), false);
                            Intent intentPause = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intentPause);
                        } else if (PauseConfig.shouldUsePauseActivity()) {
                            Intent intentPause = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intentPause);
                        } else {
                            // A t_sex of 2 sends the user to choose a gender; any other value goes
                            // straight to the main screen.
                            if (userInfo.t_sex == 2) {
                                Intent intent = new Intent(getApplicationContext(), SZChooseGenderActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        }
                        // Every successful route finishes this screen so back does not return to
                        // login.
                        finish();
                    } else if (!TextUtils.isEmpty(response.m_strMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response != null && response.m_istatus == -1) {
                    // Status -1 in the SMS flow shows the server message in a blocking dialog; the
                    // account flow shows the same status as a plain toast.
                    String message = response.m_strMessage;
                    if (!TextUtils.isEmpty(message)) {
                        showBeenCloseDialog(message);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response != null && response.m_istatus == -200) {
                    // Status -200 has its own fixed message and ignores any server text.
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.seven_days);
                } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                    // Any other status shows the server text if there is any, else the generic
                    // failure toast.
                    ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                }
            }
        });
    }

    /**
     * Validates the phone and password locally and posts them to the password-login endpoint. The
     * phone is only checked for emptiness here, not with PhoneUtil, and no IP or device fields are
     * sent.
     */
    private void requestAccountLogin() {
        String phone = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }

        String password = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_password);
            return;
        }

        // Length is checked after trimming and must be 6 to 16 inclusive: 5 characters are
        // rejected and 16 are accepted.
        if (!(password.length() >= 6 && password.length() <= 16)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.length_wrong);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        String channelId = SZAppManager.getInstance().getChannelId();
        params.put("shareUserId", TextUtils.isEmpty(channelId) ? ActivityUtil.getShareUserId(getApplicationContext()) : channelId);
        // Also sent for password logins, so the server sees the same pause flag for both login
        // paths.
        params.put("review", "" + (PauseConfig.shouldUsePauseActivity() ? 1 : 0));

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.chat-server.example/api/app/userLogin.html");
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<LanveRenUserInfo>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Here a transport failure only closes the loading dialog; no toast is shown.
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SZBaseResponse<LanveRenUserInfo> response, int id) {
                dismissLoadingDialog();
                // Same routing as the SMS login after status 1, but onLoginSuccess is not called
                // in this flow.
                if (response != null && response.m_istatus == 1) {
                    LanveRenUserInfo userInfo = response.m_object;
                    if (userInfo != null) {
                        userInfo.phone = phone;
                        SZAppManager.getInstance().setUserInfo(userInfo);
                        SharedPrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_success);
                        if ("1".equals(userInfo.review)) {
                            SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), false);
                            Intent intentPause = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intentPause);
                        } else if (PauseConfig.shouldUsePauseActivity()) {
                            Intent intentPause = new Intent(getApplicationContext(), SZPauseActivity.class);
                            startActivity(intentPause);
                        } else {
                            if (userInfo.t_sex == 2) {
                                Intent intent = new Intent(getApplicationContext(), SZChooseGenderActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        }
                        finish();
                    } else if (!TextUtils.isEmpty(response.m_strMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response != null && response.m_istatus == -1) {
                    String message = response.m_strMessage;
                    // For status -1 this path shows the message as a toast rather than the dialog
                    // the SMS flow uses.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), message);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response != null && response.m_istatus == -200) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.seven_days);
                } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                    ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                }
            }
        });
    }

    /**
     * Last step of the code chain, called only after checkVerifyCode passes. It checks the phone
     * again because the field can change while the image dialog is open.
     */
    private void sendSmsVerifyCode(String verifyCode) {
        String phone = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }

        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The image code the user typed goes along with the phone so the server can tie the SMS
        // request to the checked image code.
        params.put("resType", "1");
        params.put("verifyCode", verifyCode);

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.chat-server.example/api/app/sendPhoneVerificationCode.html");
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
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
                    String message = response.m_strMessage;
                    // The countdown starts only when status is 1 and the server message contains
                    // the localized send-success text; a status of 1 with any other message does
                    // nothing visible.
                    if (!TextUtils.isEmpty(message) && message.contains(getResources().getString(R.string.send_success))) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.send_success_des);
                        startCountDown();
                    }
                } else if (response != null && response.m_istatus == 0) {
                    // Status 0 shows the server's reason when there is one.
                    String msg = response.m_strMessage;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), msg);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.send_code_fail);
                    }
                } else {
                    // A null response or any other status gets the generic send-failure toast.
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.send_code_fail);
                }
            }
        });
    }

    /**
     * Checks the typed image code on the server and, only on status 1, goes on to
     * sendSmsVerifyCode with the same code. It runs with no loading dialog.
     */
    private void checkVerifyCode(final String verifyCode, final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://api.chat-server.example/api/app/getVerifyCodeIsCorrect.html");
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A network error is shown as a wrong image code, the same as a rejected code.
                ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_image_code);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    sendSmsVerifyCode(verifyCode);
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_image_code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    /**
     * 开启 倒计时
     */
    private void startCountDown() {
        // Disabling right away blocks a second send before the first tick; mFinishCountDown then
        // keeps the TextWatcher from enabling the button again.
        mSendVerifyTv.setEnabled(false);
        mFinishCountDown = false;
        // 60 000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division: 42 500 ms left shows 42, and 999 ms
                // left shows 0.
                String resendText = getResources().getString(R.string.re_send_one) + millisUntilFinished / 1000 + getResources().getString(R.string.second);
                mSendVerifyTv.setText(resendText);
            }

            @Override
            public void onFinish() {
                mFinishCountDown = true;
                // Uses the same 11-character, leading "1" rule as the TextWatcher, so a number
                // edited during the countdown only re-enables the button if it still looks valid.
                if (mMobileEt.getText().toString().length() == 11 && mMobileEt.getText().toString().startsWith("1")) {
                    mSendVerifyTv.setEnabled(true);
                }
                mSendVerifyTv.setText(R.string.get_code_one);
                // Clearing the field lets onDestroy skip cancelling a timer that has already
                // finished.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        }.start();
    }

    private void showVerifyDialog() {
        // The phone is checked before the dialog opens because the image URL and the later checks
        // are built from it.
        final String phone = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }

        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.wrong_phone_number);
            return;
        }

        // A new dialog and view are built on each tap; nothing about an earlier dialog is kept.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(PauseLoginActivity.this).inflate(R.layout.sz_dialog_sms_verify_layout, null);
        setVerifyDialogView(dialogView, dialog, phone);
        dialog.setContentView(dialogView);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Sets the width to the display width in pixels, read through getSize just above.
            layoutParams.width = outSize.x;

            dialogWindow.setGravity(Gravity.CENTER);
        }


        // Touching outside dismisses this dialog; the account-closed dialog below does not allow
        // that.
        dialog.setCanceledOnTouchOutside(true);

        // Showing a dialog for an activity that is finishing can fail when the window is attached,
        // so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void setVerifyDialogView(View dialogView, final Dialog dialog, final String phone) {
        ImageView cancelIv = (ImageView) dialogView.findViewById(R.id.cancel_iv);
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final ImageView codeIv = (ImageView) dialogView.findViewById(R.id.code_iv);
        final String imageUrl = "https://api.chat-server.example/api/app/getVerify.html?phone=" + phone;
        // Both disk and memory caching are off, so every load fetches a fresh image from the
        // server instead of a stored one.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeIv);

        TextView changeTv = (TextView) dialogView.findViewById(R.id.change_tv);
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading the same URL fetches a new image only because caching is off for this
                // request.
                Glide.with(PauseLoginActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeIv);
            }
        });

        final EditText codeEt = (EditText) dialogView.findViewById(R.id.code_et);
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_image_code);
                } else {
                    // The dialog closes as soon as the check is sent; if the code is wrong, the
                    // user must tap send again to get a new image.
                    checkVerifyCode(code, phone);
                    dialog.dismiss();
                }
            }
        });
    }

    private void showBeenCloseDialog(String message) {
        // Only called for SMS-login status -1, with a non-empty server message that becomes the
        // dialog text.
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_been_close_layout, null);
        setDialogView(dialogView, dialog, message);
        dialog.setContentView(dialogView);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = outSize.x;

            dialogWindow.setGravity(Gravity.CENTER);
        }

        // Touching outside does not close it; the user must choose cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void setDialogView(View dialogView, final Dialog dialog, String message) {
        TextView desTv = (TextView) dialogView.findViewById(R.id.des_tv);
        // The server's message is shown as given, with no local fallback text.
        desTv.setText(message);

        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the user agreement page in the shared web view, then closes the
                // dialog; this login screen stays open.
                Intent intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}

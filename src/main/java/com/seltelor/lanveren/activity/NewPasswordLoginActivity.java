/*
 * Signs a user in with phone number and password, or hands off to WeChat authorization when a
 * WeChat app id has been stored. onContentAdded prefills the phone from the id extra, shows or
 * hides the WeChat entry, and wires the agreement checkbox and the Enter key, while onClick routes
 * each tapped view to its action. requestAccountLogin validates input and posts a signed form. On
 * success it stores the user and picks the next screen from the review flag, the pause setting and
 * the gender value. The shared agreed flag gates only the WeChat path.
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.net.BaseResponseCallback;
import app.config.AppConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.lanveren.util.ActivityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import okhttp3.Request;
import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordLoginActivity extends SZBaseActivity {

    private final int ACCOUNT = 0;
    private CountDownTimer mCountDownTimer;

    private boolean mFinishCountDown = true;

    private final int VERIFY = 1;
    /**
     * Starts true, so the WeChat button works before the checkbox is ever touched; only the
     * checkbox listener changes it afterwards.
     */
    private boolean agreed = true;
    /**
     * Created only in onContentAdded when a WeChat app id is stored; otherwise it stays null,
     * which loginToWeiXin checks before use.
     */
    private IWXAPI mWxApi;

    @BindView(R.id.password_small_tvs) TextView password_small_tvs;
    @BindView(R.id.mobile_et) EditText mMobileEt;
    @BindView(R.id.code_et) EditText mCodeEt;
    @BindView(R.id.verify_small_tvs) TextView mVerifySmallTv;

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.ck) CheckBox checkBox;
    @BindView(R.id.ll_wechat) LinearLayout ll_wechat;
    @BindView(R.id.we_chat_tv) ImageView we_chat_tv;
    @BindView(R.id.login_tv) TextView login_tv;
    @BindView(R.id.password_tv) TextView password_tv;

    /**
     * Clicks on all seven listed ids reach this method through the generated binding, which wraps
     * each in a debouncing listener.
     */
    @OnClick({R.id.password_small_tvs, R.id.agree_tv, R.id.privacy_tv, R.id.login_tv, R.id.we_chat_tv, R.id.iv_back, R.id.password_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.we_chat_tv:
                // Only this case consults the agreement flag; password login through login_tv
                // proceeds whatever the checkbox shows.
                if (agreed) {
                    loginToWeiXin();
                } else {
                    ToastUtil.showToastText("请同意勾选用户协议和隐私政策");
                }
                break;
            case R.id.agree_tv:
                //用户协议
                Intent intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                break;
            case R.id.password_small_tvs:
                Intent intent1 = new Intent(getApplicationContext(), NewPhoneLoginActivity.class);
                // Carries the typed phone across under the id key, the same key this screen reads
                // in onContentAdded to prefill its field, then finishes this screen.
                intent1.putExtra("id",mMobileEt.getText().toString());
                startActivity(intent1);
                finish();
                break;
            case R.id.privacy_tv:
                Intent intent2 = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent2.putExtra("title", getResources().getString(R.string.privacy_agreement));
                intent2.putExtra("url", AppConstants.userPrivacyUrl);
                startActivity(intent2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_tv:   //登录按钮
                requestAccountLogin();
                break;
            case R.id.password_tv:  //注册
                Intent intent3 = new Intent(getApplicationContext(), SZRegisterActivity.class);
                intent3.putExtra("join_type",1);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_new_password_login);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);

        // Prefills the phone number only when the launching intent carries an id extra; without it
        // the field stays as inflated.
        if(getIntent().getStringExtra("id")!=null){
            mMobileEt.setText(getIntent().getStringExtra("id"));
        }


        // The WeChat row is shown only when a non-empty app id has been saved; with none, mWxApi
        // stays null.
        if (TextUtils.isEmpty(SharedPrefsHelper.getWxId(SZAppManager.getInstance())) || SharedPrefsHelper.getWxId(SZAppManager.getInstance()).equals("")) {
            we_chat_tv.setVisibility(View.GONE);
            ll_wechat.setVisibility(View.GONE);
        }else{
            // The API object is created and registered with the stored id here, before any auth
            // request can be sent.
            mWxApi = WXAPIFactory.createWXAPI(this, SharedPrefsHelper.getWxId(SZAppManager.getInstance()), true);
            mWxApi.registerApp(SharedPrefsHelper.getWxId(SZAppManager.getInstance()));
            we_chat_tv.setVisibility(View.VISIBLE);

            ll_wechat.setVisibility(View.VISIBLE);
        }
        mCodeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN makes one Enter press trigger one login; the paired
                // ACTION_UP and all other keys return false and are not consumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //回车键事件
                    requestAccountLogin();
                    return true;
                }
                return false;
            }
        });

        checkBox.setSelected(agreed);
        // Mirrors the checked state into agreed, which the WeChat case in onClick reads.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    agreed = true;
                }else{
                    agreed = false;
                }
            }
        });
        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                // Switches the login button to its enabled background as soon as the password
                // field holds any text.
                if (!TextUtils.isEmpty(s)) {
                    login_tv.setBackgroundResource(R.drawable.pause_shape_get_code_back_enable);
                }
            }
        });

    }

    /**
     * Requests WeChat authorization with the user-info scope; shows the not-installed toast when
     * the API was never created or the app is missing.
     */
    private void loginToWeiXin() {
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信登录";
            // sendReq reports whether the request was handed over; only then is the app marked as
            // not in the foreground.
            if (mWxApi.sendReq(req)) {
                SZAppManager.getInstance().setForeground(false);
            }
        } else {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.not_install_we_chat);
        }
    }

    /**
     * Validates both fields, builds the login parameters and posts them; every outcome is reported
     * through a toast or a navigation in the callback.
     */
    private void requestAccountLogin() {
        final String phone = mMobileEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.phone_number_null);
            return;
        }
        final String password = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_password);
            return;
        }
        // Length is checked after trimming and must be 6 to 16 characters inclusive: 5 characters
        // are rejected, 6 and 16 pass, 17 is rejected.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.length_wrong);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);

        // Prefers the channel id held by the app manager; only when that is empty or null is
        // ActivityUtil asked for a share user id.
        String shareUserId = SZAppManager.getInstance().getChannelId();
        if (TextUtils.isEmpty(shareUserId)) {
            shareUserId = ActivityUtil.getShareUserId(getApplicationContext());
        }
        map.put("shareUserId", shareUserId);
        // Sends 1 when the pause screen is configured, otherwise 0.
        map.put("review", PauseConfig.shouldUsePauseActivity() ? "1" : "0");

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("https://prd.chatapp.example/api/app/userLogin.html");
        // The whole map travels as one form field named param, built and signed by
        // SignedParamsBuilder, not as separate fields.
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        requestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<LanveRenUserInfo>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The loading dialog shown here is dismissed by both onError and onResponse, so
                // each finished request clears it.
                showLoadingDialog();
            }

            @Override
            public void onResponse(SZBaseResponse<LanveRenUserInfo> response, int id) {
                dismissLoadingDialog();
                if (response != null) {
                    // Status 1 is success; -200 shows a fixed resource message; -1 and any other
                    // code show the server message, or the generic failure text when it is empty.
                    int code = response.m_istatus;
                    if (code == 1) {
                        LanveRenUserInfo info = response.m_object;
                        // Read before the null check so a missing user object yields null, which
                        // never equals 1.
                        String review = info != null ? info.review : null;
                        if (info != null) {
                            // The phone typed here overwrites the returned one before the user is
                            // cached in memory and persisted.
                            info.phone = phone;
                            SZAppManager.getInstance().setUserInfo(info);
                            SharedPrefsHelper.saveLoginUser(getApplicationContext(), info);
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.login_success);
                            // Routing order: server review 1 clears the saved review status and
                            // opens the pause screen; otherwise the local pause setting wins;
                            // otherwise t_sex 2 leads to gender choice and any other value to the
                            // main screen.
                            if("1".equals(review)){
                                SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), false);
                                Intent intent = new Intent(getApplicationContext(), SZPauseActivity.class);
                                startActivity(intent);
                            }else{
                                if (PauseConfig.shouldUsePauseActivity()) {
                                    Intent intent = new Intent(getApplicationContext(), SZPauseActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (info.t_sex == 2) {
                                        //choose gender
                                        Intent intent = new Intent(getApplicationContext(), SZChooseGenderActivity.class);
                                        startActivity(intent);
                                    } else {//main
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            }

                            // Closes this screen after every successful login, whichever screen
                            // was started.
                            finish();
                        } else {
                            // Status 1 without a user object is handled as a failure, using the
                            // server message when present.
                            if (!TextUtils.isEmpty(response.m_strMessage)) {
                                ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                            } else {
                                ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                            }
                        }
                    } else if (code == -1) {
                        String message = response.m_strMessage;
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), message);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                        }
                    } else if (code == -200) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.seven_days);
                    } else {
                        if (!TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                        }
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                }
            }
        });
    }

    /**
     * Builds a centered dialog as wide as the screen, showing des with cancel and confirm actions;
     * touches outside it do not close it.
     */
    private void showBeenCloseDialog(String des) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.sz_dialog_been_close_layout, null);

        setDialogView(view, dialog, des);

        dialog.setContentView(view);
        Point point = new Point();
        // The display width in pixels becomes the dialog width below.
        getWindowManager().getDefaultDisplay().getSize(point);

        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }

        dialog.setCanceledOnTouchOutside(false);

        // Skips showing once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fills the description and wires the buttons: cancel only dismisses, confirm opens the user
     * agreement page and then dismisses.
     */
    private void setDialogView(View view, final Dialog dialog, String des) {
        TextView desTv = (TextView) view.findViewById(R.id.des_tv);
        desTv.setText(des);

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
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


}

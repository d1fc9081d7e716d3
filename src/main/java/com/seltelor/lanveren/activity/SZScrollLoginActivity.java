/*
 * Runs the sign-in entry screen. Once the content is added, it decides which visitor and same-city
 * controls to show from PauseConfig. It then prepares WeChat auth when an app id is stored,
 * listens for close and ban broadcasts, starts a horizontally scrolling list, saves a sharer id
 * and shows the agreement dialog. Every click lands in onClick, which lets visitor, WeChat and
 * phone login proceed only while isAgreed, kept in step with the checkbox, is true. Visitor login
 * posts a signed form, stores the returned user and moves to the pause, gender or main screen
 * before finishing. onDestroy releases the ban dialog and the receiver.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.SplashAdapter;

import app.chat.net.BaseResponseCallback;

import app.config.AppConstants;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.dialog.SZUserAgreementDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.PauseLoginActivity;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.lanveren.util.ActivityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.SZScrollLinearLayoutManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import okhttp3.Request;
import okhttp3.Call;

import java.util.HashMap;

/**
 * 引导登录页面：支持手机号登录、微信登录和游客登录
 */
public class SZScrollLoginActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    @BindView(R.id.tv_same_city)
    ImageView mSameCity;

    @BindView(R.id.we_chat_tv)
    ImageView we_chat_tv;

    @BindView(R.id.ck)
    CheckBox checkBox;

    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;

    @BindView(R.id.yk_tv)
    TextView yk_tv;

    /**
     * Ban dialog; showBeenCloseDialog replaces it on every call, so onDestroy only dismisses the
     * most recent one.
     */
    private Dialog mBeenCloseDialog;

    //微信-开放平台
    private IWXAPI mWxApi;
    /**
     * Registered in initStart and unregistered in onDestroy; the null check there covers a destroy
     * that happens before initStart ran.
     */
    private ActionReceiver mMyBroadcastReceiver;

    /**
     * Starts false, so the three login actions show a toast and do nothing until the checkbox
     * listener sets it.
     */
    private boolean isAgreed = false;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_scroll_login_layout);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        String isTrue = PauseConfig.shouldUsePauseActivity() ? "true" : "false";
        // In pause mode the same-city image becomes INVISIBLE, which keeps its layout space, and
        // the visitor text is shown; otherwise the image shows and the visitor text is GONE, which
        // takes no space.
        if (PauseConfig.shouldUsePauseActivity()) {
            mSameCity.setVisibility(View.INVISIBLE);
            yk_tv.setVisibility(View.VISIBLE);
        } else {
            mSameCity.setVisibility(View.VISIBLE);
            yk_tv.setVisibility(View.GONE);
        }
        // initStart runs first, so the receiver is registered and any ban dialog from the launch
        // intent is built before the agreement dialog is shown on top.
        initStart();
        saveClipShareUserId();
        showUserAgreenDialog();

        // Copies each checked change into isAgreed, the only place the flag changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAgreed = true;
                } else {
                    isAgreed = false;
                }
            }
        });
    }

    /**
     * 显示用户协议弹窗
     */
    private void showUserAgreenDialog() {
        // The agreement dialog is shown on every creation of this screen, through the fragment
        // manager under a fixed tag.
        SZUserAgreementDialog closeYoungModeDialog = new SZUserAgreementDialog();
        closeYoungModeDialog.show(getSupportFragmentManager(), "CloseYoungModeDialog");
    }

    private void initStart() {
        // WeChat login is offered only when a non-empty app id is stored. The id is read from
        // preferences for each use, and mWxApi stays null otherwise, which loginToWeiXin checks
        // before use.
        if (!TextUtils.isEmpty(SharedPrefsHelper.getWxId(SZAppManager.getInstance())) && !SharedPrefsHelper.getWxId(SZAppManager.getInstance()).equals("")) {
            mWxApi = WXAPIFactory.createWXAPI(this, SharedPrefsHelper.getWxId(SZAppManager.getInstance()), true);
            mWxApi.registerApp(SharedPrefsHelper.getWxId(SZAppManager.getInstance()));
            we_chat_tv.setVisibility(View.VISIBLE);
            ll_wechat.setVisibility(View.VISIBLE);
        } else {
            we_chat_tv.setVisibility(View.GONE);
            ll_wechat.setVisibility(View.GONE);
        }
        // Listens for two actions. The ban action shows the ban dialog, and any other delivered
        // action finishes this screen.
        mMyBroadcastReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.boluoyue.chat.close");
        filter.addAction("com.boluoyue.chat.beenclose");
        registerReceiver(mMyBroadcastReceiver, filter);


        // A launching intent can mark the account as banned. Its "been_close_des" text is shown,
        // or the been_suspend string when that text is missing or empty.
        boolean beenClose = getIntent().getBooleanExtra("been_close", false);
        if (beenClose) {
            String beenCloseDes = getIntent().getStringExtra("been_close_des");
            if (!TextUtils.isEmpty(beenCloseDes)) {
                showBeenCloseDialog(beenCloseDes);
            } else {
                showBeenCloseDialog(getResources().getString(R.string.been_suspend));
            }
        }


        SplashAdapter gridAdapter = new SplashAdapter();
        mContentRv.setAdapter(gridAdapter);
        SZScrollLinearLayoutManager scrollLinearLayoutManager = new SZScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        mContentRv.setLayoutManager(scrollLinearLayoutManager);
        // Smooth-scrolls toward position 1073741823 (Integer.MAX_VALUE / 2), a far target that
        // keeps the list moving; how far it really gets depends on the adapter's item count and
        // the layout manager.
        mContentRv.smoothScrollToPosition(Integer.MAX_VALUE / 2);
    }

    @OnClick({
            R.id.phone_tv,
            R.id.agree_tv,
            R.id.cover_v,
            R.id.qq_tv,
            R.id.we_chat_tv,R.id.yk_tv,R.id.privacy_tv
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cover_v:
                break;
            case R.id.yk_tv:
                // Visitor login; without agreement a toast asks the user to tick the agreement
                // box.
                if (isAgreed) {
                    getTourist();
                } else {
                    ToastUtil.showToastText("请同意勾选用户协议和隐私政策");
                }

                break;
            case R.id.we_chat_tv:
                if (isAgreed) {
                    loginToWeiXin();
                } else {
                    ToastUtil.showToastText("请同意勾选用户协议和隐私政策");
                }

                break;
            case R.id.qq_tv:
                break;
            case R.id.phone_tv:
                if (isAgreed) {
                    // Phone login opens PauseLoginActivity in pause mode and NewPhoneLoginActivity
                    // otherwise, then finishes so Back does not return here.
                    intent = PauseConfig.shouldUsePauseActivity() ? new Intent(getApplicationContext(), PauseLoginActivity.class) : new Intent(getApplicationContext(), NewPhoneLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToastText("请同意勾选用户协议和隐私政策");
                }

                break;
            case R.id.agree_tv:
                // The agreement and privacy links open the shared web view with title and url
                // extras; they need no agreement and leave this screen open.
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
     * 先判空再登录，微信登录 需要手机安装微信app
     */
    private void loginToWeiXin() {
        // Needs both an API object, created only when an app id is stored, and an installed WeChat
        // app; otherwise a toast says WeChat is not installed.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // The scope asks WeChat for user-info authorization; the state string is carried along
            // with the request.
            req.scope = "snsapi_userinfo";//手机上发起授权申请
            req.state = "wechat_sdk_微信登录";
            // sendReq returns true once the request is handed to WeChat, and only then is the app
            // marked as not in the foreground.
            if (mWxApi.sendReq(req)) {
                SZAppManager.getInstance().setForeground(false);//跳转到微信登录页面了，APP切换到后台
            }
        } else {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.not_install_we_chat);
        }
    }

    /**
     * 获取剪切板的用户id，保存在本地
     */
    private void saveClipShareUserId() {
        // The sharer id comes from the clipboard through ActivityUtil and is logged before it is
        // checked.
        String shareUserId = ActivityUtil.getShareUserId(getApplicationContext());
        LogUtils.logInfo("==-", shareUserId);
        if (TextUtils.isEmpty(shareUserId)) {
            return;
        }
        // "0" is treated like an empty id, so nothing is saved and any previously stored sharer is
        // kept.
        if (shareUserId.equals("0")) return;
        SharedPrefsHelper.saveShareUserId(getApplicationContext(), shareUserId);
    }


    /**
     * 接受登录页面关闭广播
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the ban action shows the dialog, with the "been_close" string extra; a null or
            // empty action, or any other action, finishes the activity.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("com.boluoyue.chat.beenclose")) {
                String beenClose = intent.getStringExtra("been_close");
                showBeenCloseDialog(beenClose);
            } else {
                finish();
            }
        }
    }

    /**
     * 当前账号被封禁时显示弹窗
     */
    private void showBeenCloseDialog(String des) {
        // Builds a fresh dialog on every call with the dark-background style and the ban layout,
        // then fills its text and buttons through setDialogView.
        mBeenCloseDialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_been_close_layout, null);
        setDialogView(contentView, mBeenCloseDialog, des);
        mBeenCloseDialog.setContentView(contentView);

        // The window width is set to the display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen, and the window is centered.
        Point witness = new Point();
        getWindowManager().getDefaultDisplay().getSize(witness);
        Window window = mBeenCloseDialog.getWindow();
        if (window != null) {
            window.getAttributes().width = witness.x;
            window.setGravity(Gravity.CENTER);
        }
        // A touch outside cannot dismiss it; only the two buttons close it.
        mBeenCloseDialog.setCanceledOnTouchOutside(false);
        // Skips showing while the activity is finishing, since a dialog attached to a departing
        // window can fail to show.
        if (isFinishing()) {
            return;
        }
        if (!mBeenCloseDialog.isShowing()) {
            mBeenCloseDialog.show();
        }
    }

    /**
     * Cancel only dismisses. Confirm opens the user agreement in the web view and then dismisses,
     * leaving this screen in place.
     */
    private void setDialogView(View contentView, Dialog dialog, String des) {
        TextView desTv = contentView.findViewById(R.id.des_tv);
        desTv.setText(des);
        final TextView cancelTv = contentView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView confirmTv = contentView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                intent.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the ban dialog so it does not outlive the activity, and unregisters the
        // receiver registered in initStart.
        super.onDestroy();
        if (mBeenCloseDialog != null) {
            mBeenCloseDialog.dismiss();
            mBeenCloseDialog = null;
        }
        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
        }
    }

    private void getTourist() {
        // The params map is empty, so the form carries one "param" field holding only the signed
        // wrapper.
        HashMap<String, String> params = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://prd.chatapp.example/api/app/getTourist.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<LanveRenUserInfo>>() {

            @Override
            public void onBefore(Request request, int id) {
                // The loading dialog shows before the request is sent. Both onError and onResponse
                // hide it, and errors show no toast.
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SZBaseResponse<LanveRenUserInfo> response, int id) {
                dismissLoadingDialog();
                // A null body is treated as a failed login.
                if (response == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    return;
                }
                // Status 1 with a user stores it in memory and in preferences and then routes.
                // Status 1 without a user shows the server message or login_fail.
                if (response.m_istatus == 1) {
                    LanveRenUserInfo userInfo = response.m_object;
                    String review = userInfo != null ? userInfo.review : null; //是否正在审核 1为审核
                    if (userInfo != null) {
                        SZAppManager.getInstance().setUserInfo(userInfo);
                        SharedPrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_success);
                        // When the returned flag is "1", a saved status is set to false and
                        // SZPauseActivity opens no matter the pause setting.
                        if ("1".equals(review)){
                            SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(),false);
                            Intent reviewIntent =new Intent(getApplicationContext(),SZPauseActivity.class);
                            startActivity(reviewIntent);
                        }
                        //未开通暂停功能时，t_sex 为 2 去选择性别，否则直接去首页
                        else {
                            // Pause mode goes to SZPauseActivity. Otherwise t_sex 2 goes to the
                            // gender chooser and any other value goes to MainActivity.
                            if (PauseConfig.shouldUsePauseActivity()) {
                                Intent intent = new Intent(getApplicationContext(), SZPauseActivity.class);
                                startActivity(intent);
                            } else {
                                if (userInfo.t_sex == 2) {
                                    Intent intent = new Intent(getApplicationContext(), SZChooseGenderActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }

                        // Finishes after any successful route, so Back does not return to login.
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                        }
                    }
                } else if (response.m_istatus == -1) {
                    String tip = response.m_strMessage;
                    if (!TextUtils.isEmpty(tip)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), tip);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                } else if (response.m_istatus == -200) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.seven_days);
                } else {
                    if (!TextUtils.isEmpty(response.m_strMessage)) {
                        ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.login_fail);
                    }
                }
            }

        });
    }

}

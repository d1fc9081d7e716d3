/*
 * Drives the signed-in user's profile screen. It first fills the avatar and nickname from saved
 * login data, then refreshes them and the sex/age badge, signature and user number from a signed
 * POST, writing changed values back to storage. Rows open other screens, the agreement web pages
 * and an account-deletion confirmation. It also holds flows for binding an invite code, answering
 * a guild invite, claiming a red packet, clearing the cache and self-updating. The update flow
 * runs checkUpdate, then the update dialog, then downloadApkFile, then checkIsAndroidO, which may
 * detour through system settings and return in onActivityResult, and ends in installApk, which
 * checks the archive's signatures. Each request sends its fields as one "param" value built by
 * SignedParamsBuilder.
 */
package com.seltelor.lanveren.pause.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZApplyCompanyActivity;
import com.seltelor.lanveren.activity.SZCommonWebViewActivity;
import com.seltelor.lanveren.activity.SZModifyUserInfoActivity;
import com.seltelor.lanveren.activity.SZMyFocusActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.activity.SZSettingActivity;
import com.seltelor.lanveren.activity.SZUserSelfActiveActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCompanyInviteBean;
import com.seltelor.lanveren.bean.SZReceiveRedBean;
import com.seltelor.lanveren.bean.SZUpdateBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.CacheUtils;
import com.lanveren.util.FileUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.ConfirmDialog;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.Call;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Profile tab fragment; also handles its own clicks, switching on the clicked view's id in
 * onClick.
 */
public class SZPauseMineFragment extends SZBaseFragment implements OnClickListener {
    private TextView mSignTv;
    private TextView mNickNameTv;
    private ImageView mHeaderIv;
    private TextView mChatNumberTv;
    private LinearLayout mSexAgeLl;
    private ImageView mSexIv;
    private TextView mAgeTv;
    /**
     * Set by onFirstVisible so that onResume only refreshes after the first load, not before the
     * views have been populated once.
     */
    private boolean mHaveFirstVisible = false;
    /**
     * User number taken from the last successful getInfo response; it stays 0 until then, and the
     * invite-code dialog shows and copies it only when it is above 0.
     */
    private int mIdCardNumber;
    /**
     * Posts the cache-cleared message back to the main thread; created in initView and released in
     * onDestroy.
     */
    private FragmentHandler mHandler;
    private SZBaseActivity mActivity;
    /**
     * What clearAppCache sends once clearing finishes; FragmentHandler reacts to any message
     * without reading its what value.
     */
    private final int DONE = 1;
    private RelativeLayout set_rl;
    private RelativeLayout cancellation_account;
    private RelativeLayout yhxy_account;
    private RelativeLayout yszc_account;
    /**
     * Type codes for goToAgreenment: AGREEN_PRIVATE opens the privacy page, and any other value,
     * including this one, opens the user agreement.
     */
    private static final int AGREEN_USER = 0;
    private static final int AGREEN_PRIVATE = 1;
    /**
     * 删除用户确认弹框
     */
    private ConfirmDialog messageDialog;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_mine_layout_pause;
    }

    /**
     * Binds every view this fragment updates and registers this fragment as click listener on each
     * tappable row, so onClick must have a case for each id wired here.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Assumes the host activity extends SZBaseActivity; the update and cache flows call its
        // loading-dialog and package methods through this field.
        mActivity = (SZBaseActivity) getActivity();
        // Created on the main thread with no looper argument, so it binds to the main looper and
        // handleMessage runs on the UI thread.
        mHandler = new FragmentHandler(this);
        mSignTv = (TextView) contentView.findViewById(R.id.sign_tv);
        mNickNameTv = (TextView) contentView.findViewById(R.id.nick_name_tv);
        mHeaderIv = (ImageView) contentView.findViewById(R.id.header_iv);
        set_rl = (RelativeLayout) contentView.findViewById(R.id.setting_rl);
        set_rl.setOnClickListener(this);
        cancellation_account = (RelativeLayout) contentView.findViewById(R.id.cancellation_account);
        cancellation_account.setOnClickListener(this);
        mChatNumberTv = (TextView) contentView.findViewById(R.id.chat_number_tv);
        mSexAgeLl = (LinearLayout) contentView.findViewById(R.id.sex_age_ll);
        mSexIv = (ImageView) contentView.findViewById(R.id.sex_iv);
        mAgeTv = (TextView) contentView.findViewById(R.id.age_tv);
        yhxy_account = (RelativeLayout) contentView.findViewById(R.id.yhxy_account);
        yhxy_account.setOnClickListener(this);
        yszc_account = (RelativeLayout) contentView.findViewById(R.id.yszc_account);
        yszc_account.setOnClickListener(this);
        View activeLl = contentView.findViewById(R.id.active_rl);
        activeLl.setOnClickListener(this);
        ImageView modifyIv = (ImageView) contentView.findViewById(R.id.modify_iv);
        modifyIv.setOnClickListener(this);
        View followLl = contentView.findViewById(R.id.focus_rl);
        followLl.setOnClickListener(this);
        initView();
    }

    /**
     * Runs the first time the page is shown: cached values appear at once, and the network refresh
     * in getInfo then overwrites them.
     */
    @Override
    protected void onFirstVisible() {
        mHaveFirstVisible = true;
        setCacheInfo();
        getInfo();
    }

    private void initView() {
    }

    /**
     * Return point from the unknown-sources settings screen opened in setUnkownDialogView with the
     * same request code 10086; both values must stay equal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The install permission exists only from Android O, so older versions never reach this
        // branch and install directly in checkIsAndroidO.
        if (requestCode == 10086 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            // Rebuilds the path that downloadApkFile saved to (AppConstants.updatePath plus
            // "chatNew.apk"), so the two names must match; nothing installs if the user did not
            // grant the permission.
            File file = new File(AppConstants.updatePath,
                    "chatNew.apk");
            if (file.exists() && hasInstallPermission) {
                installApk(file);
            }
        }
    }

    /**
     * Refreshes profile data each time the page returns to the foreground, so edits made in
     * another screen, such as SZModifyUserInfoActivity, show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHaveFirstVisible) {
            getInfo();
        }
    }

    /**
     * Clearing the handler queue drops a pending DONE message, so clearDone cannot run after the
     * fragment is destroyed; the field is nulled after that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Public hook that lets another class show a new avatar image from a local Uri without waiting
     * for a server refresh.
     */
    public void showHeadImage(Uri imageUri) {
        GlideImageLoader.loadUriImage(getActivity(), imageUri, mHeaderIv);
    }

    /**
     * 设置缓存数据（昵称和头像）
     */
    private void setCacheInfo() {
        // Each field is applied only when non-empty, so missing cached values leave the layout
        // defaults in place.
        String headUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.loadHeadImage(mContext, headUrl, mHeaderIv);
        }
        String nickName = SharedPrefsHelper.getLoginUser(mContext).nickName;
        if (!TextUtils.isEmpty(nickName)) {
            mNickNameTv.setText(nickName);
        } else {
            // Fallback label when no nickname is cached; the phone here comes from the in-memory
            // user in SZAppManager, while getInfo's fallback reads the saved login user instead.
            String phone = SZAppManager.getInstance().getUserInfo().phone;
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // Only an 11-character phone qualifies; substring(7) keeps the last four
                // characters, so "12345678901" becomes the chat_user string followed by "8901".
                String suffix = phone.substring(7);
                String chatUser = mContext.getResources().getString(R.string.chat_user) +
                        suffix;
                mNickNameTv.setText(chatUser);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_iv:
                startActivity(new Intent(mContext, SZModifyUserInfoActivity.class));
                break;
            case R.id.focus_rl:
                Intent focusIntent = new Intent(getContext(), SZMyFocusActivity.class);
                startActivity(focusIntent);
                break;
            case R.id.active_rl:
                Intent intent = new Intent(getContext(), SZUserSelfActiveActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rl:
                Intent SetingIntent = new Intent(getContext(), SZSettingActivity.class);
                startActivity(SetingIntent);
                break;
            case R.id.cancellation_account:
                // The confirmation dialog is built once and reused on later taps; its listeners
                // are set again on every tap.
                if (messageDialog == null) {
                    messageDialog = new ConfirmDialog(mContext, "请确认删除账户操作",
                            "您的账户将不会再被任何人看到,并且所有的聊天信息将会被删除。", true);
                }
                messageDialog.setCancelClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                // Confirming only sends the delete request; on success delUser leaves for the
                // login screen and finishes the host activity.
                messageDialog.setConfirmClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delUser();
                    }
                });
                messageDialog.show();
                break;
            case R.id.yhxy_account:
                // Both agreement rows open the shared web view with a title and URL extra;
                // goToAgreenment builds the same two intents from a type code.
                Intent intentA = new Intent(getActivity(), SZCommonWebViewActivity.class);
                intentA.putExtra("title", getResources().getString(R.string.agree_detail));
                intentA.putExtra("url", AppConstants.userAgreementUrl);
                startActivity(intentA);

                break;
            case R.id.yszc_account:
                Intent intentB = new Intent(getActivity(), SZCommonWebViewActivity.class);
                intentB.putExtra("title", getResources().getString(R.string.privacy_agreement));
                intentB.putExtra("url", AppConstants.userPrivacyUrl);
                startActivity(intentB);
                break;
            default:
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getInfo() {
        // Loads the profile center data for the signed-in user; the request carries only userId,
        // and all UI updates happen in the callback only when m_istatus is 1 and m_object is
        // non-null.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/index.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                // A null response or any other status leaves the screen as it is, keeping the
                // cached values from setCacheInfo.
                if (response != null && response.m_istatus == 1) {
                    SZUserCenterBean userCenterBean = response.m_object;
                    if (userCenterBean != null) {
                        mSexAgeLl.setVisibility(View.VISIBLE);
                        // A t_sex of 0 gets the female icon and pink badge, and any other value
                        // gets the male icon and blue badge.
                        if (userCenterBean.t_sex == 0) {
                            mSexIv.setBackgroundResource(R.drawable.sz_female_white_new);
                            mSexIv.setVisibility(View.VISIBLE);
                            mSexAgeLl.setBackgroundResource(R.drawable.sz_shape_pink_back);
                        } else {
                            mSexIv.setBackgroundResource(R.drawable.sz_male_white_new);
                            mSexIv.setVisibility(View.VISIBLE);
                            mSexAgeLl.setBackgroundResource(R.drawable.sz_shape_blue_back);
                        }
                        // Age is shown only when above 0; otherwise the age view keeps whatever
                        // visibility the layout gave it.
                        if (userCenterBean.t_age > 0) {
                            mAgeTv.setVisibility(View.VISIBLE);
                            mAgeTv.setText(String.valueOf(userCenterBean.t_age));
                        }
                        String autoGraph = userCenterBean.t_autograph;
                        if (!TextUtils.isEmpty(autoGraph)) {
                            mSignTv.setText(userCenterBean.t_autograph);
                        } else {
                            mSignTv.setText(mContext.getResources().getString(R.string.lazy));
                        }
                        // Stored for the invite-code dialog; for example, a t_idcard of 1234 shows
                        // the chat_number_one string followed by "1234".
                        mIdCardNumber = userCenterBean.t_idcard;
                        String chatNumberStr = mContext.getResources().getString(R.string.chat_number_one) +
                                mIdCardNumber;
                        mChatNumberTv.setText(chatNumberStr);
                        String cacheHeadPic = SharedPrefsHelper.getLoginUser(mContext)
                                .headUrl;
                        // The avatar is saved and reloaded only when the cache is empty or differs
                        // from the server URL, so an unchanged URL is not loaded again on top of
                        // the one setCacheInfo already showed.
                        if (TextUtils.isEmpty(cacheHeadPic) || !cacheHeadPic.equals(userCenterBean.handImg)) {
                            SharedPrefsHelper.saveHeadUrl(mContext, userCenterBean.handImg);
                            if (!TextUtils.isEmpty(userCenterBean.handImg)) {
                                GlideImageLoader.loadHeadImage(mContext, userCenterBean.handImg,
                                        mHeaderIv);
                            }
                        }
                        String nickName = userCenterBean.nickName;
                        String cacheNickName = SharedPrefsHelper.getLoginUser(mContext)
                                .nickName;
                        // Same compare-then-save rule as the avatar; a server nickname that is
                        // empty is still saved, and the label falls back to the last four phone
                        // characters.
                        if (TextUtils.isEmpty(cacheNickName) || !cacheNickName.equals(nickName)) {
                            SharedPrefsHelper.saveNickName(mContext, nickName);
                            if (!TextUtils.isEmpty(nickName)) {
                                mNickNameTv.setText(userCenterBean.nickName);
                            } else {
                                String phone = SharedPrefsHelper.getLoginUser
                                        (mContext).phone;
                                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                                    String suffix = phone.substring(7);
                                    String chatUser = mContext.getResources().getString(R.string.chat_user) + suffix;
                                    mNickNameTv.setText(chatUser);
                                }
                            }
                        }
                        // Runs on every successful response, changed or not, pushing the current
                        // nickname and avatar to the chat layer.
                        ChatHelper.updateChatUser(userCenterBean.nickName, userCenterBean.handImg);
                    }
                }
            }
        });
    }

    /**
     * 邀请码绑定
     *
     * @param idCardNumber 邀请码
     */
    private void bindCode(String idCardNumber) {
        // Sends the typed invite code as idCard together with the user's id; the result is
        // reported only through a toast.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("idCard", idCardNumber);
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/uniteIdCard.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null) {
                    // Status 1 means bound, and -3, -2 and -1 each have their own message; any
                    // other status, or a null response, shows the generic bind_fail text.
                    if (response.m_istatus == 1) {
                        ToastUtil.showToastResIn(mContext, R.string.bind_success);
                    } else if (response.m_istatus == -3) {
                        ToastUtil.showToastResIn(mContext, R.string.have_bind);
                    } else if (response.m_istatus == -2) {
                        ToastUtil.showToastResIn(mContext, R.string.bind_man_not_exist);
                    } else if (response.m_istatus == -1) {
                        ToastUtil.showToastResIn(mContext, R.string.can_not_bind_yourself);
                    } else {
                        ToastUtil.showToastResIn(mContext, R.string.bind_fail);
                    }
                } else {
                    ToastUtil.showToastResIn(mContext, R.string.bind_fail);
                }
            }
        });
    }

    /**
     * 清除缓存
     */
    public void clearAppCache() {
        // Clears the cache on a worker thread so the UI is not blocked; the handler then shows the
        // toast and dismisses the loading dialog on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    CacheUtils.clearAppCache(mActivity.getApplicationContext());
                    // Reached only if clearing did not throw; on an exception the stack trace is
                    // printed and no message is posted.
                    mHandler.sendEmptyMessage(DONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取用户信息
     */
    private int getUserSex() {
        // Prefers the in-memory user from SZAppManager and falls back to the saved login user; 0
        // is returned only when the manager instance itself is null.
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance()
                    .getUserInfo();
            if (userInfo != null) {
                return userInfo.t_sex;
            } else {
                return SharedPrefsHelper.getLoginUser(mContext.getApplicationContext())
                        .t_sex;
            }
        }

        return 0;
    }

    /**
     * 获取用户信息
     */
    private int getUserRole() {
        // Same lookup order as getUserSex, but returns t_role.
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance()
                    .getUserInfo();
            if (userInfo != null) {
                return userInfo.t_role;
            } else {
                return SharedPrefsHelper.getLoginUser(mContext.getApplicationContext())
                        .t_role;
            }
        }

        return 0;
    }

    /**
     * 申请公会弹框
     */
    private void showCompanyDialog() {
        // Builds a full-width centered dialog whose close button dismisses it and whose confirm
        // button opens SZApplyCompanyActivity.
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_connect_qq_layout, null);
        setDialogView(view, dialog);
        dialog.setContentView(view);
        Point outSize = new Point();
        // Reads the display size so the dialog window can be set to the full screen width.
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity would fail with a window token error, so the
        // dialog is skipped in that case.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 设置申请公会弹框视图
     */
    private void setDialogView(View view, Dialog dialog) {
        ImageView closeIv = (ImageView) view.findViewById(R.id.cancel_iv);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZApplyCompanyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 邀请码弹框
     */
    private void showInputInviteCodeDialog() {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_input_invite_code_layout, null);
        setInviteCodeView(view, dialog);
        dialog.setContentView(view);
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 设置邀请码弹框视图
     */
    private void setInviteCodeView(View view, Dialog dialog) {
        TextView codeTv = (TextView) view.findViewById(R.id.code_tv);
        // The user's own number is shown only after getInfo has supplied a positive value;
        // otherwise the layout text stays.
        if (mIdCardNumber > 0) {
            codeTv.setText(String.valueOf(mIdCardNumber));
        }

        TextView copyTv = (TextView) view.findViewById(R.id.copy_tv);
        copyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the user's own number as plain text when it is known; the dialog closes
                // either way.
                if (mIdCardNumber > 0) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService
                            (Context.CLIPBOARD_SERVICE);
                    //创建一个新的文本clip对象
                    ClipData clip = ClipData.newPlainText("Label",
                            String.valueOf(mIdCardNumber));
                    //把clip对象放在剪贴板中
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                }

                dialog.dismiss();
            }
        });

        final EditText codeEt = (EditText) view.findViewById(R.id.code_et);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the code before any request: empty input asks for a code, and
                // non-numeric, zero or negative input asks for a correct one.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_code);
                    return;
                }
                int idCard;
                try {
                    // Input that cannot be parsed, such as "abc" or "99999999999", which is beyond
                    // int range, throws and maps to 0, so it is rejected below.
                    idCard = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    idCard = 0;
                }
                if (idCard <= 0) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_right_code);
                    return;
                }

                // The trimmed text is sent rather than the parsed int; for example, "0123" passes
                // the check as 123 but is sent as "0123".
                bindCode(code);
                dialog.dismiss();
            }
        });
    }

    /**
     * Update prompt built from the server's update bean; it is shown full width and centered.
     */
    private void showUpdateDialog(SZUpdateBean updateBean) {
        Dialog dialog = new Dialog(mActivity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sz_dialog_update_layout, null);
        setUpdateDialogView(view, dialog, updateBean);
        dialog.setContentView(view);
        Point outSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Neither an outside tap nor the back key closes it, so the user has to act on the update
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    private void setUpdateDialogView(View view, final Dialog dialog, final SZUpdateBean updateBean) {
        TextView des = (TextView) view.findViewById(R.id.des_tv);
        final String desStr = updateBean.t_version_depict;
        if (!TextUtils.isEmpty(desStr)) {
            des.setText(desStr);
        }

        final TextView updateTv = (TextView) view.findViewById(R.id.update_tv);
        // Starts the download when tapped; the same TextView is handed to downloadApkFile so it
        // can show the download progress in place of its label.
        updateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setCancelable(false);
                downloadApkFile(updateBean, dialog, updateTv);
            }
        });

    }

    /**
     * Accepts an APK only when its package name equals this app's and its signing certificates
     * match the installed app's as sets, so their order does not matter.
     */
    private boolean isOwnPackageArchive(File file) {
        try {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // A null archive info means the file could not be parsed as a package; missing
            // signatures or a different package name also reject it.
            if (archiveInfo == null || archiveInfo.signatures == null
                    || !mActivity.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null) {
                return false;
            }
            // Signature compares by its encoded bytes, so equal sets mean the same certificates.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
        } catch (Exception e) {
            // Any failure, such as the own package lookup throwing, counts as a mismatch rather
            // than allowing the install.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands a verified APK to the system installer; a file that fails the package and signature
     * check shows update_fail instead.
     */
    private void installApk(File file) {
        if (!isOwnPackageArchive(file)) {
            ToastUtil.showToastResIn(mActivity, R.string.update_fail);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus ".fileProvider" and has to match a provider
            // declared in the manifest, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(
                    mActivity.getApplicationContext(),
                    mActivity.getPackageName() +
                            ".fileProvider", file);
            // Without this read grant the installer could not open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Routes to install or to the permission prompt; from Android O, installing from this app
     * needs the user-granted unknown-sources permission.
     */
    private void checkIsAndroidO(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            LogUtils.logMessage("=====未知来源安装权限: " + hasInstallPermission);
            if (hasInstallPermission) {
                installApk(path);
            } else {
                //弹框去设置
                showUnkownPermissionDialog();
            }
        } else {
            installApk(path);
        }
    }

    private void setUnkownDialogView(View view, final Dialog dialog) {
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView setTv = (TextView) view.findViewById(R.id.set_tv);
        setTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Opens the system page for the unknown-sources permission; the result comes
                    // back in onActivityResult under request code 10086.
                    startActivityForResult(intent, 10086);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Non-cancelable by an outside tap; its buttons either dismiss it or open the settings page.
     */
    private void showUnkownPermissionDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sz_dialog_set_unkown_permission_layout, null);
        setUnkownDialogView(view, dialog);
        dialog.setContentView(view);
        Point outSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Asks the server for the newest version; a loading dialog is expected to be showing, since
     * both callbacks dismiss it through the host activity.
     */
    private void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mActivity.getLoginUserId());
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getNewVersion.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZUpdateBean>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(mActivity, R.string.system_error);
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onResponse(SZBaseResponse<SZUpdateBean> response, int id) {
                // The loading dialog is dismissed first, so every response, including failed or
                // empty ones, clears it.
                mActivity.dismissLoadingDialog();
                if (response != null && response.m_istatus == 1 && response.m_object != null) {
                    SZUpdateBean updateBean = response.m_object;
                    String version = updateBean.t_version;
                    // Versions are compared as plain strings, so any difference counts as an
                    // update: a server value of "2.4.6" or "2.4.4" both open the dialog, while
                    // "2.4.5" shows already_the_latest.
                    String currentVersion = "2.4.5";
                    if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(currentVersion)) {
                        if (!currentVersion.equals(version)) {
                            showUpdateDialog(updateBean);
                        } else {
                            ToastUtil.showToastResIn(mActivity.getApplicationContext(), R
                                    .string.already_the_latest);
                        }
                    }
                }
            }
        });
    }

    /**
     * Downloads the APK named by t_download_url into the update folder as chatNew.apk, showing
     * progress on the dialog's button, then passes the saved file on to the install check.
     */
    private void downloadApkFile(final SZUpdateBean updateBean, final Dialog dialog, final TextView updateTv) {
        String downloadUrl = updateBean.t_download_url;
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToastResIn(mActivity, R.string.update_fail);
            return;
        }
        // mkdir creates only one level, so the root folder has to exist before the update folder
        // inside it can be made; if either mkdir fails the method returns with no message.
        final File dir = new File(FileUtil.ROOT_PATH);
        if (!dir.exists()) {
            boolean createResult = dir.mkdir();
            if (!createResult) {
                return;
            }
        }

        final File updateDir = new File(AppConstants.updatePath);
        if (!updateDir.exists()) {
            boolean result = updateDir.mkdir();
            if (!result) {
                return;
            }
        } else {
            //清空文件夹里的内容
            FileUtil.clearDirectory(updateDir.getPath());
        }

        // The file name here must stay the same as the one onActivityResult checks for after the
        // permission round trip.
        OkHttpUtils.get().url(downloadUrl).build()
                .execute(new FileCallBack(AppConstants.updatePath, "chatNew" +
                        ".apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress is a fraction from 0 to 1; for example, 0.456 times 100 is
                        // 45.6, which the int cast truncates to 45, shown with the percent string
                        // appended.
                        int prog = (int) (progress * 100);
                        String progStr = prog + getResources().getString(R.string.percent);
                        updateTv.setText(progStr);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // Success closes the dialog and continues only if the result is an existing
                    // regular file; otherwise, or if anything throws, update_fail is shown.
                    @Override
                    public void onResponse(File response, int id) {
                        try {
                            dialog.dismiss();
                            if (response != null && response.exists() && response.isFile())
                            {
                                checkIsAndroidO(response);
                            }
                            else
                            {
                                ToastUtil.showToastResIn(mActivity, R.string.update_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtil.showToastResIn(mActivity, R.string.update_fail);
                        }

                    }
                });


    }

    /**
     * Accessor used by FragmentHandler, which cannot reach the private field through its weak
     * reference's type alone.
     */
    private SZBaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Static so it holds no implicit reference to the fragment; the weak reference lets the
     * fragment be collected while a message is still queued.
     */
    private static class FragmentHandler extends Handler {

        private WeakReference<SZPauseMineFragment> fragmentRef;

        FragmentHandler(SZPauseMineFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SZPauseMineFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Acts only if the fragment is still reachable and has a host activity; it then
                // shows the cleared toast and dismisses the loading dialog.
                if (fragment.getBaseActivity() != null) {
                    fragment.clearDone();
                    fragment.getBaseActivity().dismissLoadingDialog();
                }
            }
        }
    }

    private void clearDone() {
        ToastUtil.showToastResIn(mActivity, R.string.clear_done);
    }

    /**
     * 领取红包
     */
    private void receiveRedPacket() {
        // Claims the red packet for the signed-in user; on success it calls showRedPack(0), clears
        // the badge on the host and reloads the profile.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/api/app/receiveRedPacket.html")
                .addParams("param",
                        SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZReceiveRedBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZReceiveRedBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            showRedPack(0);
                            // Assumes the host activity is MainActivity, because clearRed is
                            // called on it.
                            MainActivity activity = (MainActivity) mContext;
                            activity.clearRed();
                            // Reloads the profile so values changed by the claim show up without
                            // leaving the page.
                            getInfo();
                        } else {
                            ToastUtil.showToastResIn(getContext(), R.string.system_error);
                        }
                    }
                });
    }

    private void setRedPackView(View view, final Dialog dialog, int num) {
        ImageView imageView = (ImageView) view.findViewById(R.id.back_iv);
        // Above 1 the multi-packet background is used, and 0 or 1 uses the single one; the count
        // is shown as given.
        if (num > 1) {
            imageView.setImageResource(R.drawable.sz_red_pack_background_multi);
        } else {
            imageView.setImageResource(R.drawable.sz_red_pack_background_one);
        }

        TextView countTv = (TextView) view.findViewById(R.id.count_tv);
        countTv.setText(String.valueOf(num));
        final ImageView openIv = (ImageView) view.findViewById(R.id.open_iv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        openIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from sending a second claim
                // request before the dialog closes.
                openIv.setEnabled(false);
                receiveRedPacket();
                dialog.dismiss();
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Public entry taking a packet count; its body is empty, so calls such as the one after a
     * successful claim change nothing on screen.
     */
    public void showRedPack(int num) {

    }

    /**
     * Full-width dialog that cannot be closed by an outside tap; setRedPackView wires its open and
     * close buttons.
     */
    private void showRedPackDialog(int num) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_red_pack_layout, null);
        setRedPackView(view, dialog, num);
        dialog.setContentView(view);
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 获取邀请企业
     */
    private void getCompanyInvite() {
        // Fetches a pending guild invitation; a dialog appears only when the status is 1 and the
        // bean has a positive t_id.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/api/app/getAnchorAddGuild.html")
                .addParams("param",
                        SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZCompanyInviteBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZCompanyInviteBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            SZCompanyInviteBean inviteBean = response.m_object;
                            if (inviteBean != null && inviteBean.t_id > 0) {
                                // The message is the admin name, the invite_you string, the guild
                                // name and the company string, joined in that order with no added
                                // spaces.
                                String desStr = inviteBean.t_admin_name +
                                        mContext.getResources().getString(R.string.invite_you) +
                                        inviteBean.t_guild_name +
                                        mContext.getResources().getString(R.string.company);
                                showCompanyInviteDialog(desStr, inviteBean.t_id);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the invitation text with close, reject and accept buttons; the guild id is passed
     * through so the choice can be sent.
     */
    private void showCompanyInviteDialog(String desStr, int id) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_join_company_layout, null);
        setCompanyInviteView(view, dialog, desStr, id);
        dialog.setContentView(view);
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    private void setCompanyInviteView(View view, final Dialog dialog, String str, final int id) {
        TextView desTv = (TextView) view.findViewById(R.id.des_tv);
        if (!TextUtils.isEmpty(str)) {
            desTv.setText(str);
        }

        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView rejectTv = (TextView) view.findViewById(R.id.reject_tv);
        rejectTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends status 0 and accept sends status 1; close only dismisses and sends
                // nothing, so the invitation stays unanswered.
                joinCompany(id, 0);
                dialog.dismiss();
            }
        });

        TextView acceptTv = (TextView) view.findViewById(R.id.accept_tv);
        acceptTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinCompany(id, 1);
                dialog.dismiss();
            }
        });

    }

    /**
     * @param status 0拒绝 1同意
     */
    private void joinCompany(int companyId, int status) {
        // Sends guildId, userId and isApply; both a transport error and a non-1 status show
        // operate_fail.
        Map<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(companyId));
        params.put("userId", mContext.getLoginUserId());
        params.put("isApply", String.valueOf(status));
        OkHttpUtils
                .post()
                .url("https://api.chatapp.example/api/app/isApplyGuild.html")
                .addParams("param",
                        SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastResIn(getContext(), R.string.operate_success);
                        } else {
                            ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                        }
                    }
                });
    }

    /**
     * 删除用户
     */
    private void delUser() {
        // Requests deletion of the signed-in account; the review field is sent as the fixed value
        // "1".
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("review", "1");
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/delUser.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // On success the login screen is opened and the host activity finished, so this
                // page does not stay on the back stack after the account is gone.
                if (response != null && response.m_istatus == 1) {
                    startActivity(new Intent(getActivity(), SZScrollLoginActivity.class));
                    mContext.finish();
                } else {
                    ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                }
            }
        });
    }

    /**
     * Opens the privacy page for AGREEN_PRIVATE and the user agreement for any other type, with
     * the same extras the two agreement rows in onClick put on their intents.
     */
    private void goToAgreenment(int type)
    {
        Intent intentA = new Intent(mActivity, SZCommonWebViewActivity.class);
        if(type == AGREEN_PRIVATE)
        {
            intentA.putExtra("title", getResources().getString(R.string.privacy_agreement));
            intentA.putExtra("url", AppConstants.userPrivacyUrl);
        }
        else
        {
            intentA.putExtra("title", getResources().getString(R.string.agree_detail));
            intentA.putExtra("url", AppConstants.userAgreementUrl);
        }
        startActivity(intentA);
    }
}

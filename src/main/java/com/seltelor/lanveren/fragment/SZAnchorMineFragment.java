/*
 * Drives the personal "mine" screen: onFirstVisible paints the cached head image and name, wires
 * click listeners, then fetches user-center data and verification status, and every later onResume
 * repeats both fetches. Each request posts one "param" form field, built by SignedParamsBuilder
 * from a map holding the login user id. Its callback updates views, SharedPrefsHelper and the
 * shared SZAppManager user. Clicks open other activities or build full-width centred dialogs whose
 * buttons call bindCode, joinCompany or receiveRedPacket. getInfo fills mIdCardNumber for the
 * invite-code dialog, and the badge text set by showRedPack is read back as the red-packet count.
 */
package com.seltelor.lanveren.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZApplyCompanyActivity;
import com.seltelor.lanveren.activity.SZApplyVerifyOneActivity;
import com.seltelor.lanveren.activity.SZModifyUserInfoActivity;
import com.seltelor.lanveren.activity.SZMyFocusActivity;
import com.seltelor.lanveren.activity.SZMyActorActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZReceiveGiftListActivity;
import com.seltelor.lanveren.activity.SZSettingActivity;
import com.seltelor.lanveren.activity.SZWithDrawActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCompanyInviteBean;
import com.seltelor.lanveren.bean.SZReceiveRedBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.bean.SZVerifyBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;
import app.chat.net.BaseResponseCallback;

/**
 * Registers itself as the click listener for every bound view, so one onClick switch on view ids
 * handles the whole screen.
 */
public class SZAnchorMineFragment extends SZBaseFragment implements View.OnClickListener {

    private static final String TAG = SZAnchorMineFragment.class.getSimpleName();

    @BindView(R.id.rlt_setting)
    RelativeLayout rltSetting;

    @BindView(R.id.tv_recharge)
    TextView recharge;

    /**
     * Holds the latest user-center payload; each successful getInfo overwrites it, even with null.
     */
    private SZUserCenterBean bean;
    /**
     * Set once in onFirstVisible. Until then onResume skips the fetches, because listeners and
     * cached values are not yet in place.
     */
    private boolean mHaveFirstVisible = false;
    private String mGuildName = "";
    /**
     * Stays 0 until getInfo succeeds. The invite-code dialog treats only values above 0 as a real
     * code to show or copy.
     */
    private int mIdCardNumber;
    @BindView(R.id.cl_money_bar)
    RelativeLayout clMoneyBar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_uid)
    TextView ID;
    @BindView(R.id.iv_is_vip)
    ImageView isVip;
    @BindView(R.id.red_number_tv)
    TextView mRedNumberTv;
    @BindView(R.id.tv_balance)
    TextView balance;
    @BindView(R.id.tv_anchor)
    TextView anchor;
    @BindView(R.id.rlt_head_view)
    RelativeLayout rltHeadView;
    @BindView(R.id.rlt_vip)
    RelativeLayout rlVip;
    @BindView(R.id.rlt_focus)
    RelativeLayout rlt_focus;
    @BindView(R.id.rlt_red)
    RelativeLayout rltRed;

    /**
     * Loads the user-center record and spreads it over the header views and the local prefs, so
     * later screens and the next setCacheInfo see the server values.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mContext.getLoginUserId());
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/index.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {

            @Override
            public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                // Only status 1 with a non-null body changes anything; any other reply leaves the
                // previous header text and images as they were.
                if (response != null && response.m_istatus == 1) {
                    bean = response.m_object;
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.nickName)) {
                            userName.setText(bean.nickName);
                        }
                        if (!TextUtils.isEmpty(bean.handImg)) {
                            GlideImageLoader.loadHeadImage(mContext, bean.handImg, ivHead);
                        } else {
                            ivHead.setBackgroundResource(R.drawable.sz_default_head_img);
                        }
                        SharedPrefsHelper.saveSex(mContext, bean.t_sex);
                        mIdCardNumber = bean.t_idcard;
                        String mNumber = mContext.getResources().getString(R.string.id_one);
                        // The label is the id_one resource text followed by the number, so 10234
                        // shows as that prefix plus "10234".
                        ID.setText(mNumber + mIdCardNumber);
                        int isHvip = bean.t_is_vip;
                        // A t_is_vip of 0 picks hg_on and every other value picks hg.
                        isVip.setBackgroundResource(isHvip == 0 ? R.drawable.hg_on : R.drawable.hg);
                        float money = bean.amount;
                        // A negative amount keeps the previously shown balance; zero and above are
                        // shown through String.valueOf, e.g. 12.5 becomes "12.5".
                        if (money >= 0) {
                            balance.setText(String.valueOf(money));
                        }
                        String originUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
                        // The server URL is saved whenever it differs from the cached one,
                        // including when the server sends an empty value, and the image is
                        // reloaded only if the new URL is non-empty.
                        if (TextUtils.isEmpty(originUrl) || !originUrl.equals(bean.handImg)) {
                            SharedPrefsHelper.saveHeadUrl(mContext, bean.handImg);
                            if (!TextUtils.isEmpty(bean.handImg)) {
                                GlideImageLoader.loadHeadImage(mContext, bean.handImg, ivHead);
                            }
                        }
                        String originNick = bean.nickName;
                        // The server nickname is written here unconditionally. The cached nickname
                        // is then compared so that prefs are updated only when the values differ.
                        userName.setText(bean.nickName);
                        String nickName = SharedPrefsHelper.getLoginUser(mContext).nickName;
                        if (TextUtils.isEmpty(nickName) || !nickName.equals(originNick)) {
                            SharedPrefsHelper.saveNickName(mContext, bean.nickName);
                            if (!TextUtils.isEmpty(originNick)) {
                                userName.setText(bean.nickName);
                            } else {
                                // No nickname: show a name made from the last four digits of the phone number
                                String phone = SharedPrefsHelper.getLoginUser(mContext).phone;
                                if (!TextUtils.isEmpty(phone)) {
                                    // Only an 11-character phone gets the fallback name:
                                    // substring(7) keeps the last four characters, so
                                    // "12345678901" yields the prefix followed by "8901". Other
                                    // lengths leave the text unchanged.
                                    if (phone.length() == 11) {
                                        phone = "聊友" + phone.substring(7);
                                        userName.setText(phone);
                                    }
                                }
                            }
                        }
                        // The three switch values are stored as strings by concatenating with "",
                        // so an int 1 is saved as "1".
                        SharedPrefsHelper.saveString2(mContext, "is_video", "" +bean.t_is_not_disturb);
                        SharedPrefsHelper.saveString2(mContext, "is_audio", "" +bean.t_voice_switch);
                        SharedPrefsHelper.saveString2(mContext, "is_message", "" +bean.t_text_switch);
                    }
                }
            }
        });
    }

    /**
     * Binds the current user to the entered invitation code and reports the outcome with a toast
     * for each known status.
     */
    private void bindCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("idCard", code);
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/uniteIdCard.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse>() {

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // Status 1 is success, -3 already bound, -2 unknown inviter and -1 self-binding.
                // Any other status, or a null reply, falls back to bind_fail.
                if (response != null) {
                    int type = response.m_istatus;
                    if (type == 1) {
                        ToastUtil.showToastResIn(mContext, R.string.bind_success);
                    } else if (type == -3) {
                        ToastUtil.showToastResIn(mContext, R.string.have_bind);
                    } else if (type == -2) {
                        ToastUtil.showToastResIn(mContext, R.string.bind_man_not_exist);
                    } else if (type == -1) {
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
     * Reads the certification state and keeps the role in two places, the in-memory SZAppManager
     * user and prefs, in step with it. It also sets the anchor label that onClick later compares
     * against.
     */
    private void getVerifyStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/getUserIsIdentification.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse<SZVerifyBean>>() {

            @Override
            public void onResponse(SZBaseResponse<SZVerifyBean> response, int id) {
                if (response != null) {
                    int status = response.m_istatus;
                    if (status == 1) {
                        SZVerifyBean bean = response.m_object;
                        if (null != bean) {
                            int type = bean.t_certification_type;
                            // Type 0 keeps role 0 with the actor_ing label, type 1 sets role 1
                            // with set_money, and any other type resets to role 0 with
                            // apply_actor.
                            if (type == 0) {
                                // The role is written only when mContext reports a different one,
                                // which avoids redundant prefs writes on every resume.
                                if (mContext.getUserRole() != 0) {
                                    SZAppManager.getInstance().getUserInfo().t_role = 0;
                                    SharedPrefsHelper.saveRole(mContext, 0);
                                }
                                anchor.setText(R.string.actor_ing);
                            } else if (type == 1) {
                                if (mContext.getUserRole() != 1) {
                                    SZAppManager.getInstance().getUserInfo().t_role = 1;
                                    SharedPrefsHelper.saveRole(mContext, 1);
                                }
                                anchor.setText(R.string.set_money);
                            } else {
                                if (mContext.getUserRole() != 0) {
                                    SZAppManager.getInstance().getUserInfo().t_role = 0;
                                    SharedPrefsHelper.saveRole(mContext, 0);
                                }
                                anchor.setText(R.string.apply_actor);
                            }
                        }
                    } else {
                        // A non-1 status counts as not certified and resets the role to 0. A null
                        // response changes nothing.
                        if (mContext.getUserRole() != 0) {
                            SZAppManager.getInstance().getUserInfo().t_role = 0;
                            SharedPrefsHelper.saveRole(mContext, 0);
                        }
                        anchor.setText(R.string.apply_actor);
                    }
                }
            }
        });
    }

    /**
     * Asks whether a guild has a pending invite for this user and, if so, opens the accept/reject
     * dialog.
     */
    private void getCompanyInvite() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mContext.getLoginUserId());
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/getAnchorAddGuild.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse<SZCompanyInviteBean>>() {

            @Override
            public void onResponse(SZBaseResponse<SZCompanyInviteBean> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    SZCompanyInviteBean bean = response.m_object;
                    if (null != bean) {
                        // A t_id of 0 or below means no pending invite, and no dialog opens.
                        if (bean.t_id > 0) {
                            // The message joins admin name, invite_you text, guild name and
                            // company text in that order. The t_id is passed on as the guild id
                            // for joinCompany.
                            String inviteInfo = bean.t_admin_name + mContext.getResources().getString(R.string.invite_you) + bean.t_guild_name +
                                    mContext.getResources().getString(R.string.company);
                            showCompanyInviteDialog(inviteInfo, bean.t_id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Answers a guild invite: invitationId is sent as guildId and isAccept as isApply, 1 for
     * accept and 0 for reject.
     */
    private void joinCompany(int invitationId, int isAccept) {
        Map<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(invitationId));
        params.put("userId", mContext.getLoginUserId());
        params.put("isApply", String.valueOf(isAccept));
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/isApplyGuild.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse>() {

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastResIn(getContext(), R.string.operate_success);
                } else {
                    ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors still run the base callback first, then show the same failure
                // toast as a non-1 status.
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
            }
        });
    }

    /**
     * Claims the pending red packets. On success it hides the badge, clears the host's red marker
     * and refreshes the header so the new balance appears.
     */
    private void receiveRedPacket() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat.example/api/app/receiveRedPacket.html");
        b.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        b.build().execute(new BaseResponseCallback<SZBaseResponse<SZReceiveRedBean>>() {

            @Override
            public void onResponse(SZBaseResponse<SZReceiveRedBean> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    showRedPack(0);
                    ((MainActivity) mContext).clearRed();
                    getInfo();
                } else {
                    ToastUtil.showToastResIn(getContext(), R.string.system_error);
                }
            }

        });
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_anchor_mine_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must happen before initListener, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        // These two rows have no bound fields, so they are looked up directly and routed to the
        // same onClick.
        view.findViewById(R.id.rlt_gift).setOnClickListener(this);
        view.findViewById(R.id.rlt_company).setOnClickListener(this);
    }

    /**
     * Shows whatever head image and name were cached locally, so the header is not blank while
     * getInfo is in flight.
     */
    private void setCacheInfo() {
        String originUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
        if (!TextUtils.isEmpty(originUrl)) {
            GlideImageLoader.loadHeadImage(mContext, originUrl, ivHead);
        }
        String originNick = SharedPrefsHelper.getLoginUser(mContext).nickName;
        if (!TextUtils.isEmpty(originNick)) {
            userName.setText(originNick);
        } else {
            // Unlike getInfo's fallback, this one reads the phone from SZAppManager and takes its
            // prefix from the chat_user resource. It uses the same 11-character rule keeping the
            // last four characters.
            String phone = SZAppManager.getInstance().getUserInfo().phone;
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() == 11) {
                    phone = phone.substring(7);
                    String chatUser = mContext.getResources().getString(R.string.chat_user);
                    phone = chatUser + phone;
                    userName.setText(phone);
                }
            }
        }
    }

    /**
     * Runs once from onFirstVisible; calling it earlier than ButterKnife.bind would hit null
     * views.
     */
    private void initListener() {
        rltRed.setOnClickListener(this);
        rlt_focus.setOnClickListener(this);
        rltSetting.setOnClickListener(this);
        recharge.setOnClickListener(this);
        clMoneyBar.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rltHeadView.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        anchor.setOnClickListener(this);
    }

    @Override
    protected void onFirstVisible() {
        mHaveFirstVisible = true;
        // Cached values go on screen first, then the two network refreshes overwrite them when
        // their replies arrive.
        setCacheInfo();
        initListener();
        getInfo();
        getVerifyStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHaveFirstVisible) {
            getInfo();
            getVerifyStatus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_red:
                // The badge text is only ever set by showRedPack from an int, so it is parsed back
                // as the packet count. A hidden badge means nothing to claim.
                if (mRedNumberTv.getVisibility() == View.VISIBLE) {
                    int count = Integer.parseInt(mRedNumberTv.getText().toString().trim());
                    showRedPackDialog(count);
                } else {
                    ToastUtil.showToastResIn(mContext, R.string.no_pack);
                }
                break;
            // Both the balance bar and the recharge label open the withdraw screen.
            case R.id.cl_money_bar:
            case R.id.tv_recharge:
                Intent intent = new Intent(getContext(), SZWithDrawActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_head:
                Intent setIntent = new Intent(getContext(), SZModifyUserInfoActivity.class);
                startActivity(setIntent);
                break;
            case R.id.rlt_setting:
                startActivity(new Intent(getContext(), SZSettingActivity.class));
                break;
            case R.id.rlt_focus:
                startActivity(new Intent(getContext(), SZMyFocusActivity.class));
                break;
            case R.id.rlt_vip:
                startActivity(new Intent(getContext(), SZNewVipCenterActivity.class));
                break;
            case R.id.rlt_gift:
                startActivity(new Intent(getContext(), SZReceiveGiftListActivity.class));
                break;
            case R.id.rlt_company:
                showCompanyDialog();
                break;
            case R.id.tv_anchor:
                // The label reads 申请主播 only while the anchor is not verified.
                if (getString(R.string.apply_actor).equals(anchor.getText().toString())) {
                    startActivity(new Intent(getContext(), SZApplyVerifyOneActivity.class));
                }
                break;
            default:
                break;
        }


    }

    /**
     * Builds the guild menu dialog; the width is set to the full display width and the dialog is
     * centred. It is shown only while the host activity is not finishing, so a closing screen gets
     * no window. Touching outside dismisses it.
     */
    private void showCompanyDialog() {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_connect_qq_layout, null);
        setDialogView(rootView, dialog);
        dialog.setContentView(rootView);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * Uses the same layout pattern, but outside touches do not dismiss, so the user must accept,
     * reject or close explicitly.
     */
    private void showCompanyInviteDialog(String inviteInfo, int id) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_join_company_layout, null);
        setCompanyInviteView(rootView, dialog, inviteInfo, id);
        dialog.setContentView(rootView);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * Shows the invite-code dialog, filled by setInviteCodeView, with the same full-width centred
     * window and outside-touch dismissal.
     */
    private void showInputInviteCodeDialog() {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_input_invite_code_layout, null);
        setInviteCodeView(rootView, dialog);
        dialog.setContentView(rootView);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * Wires the guild menu: cancel just closes, confirm opens the guild application screen, and
     * the actor row opens the actor list. Each action that navigates also dismisses the dialog.
     */
    private void setDialogView(View rootView, final Dialog dialog) {
        ImageView cancel = rootView.findViewById(R.id.cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm_tv);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent actionIntent = new Intent(getContext(), SZApplyCompanyActivity.class);
                startActivity(actionIntent);
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.my_actor_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SZMyActorActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * An empty inviteInfo keeps the layout's default text. Closing dismisses without any request,
     * whereas reject and accept both send joinCompany with 0 or 1 before dismissing.
     */
    private void setCompanyInviteView(View rootView, final Dialog dialog, String inviteInfo, final int id) {
        TextView desTv = rootView.findViewById(R.id.des_tv);
        if (!TextUtils.isEmpty(inviteInfo)) {
            desTv.setText(inviteInfo);
        }
        ImageView cancel = rootView.findViewById(R.id.close_iv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView reject = (TextView) rootView.findViewById(R.id.reject_tv);
        reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isAccept = 0;
                joinCompany(id, isAccept);
                dialog.dismiss();
            }
        });
        TextView confirm = (TextView) rootView.findViewById(R.id.accept_tv);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isAccept = 1;
                joinCompany(id, isAccept);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the user's own code when one is known, copies it on request, and submits a code typed
     * by the user.
     */
    private void setInviteCodeView(View rootView, final Dialog dialog) {
        TextView codeTv = (TextView) rootView.findViewById(R.id.code_tv);
        if (mIdCardNumber > 0) {
            codeTv.setText(String.valueOf(mIdCardNumber));
        }
        TextView copy = (TextView) rootView.findViewById(R.id.copy_tv);
        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copy always dismisses the dialog, but writes the clipboard only when a code
                // above 0 is known and the service is available.
                if (mIdCardNumber > 0) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", String.valueOf(mIdCardNumber));
                    if (null != cm) {
                        cm.setPrimaryClip(mClipData);
                    }
                }
                dialog.dismiss();
            }
        });
        EditText code = (EditText) rootView.findViewById(R.id.code_et);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm_tv);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_code);
                } else {
                    // Non-numeric input or a value beyond int range throws and becomes 0. So
                    // "abc", "-5" and "99999999999" are all rejected and the dialog stays open,
                    // while "10234" is sent as the trimmed text.
                    int idCard;
                    try {
                        idCard = Integer.parseInt(inputCode);
                    } catch (NumberFormatException e) {
                        idCard = 0;
                    }
                    if (idCard > 0) {
                        bindCode(inputCode);
                        dialog.dismiss();
                    } else {
                        ToastUtil.showToastResIn(mContext, R.string.please_input_right_code);
                    }
                }
            }
        });
    }

    /**
     * Shows the red-packet prompt for count packets. Outside touches do not dismiss it, leaving
     * open and close as the only exits.
     */
    private void showRedPackDialog(int count) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_red_pack_layout, null);
        setRedPackView(rootView, dialog, count);
        dialog.setContentView(rootView);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing())
            dialog.show();
    }


    /**
     * Measures the dialog's decor view with UNSPECIFIED specs in both directions and returns its
     * natural height. The dialog must already have a window, or getDecorView fails on null.
     */
    private int getDialogHeight(Dialog dialog) {
        int result = 0;
        View view = dialog.getWindow().getDecorView();
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, heightMeasureSpec);
        result = view.getMeasuredHeight();
        return result;
    }

    private void setRedPackView(View rootView, Dialog dialog, int count) {
        ImageView back = rootView.findViewById(R.id.back_iv);
        // More than one packet picks the multi background; 1 or fewer picks the single one. The
        // count label shows the number either way.
        if (count > 1) {
            back.setImageResource(R.drawable.sz_red_pack_background_multi);
        } else {
            back.setImageResource(R.drawable.sz_red_pack_background_one);
        }
        TextView countTv = rootView.findViewById(R.id.count_tv);
        countTv.setText(String.valueOf(count));
        ImageView open = rootView.findViewById(R.id.open_iv);
        open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabling the button before the request stops a second tap from sending another
                // claim while the dialog is closing.
                open.setEnabled(false);
                receiveRedPacket();
                dialog.dismiss();
            }
        });
        ImageView close = rootView.findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets the host show a locally chosen image URI in the head view directly, without waiting for
     * a server round trip.
     */
    public void showHeadImage(Uri uri) {
        GlideImageLoader.loadUriImage(getActivity(), uri, ivHead);
    }

    /**
     * Resolves the role from the in-memory user first, then from the prefs login user, and returns
     * 0 when no SZAppManager instance exists.
     */
    private int getUserRole() {
        if (null != SZAppManager.getInstance()) {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            if (null != user) {
                return user.t_role;
            } else {
                return SharedPrefsHelper.getLoginUser(mContext.getApplicationContext()).t_role;
            }
        } else {
            return 0;
        }
    }

    /**
     * Follows the same fallback chain as getUserRole but reads t_sex; it also yields 0 without an
     * SZAppManager instance.
     */
    private int getUserSex() {
        if (null != SZAppManager.getInstance()) {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            if (null != user) {
                return user.t_sex;
            } else {
                return SharedPrefsHelper.getLoginUser(mContext.getApplicationContext()).t_sex;
            }
        } else {
            return 0;
        }
    }

    /**
     * May be called from outside before views are bound, so a null badge is ignored. A count of 0
     * or less hides the badge, which makes the red-packet row report no packets.
     */
    public void showRedPack(int count) {
        if (null != mRedNumberTv) {
            if (count > 0) {
                mRedNumberTv.setText(String.valueOf(count));
                mRedNumberTv.setVisibility(View.VISIBLE);
            } else {
                mRedNumberTv.setVisibility(View.GONE);
            }
        }
    }

}

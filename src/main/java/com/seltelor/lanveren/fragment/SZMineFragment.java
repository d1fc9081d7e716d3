/*
 * Shows the signed-in user's own profile page: name, head image, id, balance, VIP badge, review
 * and verification state, card and red-packet counts, plus rows that open other screens. On first
 * visibility it shows cached name and head image, wires click listeners, then starts card-count,
 * profile and verification requests. Later resumes refetch profile and verification. Every request
 * signs its parameter map into one "param" form field and POSTs it with OkHttpUtils; the callbacks
 * write to views and to SharedPrefsHelper. Fields bean and mIdCardNumber are filled by getInfo and
 * read by click and dialog code. The dialogs share one build-and-show template.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.MyCardAcitivity;
import com.seltelor.lanveren.activity.SZApplyCompanyActivity;
import com.seltelor.lanveren.activity.SZApplyVerifyHandActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZModifyUserInfoActivity;
import com.seltelor.lanveren.activity.SZMyFocusActivity;
import com.seltelor.lanveren.activity.SZMyVisitorActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZSettingActivity;
import com.seltelor.lanveren.activity.SZWhoSawTaActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCompanyInviteBean;
import com.seltelor.lanveren.bean.SZReceiveRedBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.bean.SZVerifyBean;
import com.seltelor.lanveren.bean.UserCardBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;
import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

public class SZMineFragment extends SZBaseFragment implements View.OnClickListener {

    private static final String TAG = SZMineFragment.class.getSimpleName();
    @BindView(2131362084)
    TextView ID;
    @BindView(2131362081)
    TextView anchor;
    @BindView(2131362052)
    TextView balance;
    /**
     * Latest profile from getInfo; null until the first response with status 1 and a non-null
     * object arrives, and onClick treats null as not loaded yet.
     */
    private SZUserCenterBean bean;

    @BindView(2131361989)
    TextView card_number_tv;
    @BindView(2131362138)
    RelativeLayout clMoneyBar;
    @BindView(2131362085)
    ImageView isVip;
    @BindView(2131362108)
    ImageView ivHead;
    /**
     * User's numeric id from the last profile response; stays 0 until loaded, and the invite-code
     * dialog only shows or copies it when it is positive.
     */
    private int mIdCardNumber;

    /**
     * Red-packet badge; onClick uses its visibility as the flag that packets exist and parses its
     * text as their count, so showRedPack must keep the text numeric.
     */
    @BindView(2131362516)
    TextView mRedNumberTv;

    /**
     * Pull-to-refresh container; its listener is installed in initListener.
     */
    @BindView(2131362419)
    SmartRefreshLayout mRefreshLayout;

    @BindView(2131362386)
    TextView recharge;

    @BindView(2131362258)
    RelativeLayout rlFollow;

    @BindView(2131362262)
    RelativeLayout rlHead;

    @BindView(2131362275)
    RelativeLayout rlLf;



    @BindView(2131362290)
    RelativeLayout rlVip;

    @BindView(2131362099)
    RelativeLayout rltHeadView;

    @BindView(2131362511)
    RelativeLayout rltRed;

    @BindView(2131362519)
    RelativeLayout rltSetting;



    @BindView(2131362271)
    RelativeLayout rlt_card;

    @BindView(2131362272)
    RelativeLayout rlt_focus;

    /**
     * Review-state label, shown or hidden by getInfo according to t_review_status.
     */
    @BindView(2131362517)
    TextView tv_sh;

    @BindView(2131362089)
    TextView userName;
    /**
     * Set in onFirstVisible; onResume checks it so that listener setup and the first requests
     * happen in onFirstVisible, and resumes before then send nothing.
     */
    private boolean mHaveFirstVisible = false;

    private String mGuildName = "";

    /**
     * Binds the typed code to this user by sending it as idCard. Status 1 toasts bind_success, -3
     * have_bind, -2 bind_man_not_exist, -1 can_not_bind_yourself; any other status or a null
     * response toasts bind_fail.
     */
    private void bindCode(String code) {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());
        arrayMap.put("idCard", code);

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/uniteIdCard.html");
        // The whole map is signed into a single form field named param rather than sent as
        // separate fields; the other requests here use the same pattern.
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null) {
                            int status = response.m_istatus;
                            if (status == 1) {
                                ToastUtil.showToastResIn(mContext, R.string.bind_success);
                            } else if (status == -3) {
                                ToastUtil.showToastResIn(mContext, R.string.have_bind);
                            } else if (status == -2) {
                                ToastUtil.showToastResIn(mContext, R.string.bind_man_not_exist);
                            } else if (status == -1) {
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
     * Updates the available-card badge. Only a status-1 response changes the view; any other
     * status leaves the badge as it was.
     */
    private void getCardCategoryList() {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/getCardCategoryList.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<UserCardBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<UserCardBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            UserCardBean userCardBean = response.m_object;
                            if (userCardBean != null) {
                                // Example: availableCount 3 shows the badge with "3"; 0 or a
                                // negative count hides it.
                                if (userCardBean.availableCount > 0) {
                                    card_number_tv.setVisibility(View.VISIBLE);
                                    // Concatenating with "" gives a String; passing the int to
                                    // setText directly would make TextView treat it as a resource
                                    // id.
                                    card_number_tv.setText("" + userCardBean.availableCount);
                                } else {
                                    card_number_tv.setVisibility(View.GONE);
                                }
                            } else {
                                card_number_tv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for a pending guild invitation and opens the invite dialog only when status is 1, the
     * object is non-null and t_id is positive; t_id then serves as the guild id for accept or
     * reject.
     */
    private void getCompanyInvite() {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/getAnchorAddGuild.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZCompanyInviteBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<SZCompanyInviteBean> response, int id) {
                        SZCompanyInviteBean inviteBean;
                        // The assignment inside the condition runs only after the null and status
                        // checks pass, through short-circuit evaluation, so inviteBean is never
                        // read from a null response.
                        if (response != null && response.m_istatus == 1 && (inviteBean = response.m_object) != null && inviteBean.t_id > 0) {
                            // Message is admin name, invite_you text, guild name and company text
                            // joined with no separators.
                            String content = inviteBean.t_admin_name + SZMineFragment.this.mContext.getResources().getString(R.string.invite_you) + inviteBean.t_guild_name + SZMineFragment.this.mContext.getResources().getString(R.string.company);
                            showCompanyInviteDialog(content, inviteBean.t_id);
                        }
                    }
                });
    }

    /**
     * Measures the decor view with UNSPECIFIED in both directions, so the size 0 is ignored and
     * the result is the content's natural height, not bounded by the screen; needs the dialog to
     * have a window.
     */
    private int getDialogHeight(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return decorView.getMeasuredHeight();
    }

    /**
     * Fetches the profile, stores it in bean, fills the header views and persists sex, VIP flag,
     * head URL, nickname and three switch values. Nothing changes unless status is 1 and the
     * object is non-null.
     */
    private void getInfo() {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/index.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            bean = response.m_object;
                            if (bean != null) {
                                // An empty nickname here leaves whatever name is already shown,
                                // such as the cached or phone-based one from setCacheInfo.
                                if (!TextUtils.isEmpty(bean.nickName)) {
                                    userName.setText(bean.nickName);
                                }
                                if (!TextUtils.isEmpty(bean.handImg)) {
                                    GlideImageLoader.loadHeadImage(mContext, bean.handImg, ivHead);
                                } else {
                                    // With no head URL the default picture is set as the
                                    // background, not the image drawable.
                                    ivHead.setBackgroundResource(R.drawable.sz_default_head_img);
                                }

                                int sex = bean.t_sex;
                                SharedPrefsHelper.saveSex(mContext, sex);
                                // Status 2 and 3 show the label with different text; 1 and any
                                // other value hide it.
                                if (SZMineFragment.this.bean.t_review_status == 1) {
                                    SZMineFragment.this.tv_sh.setVisibility(View.GONE);
                                } else if (SZMineFragment.this.bean.t_review_status == 2) {
                                    SZMineFragment.this.tv_sh.setVisibility(View.VISIBLE);
                                    SZMineFragment.this.tv_sh.setText("审核中");
                                } else if (SZMineFragment.this.bean.t_review_status == 3) {
                                    SZMineFragment.this.tv_sh.setVisibility(View.VISIBLE);
                                    SZMineFragment.this.tv_sh.setText("未通过");
                                } else {
                                    SZMineFragment.this.tv_sh.setVisibility(View.GONE);
                                }
                                mIdCardNumber = bean.t_idcard;
                                // Example: id_one text followed by 12345 gives that prefix then
                                // "12345".
                                ID.setText(SZMineFragment.this.mContext.getResources().getString(R.string.id_one) + mIdCardNumber);
                                float amount = bean.amount;
                                // A t_is_vip of 0 selects hg_on and any other value hg; the same 0
                                // test picks the visitor screen in onClick.
                                isVip.setBackgroundResource(bean.t_is_vip == 0 ? R.drawable.hg_on : R.drawable.hg);
                                // A negative amount leaves the previous balance text;
                                // String.valueOf of a float keeps one decimal at least, so 10f
                                // shows "10.0".
                                if (amount >= 0.0f) {
                                    balance.setText(String.valueOf(amount));
                                }
                                // Only when the stored head URL is empty or differs from the
                                // server one is the new URL saved and the image reloaded; an empty
                                // server URL is still saved but not loaded.
                                String headUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
                                if (TextUtils.isEmpty(headUrl) || !headUrl.equals(bean.handImg)) {
                                    SharedPrefsHelper.saveHeadUrl(mContext, bean.handImg);


                                    if (!TextUtils.isEmpty(bean.handImg)) {
                                        GlideImageLoader.loadHeadImage(
                                                mContext, bean.handImg, ivHead);
                                    }
                                }
                                String nickName = bean.nickName;
                                userName.setText(bean.nickName);
                                String savedNickName = SharedPrefsHelper.getLoginUser(mContext).nickName;
                                // The VIP flag is persisted on every successful response, whether
                                // or not the nickname changed.
                                SharedPrefsHelper.saveIsVip(mContext, bean.t_is_vip);
                                // When the server nickname differs from the stored one it is
                                // saved; if it is empty, the shown name is replaced by the fixed
                                // prefix plus the last four characters of an 11-character stored
                                // phone.
                                if (TextUtils.isEmpty(savedNickName) || !savedNickName.equals(nickName)) {
                                    SharedPrefsHelper.saveNickName(mContext, bean.nickName);
                                    if (!TextUtils.isEmpty(nickName)) {
                                        userName.setText(bean.nickName);
                                    } else {
                                        String phone = SharedPrefsHelper.getLoginUser(mContext).phone;
                                        // Fallback name built from the last four digits of the phone number
                                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                                            // Example: a phone of 12345678901 gives substring(7)
                                            // "8901", appended to the prefix.
                                            String fallbackName = "聊友" + phone.substring(7);
                                            userName.setText(fallbackName);
                                        }
                                    }
                                }

                                // The ints are stored as strings, such as "1"; key is_video holds
                                // t_is_not_disturb, is_audio t_voice_switch and is_message
                                // t_text_switch.
                                SharedPrefsHelper.saveString2(mContext, "is_video", bean.t_is_not_disturb + "");
                                SharedPrefsHelper.saveString2(mContext, "is_audio", bean.t_voice_switch + "");
                                SharedPrefsHelper.saveString2(mContext, "is_message", bean.t_text_switch + "");
                            }
                        }
                    }
                });
    }

    /**
     * Prefers the in-memory user from SZAppManager, then the stored login user; returns 0 only
     * when the manager instance is null.
     */
    private int getUserRole() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_role;
            }
            return SharedPrefsHelper.getLoginUser(this.mContext.getApplicationContext()).t_role;
        }
        return 0;
    }

    /**
     * Same lookup order as getUserRole, returning sex instead of role.
     */
    private int getUserSex() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_sex;
            }
            return SharedPrefsHelper.getLoginUser(this.mContext.getApplicationContext()).t_sex;
        }
        return 0;
    }

    /**
     * Maps the verification result to a role and the anchor row label. Type 1 sets role 1 and
     * set_money; type 0 sets role 0 and actor_ing; other types, and any non-1 status, set role 0
     * and apply_actor. A null response changes nothing.
     */
    private void getVerifyStatus() {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/getUserIsIdentification.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZVerifyBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<SZVerifyBean> response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                SZVerifyBean verifyBean = response.m_object;
                                if (verifyBean != null) {
                                    int certificationType = verifyBean.t_certification_type;
                                    if (certificationType == 0) {
                                        if (SZMineFragment.this.mContext.getUserRole() != 0) {
                                            // Role is written both to the in-memory user and to
                                            // SharedPrefsHelper so later reads from either source
                                            // agree, and only when the current role differs.
                                            SZAppManager.getInstance().getUserInfo().t_role = 0;
                                            SharedPrefsHelper.saveRole(SZMineFragment.this.mContext, 0);
                                        }
                                        anchor.setText(R.string.actor_ing);
                                    } else if (certificationType == 1) {
                                        if (SZMineFragment.this.mContext.getUserRole() != 1) {
                                            SZAppManager.getInstance().getUserInfo().t_role = 1;
                                            SharedPrefsHelper.saveRole(SZMineFragment.this.mContext, 1);
                                        }
                                        anchor.setText(R.string.set_money);
                                    } else {
                                        if (SZMineFragment.this.mContext.getUserRole() != 0) {
                                            SZAppManager.getInstance().getUserInfo().t_role = 0;
                                            SharedPrefsHelper.saveRole(SZMineFragment.this.mContext, 0);
                                        }
                                        anchor.setText(R.string.apply_actor);
                                    }
                                }
                            } else {
                                if (SZMineFragment.this.mContext.getUserRole() != 0) {
                                    SZAppManager.getInstance().getUserInfo().t_role = 0;
                                    SharedPrefsHelper.saveRole(SZMineFragment.this.mContext, 0);
                                }
                                anchor.setText(R.string.apply_actor);
                            }
                        }
                    }
                });
    }

    /**
     * Routes the clickable rows to this fragment's onClick; called from onFirstVisible, which sets
     * mHaveFirstVisible, so listeners are added once per setup.
     */
    private void initListener() {
        this.rltRed.setOnClickListener(this);
        this.rlt_focus.setOnClickListener(this);
        this.rltSetting.setOnClickListener(this);
        this.recharge.setOnClickListener(this);
        this.clMoneyBar.setOnClickListener(this);
        this.rlHead.setOnClickListener(this);
        this.rltHeadView.setOnClickListener(this);
        this.rlVip.setOnClickListener(this);
        this.rlLf.setOnClickListener(this);
        this.rlFollow.setOnClickListener(this);
        this.rlt_card.setOnClickListener(this);
        // Pull-to-refresh reloads profile and card count but not verification status.
        this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getInfo();
                getCardCategoryList();

                // Ends the refresh animation after 1000 ms regardless of whether the two requests
                // have returned.
                mRefreshLayout.finishRefresh(1000);
            }
        });
    }

    /**
     * Sends the answer to a guild invitation: isApply 1 from the accept button, 0 from reject. The
     * user id here comes from getLoginUserId, unlike the other requests.
     */
    private void joinCompany(int guildId, int isApply) {
        Map<String, String> arrayMap = new HashMap();
        arrayMap.put("guildId", String.valueOf(guildId));
        arrayMap.put("userId", this.mContext.getLoginUserId());
        arrayMap.put("isApply", String.valueOf(isApply));

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/isApplyGuild.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback runs its own error handling first, then the failure
                        // toast is shown.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        // A null response and any status other than 1 both count as failure.
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToastResIn(getContext(), R.string.operate_fail);
                        } else {
                            ToastUtil.showToastResIn(getContext(), R.string.operate_success);
                        }
                    }
                });
    }

    /**
     * Claims the user's red packets. On success it hides the badge, clears the activity's red
     * indicator and refetches the profile so the balance updates; on failure it toasts
     * system_error and leaves the badge.
     */
    private void receiveRedPacket() {
        Map arrayMap = new HashMap();
        arrayMap.put("userId", this.mContext.getUserId());

        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://api.chat-app.example/api/app/receiveRedPacket.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(arrayMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZReceiveRedBean>>() {

                    @Override
                    public void onResponse(SZBaseResponse<SZReceiveRedBean> response, int id) {
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToastResIn(getContext(), R.string.system_error);
                            return;
                        }

                        showRedPack(0);
                        ((MainActivity) mContext).clearRed();
                        getInfo();
                    }
                });
    }

    /**
     * Shows stored head image and nickname before any network reply. An empty stored nickname
     * falls back to chat_user text plus the last four characters of an 11-character in-memory
     * phone; an empty stored head URL leaves the image untouched.
     */
    private void setCacheInfo() {
        String headUrl = SharedPrefsHelper.getLoginUser(this.mContext).headUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.loadHeadImage(this.mContext, headUrl, this.ivHead);
        }
        String nickName = SharedPrefsHelper.getLoginUser(this.mContext).nickName;
        if (TextUtils.isEmpty(nickName)) {
            String phone = SZAppManager.getInstance().getUserInfo().phone;
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                String lastDigits = phone.substring(7);
                String fallbackName = this.mContext.getResources().getString(R.string.chat_user) + lastDigits;
                userName.setText(fallbackName);
            }
            return;
        }
        TextView textView = this.userName;
        textView.setText(nickName);
    }

    /**
     * Close dismisses without a request; reject and accept send joinCompany with 0 or 1 and
     * dismiss at once without waiting for the reply. Empty content keeps the layout's own text.
     */
    private void setCompanyInviteView(View view, Dialog dialog, String content, int guildId) {
        TextView textView = (TextView) view.findViewById(R.id.des_tv);
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        ((ImageView) view.findViewById(R.id.close_iv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.reject_tv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                joinCompany(guildId, 0);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.accept_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinCompany(guildId, 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns 0 for text Integer.parseInt rejects, such as "abc" or "99999999999" beyond int
     * range; "-5" returns -5, so the caller's <= 0 check rejects all of these.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Cancel only dismisses; confirm opens SZApplyCompanyActivity and then dismisses.
     */
    private void setDialogView(View view, Dialog dialog) {
        ((ImageView) view.findViewById(R.id.cancel_iv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.confirm_tv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SZApplyCompanyActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the user's own id as their code once loaded, copies it on request, and binds a typed
     * code. Copy dismisses even when the id is still 0 and nothing was copied.
     */
    private void setInviteCodeView(View view, Dialog dialog) {
        TextView textView = (TextView) view.findViewById(R.id.code_tv);
        if (mIdCardNumber > 0) {
            textView.setText(String.valueOf(mIdCardNumber));
        }
        ((TextView) view.findViewById(R.id.copy_tv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIdCardNumber > 0) {
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", String.valueOf(mIdCardNumber));
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }
                dialog.dismiss();
            }
        });
        final EditText editText = (EditText) view.findViewById(R.id.code_et);
        ((TextView) view.findViewById(R.id.confirm_tv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input is trimmed; "007" passes the check as 7 but is sent to bindCode as the
                // string "007".
                String code = editText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_code);
                } else if (parseCode(code) <= 0) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_right_code);
                } else {
                    bindCode(code);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Picks the multi-packet background for a count above 1 and the single one otherwise, then
     * shows the count.
     */
    private void setRedPackView(View view, Dialog dialog, int count) {
        ImageView backImage = (ImageView) view.findViewById(R.id.back_iv);
        if (count > 1) {
            backImage.setImageResource(R.drawable.sz_red_pack_background_multi);
        } else {
            backImage.setImageResource(R.drawable.sz_red_pack_background_one);
        }
        ((TextView) view.findViewById(R.id.count_tv)).setText(String.valueOf(count));
        final ImageView openImage = (ImageView) view.findViewById(R.id.open_iv);
        openImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabling first stops a second tap from sending another claim before the dialog
                // closes.
                openImage.setEnabled(false);
                receiveRedPacket();
                dialog.dismiss();
            }
        });
        ((ImageView) view.findViewById(R.id.close_iv)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared dialog template: inflate the layout, wire its buttons, set it as content, widen the
     * window to the screen width, center it, and show it only if the activity is not finishing,
     * since a dialog cannot be shown on an activity that is going away.
     */
    private void showCompanyDialog() {
        final Dialog dialog = new Dialog(this.mContext, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.sz_dialog_connect_qq_layout, null);
        setDialogView(contentView, dialog);
        dialog.setContentView(contentView);
        Point point = new Point();
        this.mContext.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // Tapping outside closes this one; the invite and red-packet dialogs disable that so a
        // button must be used.
        dialog.setCanceledOnTouchOutside(true);
        if (!this.mContext.isFinishing()) {
            dialog.show();
        }
    }

    private void showCompanyInviteDialog(String content, int guildId) {
        final Dialog dialog = new Dialog(this.mContext, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.sz_dialog_join_company_layout, null);
        setCompanyInviteView(contentView, dialog, content, guildId);
        dialog.setContentView(contentView);
        Point point = new Point();
        this.mContext.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // Outside taps are ignored so the user must pick close, reject or accept.
        dialog.setCanceledOnTouchOutside(false);
        if (!this.mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same template, with the invite-code layout wired by setInviteCodeView.
     */
    private void showInputInviteCodeDialog() {
        final Dialog dialog = new Dialog(this.mContext, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.sz_dialog_input_invite_code_layout, null);
        setInviteCodeView(contentView, dialog);
        dialog.setContentView(contentView);
        Point point = new Point();
        this.mContext.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!this.mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same template; count is passed through to setRedPackView for background choice and label.
     */
    private void showRedPackDialog(int count) {
        final Dialog dialog = new Dialog(this.mContext, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_red_pack_layout, null);
        setRedPackView(contentView, dialog, count);
        dialog.setContentView(contentView);
        Point point = new Point();
        this.mContext.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // Only the open or close buttons dismiss this dialog.
        dialog.setCanceledOnTouchOutside(false);
        if (!this.mContext.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_money_bar:
            case R.id.tv_recharge:
                startActivity(new Intent(getContext(), SZChargeActivity.class));
                return;
            case R.id.rl_head:
                startActivity(new Intent(getContext(), SZModifyUserInfoActivity.class));
                return;
            case R.id.rlt_card:
                startActivity(new Intent(getContext(), MyCardAcitivity.class));
                return;
            case R.id.rlt_focus:
                startActivity(new Intent(getContext(), SZApplyVerifyHandActivity.class));
                return;
            case R.id.rlt_follow:
                startActivity(new Intent(getContext(), SZMyFocusActivity.class));
                return;
            case R.id.rlt_laifang:
                // Without a loaded profile the tap only starts getInfo; a later tap navigates once
                // bean is set.
                if (bean == null) {
                    getInfo();
                    return;
                } else if (bean.t_is_vip == 0) {
                    SZWhoSawTaActivity.start(getActivity());
                    return;

                } else {
                    // browerCount is stored as a string and parsed to the int the visitor screen
                    // takes.
                    SZMyVisitorActivity.start(getActivity(), Integer.parseInt(bean.browerCount));
                    return;
                }

            case R.id.rlt_red:
                // A visibility of 0 is View.VISIBLE; example: badge text "3" opens the dialog with
                // count 3 and the multi-packet background.
                if (this.mRedNumberTv.getVisibility() == 0) {
                    showRedPackDialog(Integer.parseInt(this.mRedNumberTv.getText().toString().trim()));
                    return;
                } else {
                    ToastUtil.showToastResIn(this.mContext, R.string.no_pack);
                    return;

                }
            case R.id.rlt_setting:
                startActivity(new Intent(getContext(), SZSettingActivity.class));
                return;
            case R.id.rlt_vip:
                startActivity(new Intent(getContext(), SZNewVipCenterActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onFirstVisible() {
        this.mHaveFirstVisible = true;
        setCacheInfo();
        initListener();
        getCardCategoryList();
        getInfo();
        getVerifyStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mHaveFirstVisible) {
            getInfo();
            getVerifyStatus();
        }
    }

    /**
     * Shows a chosen image straight from the Uri; a later getInfo reply reloads the server head
     * URL over it.
     */
    public void showHeadImage(Uri uri) {
        GlideImageLoader.loadUriImage(getActivity(), uri, this.ivHead);
    }

    /**
     * A positive count shows it on the badge; 0 or less hides it. A null view is ignored, so
     * callers may invoke this before binding.
     */
    public void showRedPack(int count) {
        TextView textView = this.mRedNumberTv;
        if (textView != null) {
            if (count > 0) {
                textView.setText(String.valueOf(count));
                this.mRedNumberTv.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_mine_layout;
    }
}

/*
 * Shows the logged-in user's personal center: cached name and avatar, server profile figures,
 * anchor review status, card and red-packet badges, and entries that open other screens or
 * dialogs. On first visibility it fills the name and avatar from cached login data, wires the
 * click handlers, and sends three requests (card count, profile, anchor verification). Their
 * callbacks update the views and write values back into SharedPrefsHelper and the SZAppManager
 * user object. onResume and onFragmentNotVisible send the profile and verification requests again,
 * and pull-to-refresh sends the profile and card requests again. Every request builds a map
 * holding at least userId, signs it with SignedParamsBuilder and posts the result as the single
 * "param" form field. The fields bean, state and mIdCardNumber carry the last server results into
 * click handling and the dialogs.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.MyCardAcitivity;
import com.seltelor.lanveren.activity.SZApplyCompanyActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZCommonWebViewActivity;
import com.seltelor.lanveren.activity.SZEditUserInfoActivity;
import com.seltelor.lanveren.activity.SZMyActorActivity;
import com.seltelor.lanveren.activity.SZMyFocusActivity;
import com.seltelor.lanveren.activity.SZMyVisitorActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZRankListActivity;
import com.seltelor.lanveren.activity.SZSettingActivity;
import com.seltelor.lanveren.activity.SZUpdateUserInfoActivity;
import com.seltelor.lanveren.activity.SZWhoSawTaActivity;
import com.seltelor.lanveren.activity.SecurityActivity;
import com.seltelor.lanveren.activity.ShareUserActivity;
import com.seltelor.lanveren.activity.TaskActivity;
import com.seltelor.lanveren.activity.UserLevelActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCompanyInviteBean;
import com.seltelor.lanveren.bean.SZNewVerifyBean;
import com.seltelor.lanveren.bean.SZReceiveRedBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.bean.UserCardBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.ScanDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class SZNewMineFragment extends SZBaseFragment implements View.OnClickListener {
    private static final String TAG = SZNewMineFragment.class.getSimpleName();
    @BindView(R.id.iv_head_logo)
    ImageView iv_head_logo;
    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    /**
     * Set in onFirstVisible; onResume checks it so that refreshes start only after the
     * first-visible setup has run.
     */
    private boolean mHaveFirstVisible = false;
    private String mGuildName = "";
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rlt_head_view)
    RelativeLayout rltHeadView;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.red_number_tv)
    TextView mRedNumberTv;
    @BindView(R.id.rlt_red)
    RelativeLayout rltRed;
    @BindView(R.id.rlt_focus)
    RelativeLayout rlt_focus;
    @BindView(R.id.tv_balance)
    TextView balance;
    @BindView(R.id.cl_money_bar)
    RelativeLayout clMoneyBar;
    @BindView(R.id.tv_recharge)
    TextView recharge;
    @BindView(R.id.rlt_rank)
    RelativeLayout rlRank;
    /**
     * Its selected state mirrors the local "cammer" preference, not a server value.
     */
    @BindView(R.id.iv_switch_video)
    ImageView iv_switch_video;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    /**
     * Bound to iv_switch_voice although it is named switchVideo. Its selected state follows the
     * stored is_disturb flag, and its tag 0 is sent as chatType by changeSwitch.
     */
    @BindView(R.id.iv_switch_voice)
    ImageView switchVideo;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.iv_is_vip)
    ImageView isVip;
    @BindView(R.id.tv_anchor)
    TextView anchor;
    @BindView(R.id.card_number_tv)
    TextView card_number_tv;
    @BindView(R.id.rlt_setting)
    RelativeLayout rltSetting;
    @BindView(R.id.rlt_share)
    RelativeLayout rlt_share;
    @BindView(R.id.rlt_card)
    RelativeLayout rlt_card;
    @BindView(R.id.rlt_kf)
    RelativeLayout rlt_kf;
    @BindView(R.id.rlt_help)
    RelativeLayout rlt_help;
    @BindView(R.id.rl_level)
    RelativeLayout rl_level;
    @BindView(R.id.rlt_security)
    RelativeLayout mSecurity;
    @BindView(R.id.ll_vip)
    LinearLayout mVip;
    @BindView(R.id.ll_task)
    LinearLayout mTask;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.ll_friend)
    LinearLayout ll_friend;
    @BindView(R.id.tv_sh)
    TextView tv_sh;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_friend)
    TextView tv_friend;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.iv_gai)
    ImageView iv_gai;
    @BindView(R.id.ll_purse)
    LinearLayout mPurse;
    @BindView(R.id.fans_ll)
    LinearLayout fans_ll;
    @BindView(R.id.follow_ll)
    LinearLayout follow_ll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The latest profile object from getInfo, assigned on every successful response even when that
     * object is null. It stays null until the first success, and the ll_about click falls back to
     * requesting it.
     */
    private SZUserCenterBean bean;
    /**
     * Copy of the profile's t_idcard, read by the invite-code dialog; 0 until a profile arrives,
     * which the dialog treats as no code.
     */
    private int mIdCardNumber;
    /**
     * Holds the ScanDialog opened last; each showSracn call replaces it with a new instance.
     */
    ScanDialog jumpDialog;
    /**
     * Last t_examine_state from getVerifyStatus, 0 by default. The rlt_focus click treats 1 as
     * already approved. Locals named state in changeSwitch and bindCode hide this field inside
     * those methods.
     */
    int state = 0;

    @Override
    protected int initLayout() {
        // Every id used by @BindView below must exist in this layout, since ButterKnife fails
        // binding on a missing required view.
        return R.layout.sz_fragment_new_mine_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come before any use of the annotated fields. The company entry is wired
        // here, not in initListener, so it responds as soon as the view exists, while the other
        // entries wait for onFirstVisible.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.rlt_company).setOnClickListener(this);
    }

    @Override
    protected void onFirstVisible() {
        // The flag is raised before the requests so that later onResume calls also refresh.
        mHaveFirstVisible = true;
        // Cached name and avatar are shown first, so the header is filled before the network
        // replies; listeners are then attached before the three requests go out.
        setCacheInfo();
        initListener();
        getCardCategoryList();
        getInfo();
        getVerifyStatus();
    }

    @Override
    protected void onFragmentNotVisible() {
        // Requests the profile and verification again each time the base fragment reports this
        // state; the callbacks update views and preferences as on first load.
        super.onFragmentNotVisible();
        getInfo();
        getVerifyStatus();
    }

    /**
     * Every view registered with this fragment as listener is routed through the switch in
     * onClick. The two switch icons get their own handlers further down.
     */
    private void initListener() {
        rltRed.setOnClickListener(this);
        rlt_focus.setOnClickListener(this);
        rltSetting.setOnClickListener(this);
        recharge.setOnClickListener(this);
        clMoneyBar.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rltHeadView.setOnClickListener(this);
        rlRank.setOnClickListener(this);
        mSecurity.setOnClickListener(this);
        rlt_card.setOnClickListener(this);
        mPurse.setOnClickListener(this);
        mVip.setOnClickListener(this);
        mTask.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        tv_gold.setOnClickListener(this);
        iv_gai.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        follow_ll.setOnClickListener(this);
        fans_ll.setOnClickListener(this);
        rlt_help.setOnClickListener(this);
        rlt_kf.setOnClickListener(this);
        rl_level.setOnClickListener(this);
        rlt_share.setOnClickListener(this);
        // Pull-to-refresh reloads the profile and the card count but not the verification state.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getInfo();
                getCardCategoryList();
                // The spinner is closed after a fixed delay, whether or not the two requests have
                // answered.
                mRefreshLayout.finishRefresh(1000);
            }
        });

        // changeSwitch reads this tag with Integer.parseInt(v.getTag().toString()) and sends it as
        // chatType, so the tag must stay numeric.
        switchVideo.setTag(0);
        // Shared handler object; only switchVideo is given it below.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSwitch(v);
            }
        };
        iv_switch_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "cammer" preference defaults to 1 (camera on, shown selected) when unset. It
                // always flips together with the mute flag: cammer 0 goes with mute true, and
                // cammer 1 goes with mute false.
                int can = SharedPrefsHelper.getInt2(mContext.getApplicationContext(), "cammer", 1);
                // Only local preferences change here; no request is sent, unlike the switchVideo
                // toggle. Example: stored 1 → icon deselected, cammer 0, mute true.
                if (can == 1) {
                    iv_switch_video.setSelected(false);
                    SharedPrefsHelper.saveInt2(mContext.getApplicationContext(), "cammer", 0);
                    SharedPrefsHelper.saveMute(mContext.getApplicationContext(), true);
                } else {
                    iv_switch_video.setSelected(true);
                    SharedPrefsHelper.saveMute(mContext.getApplicationContext(), false);
                    SharedPrefsHelper.saveInt2(mContext.getApplicationContext(), "cammer", 1);
                }
            }
        });
        switchVideo.setOnClickListener(listener);
        //默认情况下值为1

        int can = SharedPrefsHelper.getInt2(mContext.getApplicationContext(), "cammer", 1);
        iv_switch_video.setSelected(can == 1);
    }


    /**
     * Asks the server for the anchor review data and maps it onto both the label text and the
     * cached role. Status 1 with t_examine_state 1 sets role 1. Any other examine state, or a
     * status other than 1, sets role 0. The role is written to both SZAppManager's user object and
     * SharedPrefsHelper, and only when it differs from mContext.getUserRole(). A null response, or
     * a successful one with a null object, changes nothing.
     */
    private void getVerifyStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/getAnchorAuthData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZNewVerifyBean>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZNewVerifyBean> response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {//成功
                                SZNewVerifyBean bean = response.m_object;
                                if (bean != null) {
                                    // Stored in the field so that onClick can block the rlt_focus
                                    // entry once review has passed.
                                    state = bean.t_examine_state;
                                    if (state == 0) {
                                        //审核中
                                        if (mContext.getUserRole() != 0) {
                                            SZAppManager.getInstance().getUserInfo().t_role = 0;
                                            SharedPrefsHelper.saveRole(mContext, 0);
                                        }
                                        anchor.setText(R.string.actor_ing);
                                    } else if (state == 1) {
                                        //审核通过
                                        if (mContext.getUserRole() != 1) {
                                            SZAppManager.getInstance().getUserInfo().t_role = 1;
                                            SharedPrefsHelper.saveRole(mContext, 1);
                                        }
                                        anchor.setText("主播审核通过");
                                    } else {
                                        if (mContext.getUserRole() != 0) {
                                            SZAppManager.getInstance().getUserInfo().t_role = 0;
                                            SharedPrefsHelper.saveRole(mContext, 0);
                                        }
                                        anchor.setText("主播审核失败");
                                    }
                                }
                            } else {//失败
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
     * Toggles a chat switch on the server. The requested value is the inverse of the view's
     * current selection: selected sends switchType 0, unselected sends 1. The selection is updated
     * only on success, so a failed call leaves the icon as it was. The loading dialog is dismissed
     * in both the error and response paths. Example: selected switchVideo, tag 0 → chatType 0,
     * switchType 0; on success the icon is deselected and the off toast shown.
     */
    private void changeSwitch(View v) {
        mContext.showLoadingDialog();
        int type = Integer.parseInt(v.getTag().toString());
        int state = v.isSelected() ? 0 : 1;//开关状态:1开启,0禁用
        // A raw Map is used because its values mix a String userId with Integer chatType and
        // switchType.
        Map params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("chatType", type);
        params.put("switchType", state);
        PostFormBuilder b = OkHttpUtils.post();
        b.url("https://api.chat-service.example/api/app/setUpChatSwitch.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        mContext.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        mContext.dismissLoadingDialog();
                        if (response != null && response.m_istatus == 1) {
                            v.setSelected(state == 1);
                            if (state == 0) {
                                ToastUtil.showToastTextIn(mContext, "关闭成功");
                            } else {
                                ToastUtil.showToastTextIn(mContext, "开启成功");
                            }
                        } else {
                            ToastUtil.showToastResIn(mContext, R.string.system_error);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first-visible setup the listeners and cached header are not in place yet, so
        // resuming then sends no requests.
        if (mHaveFirstVisible) {
            getInfo();
            getVerifyStatus();
        }
    }

    /**
     * Fills the header from locally stored data before any server reply. The avatar loads only for
     * a non-empty cached URL. The name falls back from the cached nickname to the chat_user string
     * plus the last four digits of an 11-character phone number from SZAppManager's user. Example:
     * "12345678901" → substring(7) is "8901". A phone of any other length leaves the name view
     * untouched.
     */
    private void setCacheInfo() {
        String headUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.loadHeadImage(mContext, headUrl, ivHead);
        }
        String chatUserId = SharedPrefsHelper.getLoginUser(mContext).nickName;
        if (!TextUtils.isEmpty(chatUserId)) {
            userName.setText(chatUserId);
        } else {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            String phone = user.phone;
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                String substring = phone.substring(7);
                String name = mContext.getResources().getString(R.string.chat_user) + substring;
                userName.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case below is matched on the clicked view's id; ids without a case fall to default
        // and do nothing.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rlt_red:
                // The badge is visible only after showRedPack wrote a count above zero with
                // String.valueOf, so its text always parses as a positive int here.
                if (mRedNumberTv.getVisibility() == View.VISIBLE) {
                    showRedPackDialog(Integer.parseInt(mRedNumberTv.getText().toString().trim()));
                } else {
                    ToastUtil.showToastResIn(mContext, R.string.no_pack);
                }
                break;
            case R.id.rlt_setting:
                //设置
                startActivity(new Intent(getContext(), SZSettingActivity.class));
                break;
            case R.id.rlt_share:
                //分享
                startActivity(new Intent(getContext(), ShareUserActivity.class));
                break;
            case R.id.rlt_rank:
                // The rank list receives the user's own id under actor_id.
                Intent rank_intent = new Intent(getContext(), SZRankListActivity.class);
                rank_intent.putExtra("actor_id", mContext.getLoginUserId());
                startActivity(rank_intent);
                break;
            case R.id.rlt_focus:
                // A state of 1 comes from a passed review in getVerifyStatus; then only a toast is
                // shown instead of the edit screen.
                if (state == 1) {
                    ToastUtil.showToastText("你已成为主播");
                } else {
                    startActivity(new Intent(getContext(), SZUpdateUserInfoActivity.class));
                }
                break;
            // Tapping the gold figure and the purse entry both open the charge screen.
            case R.id.tv_gold:
            case R.id.ll_purse:
                startActivity(new Intent(getContext(), SZChargeActivity.class));
                break;
            case R.id.rl_level:
                startActivity(new Intent(getContext(), UserLevelActivity.class));
                break;
            case R.id.rlt_card:
                startActivity(new Intent(getContext(), MyCardAcitivity.class));
                break;
            case R.id.ll_vip:
                //会员中心
                startActivity(new Intent(getContext(), SZNewVipCenterActivity.class));
                break;
            case R.id.ll_task:
                //任务
                startActivity(new Intent(getContext(), TaskActivity.class));
                break;
            case R.id.ll_about:
                // Without a loaded profile the tap only starts a profile request and opens
                // nothing; a later tap uses the result.
                if (bean == null) {
                    getInfo();
                    return;
                }
                // Chooses the screen by the same t_is_vip field that picks the VIP icon in
                // getInfo: 0 opens SZWhoSawTaActivity, any other value opens the visitor list with
                // browerCount parsed as an int.
                if (bean.t_is_vip == 0) {
                    //查看谁浏览了我
                    SZWhoSawTaActivity.start(getActivity());
                } else {
                    SZMyVisitorActivity.start(getActivity(), Integer.parseInt(bean.browerCount));
                }
                break;
            case R.id.iv_gai:
                //编辑信息
                startActivity(new Intent(getContext(), SZEditUserInfoActivity.class));
                break;
            case R.id.rlt_security:
                //账号安全
                startActivity(new Intent(getContext(), SecurityActivity.class));
                break;
            case R.id.ll_friend:
                //朋友列表
                Intent intent2 = new Intent(getContext(), SZMyFocusActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.follow_ll:
                //关注列表
                Intent intent3 = new Intent(getContext(), SZMyFocusActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;
            case R.id.fans_ll:
                //关注列表, 跳粉丝页面
                Intent intent4 = new Intent(getContext(), SZMyFocusActivity.class);
                intent4.putExtra("type", 3);
                startActivity(intent4);
                break;
            case R.id.rlt_help:
                //帮助详情
                Intent intent5 = new Intent(getContext(), SZCommonWebViewActivity.class);
                // The help page is shown in the shared web-view screen, with the title from
                // resources and a fixed URL.
                intent5.putExtra("title", getResources().getString(R.string.help_detail));
                intent5.putExtra("url", "https://www.chat-help.example/help/index.html");
                startActivity(intent5);
                break;
            case R.id.rlt_kf:
                //客服
                showSracn();
                break;
            // This case is reached through the listener set in initView, not initListener.
            case R.id.rlt_company:
                showCompanyDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Requests the user's card list summary and drives the card badge: availableCount above 0
     * shows the number, 0 or less hides it, and a null object also hides it. A failed status or
     * null response leaves the badge as it was. No onError override is given, so transport
     * failures reach only the base callback.
     */
    private void getCardCategoryList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/getCardCategoryList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<UserCardBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<UserCardBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            UserCardBean bean = response.m_object;
                            if (bean != null) {
                                if (bean.availableCount > 0) {
                                    card_number_tv.setVisibility(View.VISIBLE);
                                    card_number_tv.setText(bean.availableCount + "");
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
     * Loads the profile, stores it in bean, and fills the header, counters, balance and level
     * views from it. It also persists sex, endTime, VIP flag, head URL, nickname, the switch flags
     * and the level id into SharedPrefsHelper for use elsewhere. Nothing changes on a failed
     * status or null response.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/index.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            // Assigned before the null check, so a successful reply with no object
                            // clears the bean field.
                            bean = response.m_object;
                            if (bean != null) {
                                //用户名称
                                if (!TextUtils.isEmpty(bean.nickName)) {
                                    userName.setText(bean.nickName);
                                }
                                //用户头像
                                if (!TextUtils.isEmpty(bean.handImg)) {
                                    GlideImageLoader.loadHeadImage(mContext, bean.handImg, ivHead);
                                } else {
                                    ivHead.setBackgroundResource(R.drawable.sz_default_head_img);
                                }
                                // Only levels 1 to 3 have a frame; any other level leaves the
                                // previous background in place.
                                switch (bean.t_level_id) {
                                    case 1:
                                        iv_head_logo.setBackgroundResource(R.mipmap.qington);
                                        break;
                                    case 2:
                                        iv_head_logo.setBackgroundResource(R.mipmap.baiyinkuang);
                                        break;
                                    case 3:
                                        iv_head_logo.setBackgroundResource(R.mipmap.huangjinkuang);
                                        break;
                                }
                                tv_idcard.setText("ID:" + bean.t_idcard);
                                SharedPrefsHelper.saveSex(mContext, bean.t_sex);
                                SharedPrefsHelper.saveString2(mContext, "endTime", bean.endTime);
                                tv_level.setText(bean.t_user_level);
                                GlideImageLoader.loadDefaultImage(mContext, bean.t_user_level_icon, iv_level);
                                // Status 1 and any value outside 1 to 3 hide the review tag; 2 and
                                // 3 show it with their own text.
                                if (bean.t_review_status == 1) {
                                    //审核成功
                                    tv_sh.setVisibility(View.GONE);
                                } else if (bean.t_review_status == 2) {
                                    //审核中
                                    tv_sh.setVisibility(View.VISIBLE);
                                    tv_sh.setText("审核中");
                                } else if (bean.t_review_status == 3) {
                                    //未通过
                                    tv_sh.setVisibility(View.VISIBLE);
                                    tv_sh.setText("未通过");
                                } else {
                                    tv_sh.setVisibility(View.GONE);
                                }
                                // Fans and friends arrive as strings and show "0" when empty;
                                // followCount is numeric and is concatenated into text.
                                if (!TextUtils.isEmpty(bean.coverFollowTotal)) {
                                    tv_fans.setText(bean.coverFollowTotal);
                                } else {
                                    tv_fans.setText("0");
                                }
                                if (!TextUtils.isEmpty(bean.friendTotal)) {
                                    tv_friend.setText(bean.friendTotal);
                                } else {
                                    tv_friend.setText("0");
                                }
                                tv_follow.setText(bean.followCount + "");
                                mIdCardNumber = bean.t_idcard;
                                isVip.setBackgroundResource(bean.t_is_vip == 0 ? R.drawable.hg_on : R.drawable.hg);

                                float amount = bean.amount;
                                // A negative amount leaves the previous balance text unchanged;
                                // otherwise the float is shown with String.valueOf, e.g. 12.5f →
                                // "12.5".
                                if (amount >= 0) {
                                    tv_gold.setText(String.valueOf(amount));

                                }
                                // The server head URL replaces the cached one whenever they differ
                                // or the cache is empty, so the stored URL follows the server.
                                String headUrl = SharedPrefsHelper.getLoginUser(mContext).headUrl;
                                if (TextUtils.isEmpty(headUrl) || !headUrl.equals(bean.handImg)) {
                                    SharedPrefsHelper.saveHeadUrl(mContext, bean.handImg);
                                    if (!TextUtils.isEmpty(bean.handImg)) {
                                        GlideImageLoader.loadHeadImage(getContext(), bean.handImg, ivHead);
                                    }
                                }
                                String nickName = bean.nickName;
                                userName.setText(bean.nickName);
                                // The cached nickname is read before saveNickName below, so the
                                // comparison is against the value stored before this reply.
                                String chatNickName = SharedPrefsHelper.getLoginUser(mContext).nickName;
                                SharedPrefsHelper.saveIsVip(mContext, bean.t_is_vip);
                                if (TextUtils.isEmpty(chatNickName) || !chatNickName.equals(nickName)) {
                                    SharedPrefsHelper.saveNickName(mContext, bean.nickName);
                                    if (!TextUtils.isEmpty(nickName)) {
                                        userName.setText(bean.nickName);
                                    } else {
                                        //如果是空获取用户手机号
                                        String phone = SharedPrefsHelper.getLoginUser(mContext).phone;
                                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                                            String substring = phone.substring(7);
                                            String name = "聊友" + substring;
                                            userName.setText(name);
                                        }
                                    }
                                }
                                // Flags are stored as strings built with + "", e.g. int 1 → "1".
                                // The is_disturb value written here is read back just below to set
                                // switchVideo's selection, so it must stay after these saves.
                                SharedPrefsHelper.saveString2(mContext, "is_video", bean.t_is_not_disturb + "");
                                SharedPrefsHelper.saveString2(mContext, "is_disturb", bean.is_disturb + "");
                                SharedPrefsHelper.saveString2(mContext, "is_audio", bean.t_voice_switch + "");
                                SharedPrefsHelper.saveString2(mContext, "is_message", bean.t_text_switch + "");
                                SharedPrefsHelper.saveInt2(mContext, "t_level_id", bean.t_level_id);
                                switchVideo.setSelected(SharedPrefsHelper.getString2(mContext.getApplicationContext(),
                                        "is_disturb", "0").equals("1"));
                            }
                        }
                    }
                });
    }

    /**
     * Creates and shows a new ScanDialog on every call.
     */
    private void showSracn() {
        jumpDialog = new ScanDialog(mContext);
        jumpDialog.show();
    }

    /**
     * Builds the company options dialog. Its window is centred and its width is set to the display
     * width read from getSize. It closes on an outside touch, and it is shown only while the host
     * activity is not finishing.
     */
    private void showCompanyDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_connect_qq_layout, null);
        setDialogView(view, dialog);
        dialog.setContentView(view);
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Wires the company dialog's three buttons. Cancel only dismisses. Confirm opens
     * SZApplyCompanyActivity and the my-actor entry opens SZMyActorActivity, each dismissing the
     * dialog after starting the screen.
     */
    private void setDialogView(View view, final Dialog dialog) {
        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancel_iv);
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent applyIntent = new Intent(getContext(), SZApplyCompanyActivity.class);
                startActivity(applyIntent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.my_actor_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SZMyActorActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the red-packet dialog: a count above 1 picks the multi-packet background, so 1 or less
     * picks the single one, and the count is shown as text.
     */
    private void setRedPackView(View view, final Dialog dialog, final int redPackCount) {
        ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
        if (redPackCount > 1) {
            backIv.setImageResource(R.drawable.sz_red_pack_background_multi);
        } else {
            backIv.setImageResource(R.drawable.sz_red_pack_background_one);
        }
        TextView countTv = (TextView) view.findViewById(R.id.count_tv);
        countTv.setText(String.valueOf(redPackCount));
        final ImageView receiveIv = (ImageView) view.findViewById(R.id.open_iv);
        receiveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first keeps a quick second tap from sending another receive
                // request before the dismiss takes effect.
                receiveIv.setEnabled(false);
                receiveRedPacket();
                dialog.dismiss();
            }
        });
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Claims the user's red packets. On success it hides the badge with showRedPack(0), calls
     * clearRed on the host, and reloads the profile so balance and counters are re-read. Any other
     * status or a null response shows a system-error toast. The cast requires the host context to
     * be a MainActivity.
     */
    private void receiveRedPacket() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/receiveRedPacket.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZReceiveRedBean>>() {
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

    /**
     * Builds the red-packet dialog at display width, centred. Outside touches do not dismiss it,
     * so its own buttons close it. It is shown only while the host activity is not finishing.
     */
    private void showRedPackDialog(final int redPackCount) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_red_pack_layout, null);
        setRedPackView(view, dialog, redPackCount);
        dialog.setContentView(view);
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches a pending guild invite. Only a successful reply whose object has t_id above 0 opens
     * the invite dialog. The text joins the admin name, the invite_you string, the guild name and
     * the company string, in that order.
     */
    private void getCompanyInvite() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/getAnchorAddGuild.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZCompanyInviteBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZCompanyInviteBean> response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                SZCompanyInviteBean bean = response.m_object;
                                if (bean != null && bean.t_id > 0) {
                                    String description = bean.t_admin_name + mContext.getResources().getString(R.string.invite_you) +
                                            bean.t_guild_name + mContext.getResources().getString(R.string.company);
                                    showCompanyInviteDialog(description, bean.t_id);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the user's answer to a guild invite as isApply: setCompanyInviteView passes 1 for
     * accept and 0 for reject. Success and failure, including transport errors, each end in a
     * toast.
     */
    private void joinCompany(int guildId, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(guildId));
        params.put("userId", mContext.getLoginUserId());
        params.put("isApply", String.valueOf(type));
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/isApplyGuild.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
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
     * Public entry for showing a local image URI in the avatar view, for example right after the
     * user picks a new head image.
     */
    public void showHeadImage(Uri uri) {
        GlideImageLoader.loadUriImage(getActivity(), uri, ivHead);
    }


    public void showRedPack(int count) {
        // The null check covers calls made before ButterKnife has bound the views. A count of 0 or
        // less hides the badge, which also makes the rlt_red click show the no-pack toast.
        if (mRedNumberTv != null) {
            if (count > 0) {
                mRedNumberTv.setText(String.valueOf(count));
                mRedNumberTv.setVisibility(View.VISIBLE);
            } else {
                mRedNumberTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the invite dialog at display width, centred. It does not close on an outside touch,
     * and it is shown only while the host activity is not finishing.
     */
    private void showCompanyInviteDialog(String description, final int guildId) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_join_company_layout, null);
        setCompanyInviteView(view, dialog, description, guildId);
        dialog.setContentView(view);
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    private void setCompanyInviteView(View view, final Dialog dialog, String description, final int guildId) {
        TextView desTv = (TextView) view.findViewById(R.id.des_tv);
        // An empty description keeps whatever text the layout defines for this view.
        if (!TextUtils.isEmpty(description)) {
            desTv.setText(description);
        }
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Reject and accept both send joinCompany with the guild id captured here and then
        // dismiss; the close icon dismisses without sending anything.
        TextView rejectTv = (TextView) view.findViewById(R.id.reject_tv);
        rejectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinCompany(guildId, 0);
                dialog.dismiss();
            }
        });
        TextView acceptTv = (TextView) view.findViewById(R.id.accept_tv);
        acceptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinCompany(guildId, 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Wires the invite-code dialog around mIdCardNumber. The user's own code is shown and copied
     * only when it is above 0, and the copy button dismisses the dialog either way.
     */
    private void setInviteCodeView(View view, final Dialog dialog) {
        final TextView codeTv = (TextView) view.findViewById(R.id.code_tv);
        if (mIdCardNumber > 0) {
            codeTv.setText(String.valueOf(mIdCardNumber));
        }
        TextView copyTv = (TextView) view.findViewById(R.id.copy_tv);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIdCardNumber > 0) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", String.valueOf(mIdCardNumber));
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                    }
                }
                dialog.dismiss();
            }
        });
        final EditText codeEdit = (EditText) view.findViewById(R.id.code_et);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input checks before binding: empty text gets one toast, and text that fails to
                // parse or parses to 0 or less gets another. Example: "abc" → 0 → rejected;
                // "00123" → 123 passes, but bindCode receives the original "00123".
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_code);
                    return;
                }
                int idCard;
                try {
                    idCard = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    idCard = 0;
                }
                if (idCard <= 0) {
                    ToastUtil.showToastResIn(mContext, R.string.please_input_right_code);
                    return;
                }
                bindCode(code);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same window setup as the other dialogs, but this one closes on an outside touch.
     */
    private void showInputInviteCodeDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sz_dialog_input_invite_code_layout, null);
        setInviteCodeView(view, dialog);
        dialog.setContentView(view);
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the typed code as idCard with the user id and maps the returned status to a toast: 1
     * bound, -3 already bound, -2 target missing, -1 own code, anything else or a null response
     * the generic failure.
     */
    private void bindCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("idCard", code);
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/uniteIdCard.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null) {
                            int state = response.m_istatus;
                            if (state == 1) {
                                ToastUtil.showToastResIn(mContext, R.string.bind_success);
                            } else if (state == -3) {
                                ToastUtil.showToastResIn(mContext, R.string.have_bind);
                            } else if (state == -2) {
                                ToastUtil.showToastResIn(mContext, R.string.bind_man_not_exist);
                            } else if (state == -1) {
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
     * Reads sex from SZAppManager's in-memory user, falls back to the stored login user when that
     * is null, and returns 0 when the manager instance itself is null.
     */
    private int getUserSex() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            if (user != null) {
                return user.t_sex;
            } else {
                LanveRenUserInfo loginUser = SharedPrefsHelper.getLoginUser(mContext.getApplicationContext());
                return loginUser.t_sex;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup order as getUserSex but for t_role. It reads the stored objects directly,
     * separately from mContext.getUserRole() used in getVerifyStatus.
     */
    private int getUserRole() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            if (user != null) {
                return user.t_role;
            } else {
                LanveRenUserInfo loginUser = SharedPrefsHelper.getLoginUser(mContext.getApplicationContext());
                return loginUser.t_role;
            }
        } else {
            return 0;
        }
    }

    /**
     * Measuring the decor view with UNSPECIFIED specs gives the content's natural height, free of
     * screen limits. The dialog must already have a window, since getWindow() is dereferenced
     * directly.
     */
    private int getDialogHeight(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return decorView.getMeasuredHeight();
    }
}

package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import app.chat.net.BaseResponseCallback;
import lib.chat.api.callback.FollowCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZErWeiBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.fragment.SZActorVideoFragment;
import com.seltelor.lanveren.fragment.SZInfoActiveFragment;
import com.seltelor.lanveren.fragment.SZPersonInfoOneFragment;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.view.tab.TabItem;
import com.xbywyltjy.ag.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * An actor's page, for the id in the "actor_id" extra: a cover banner with name, level, state and
 * prices over the info, review and post tabs, and the follow, contact, chat, gift and call
 * buttons. Each button that needs the profile fetches it again when it has not arrived yet.
 */
public class SZActorInfoOneActivity extends SZBaseActorInfoActivity {

    TextView friend_tv;
    TextView fans_tv;
    TextView follow_tv;
    TextView mLivingTv;
    TextView mIdCardTv;
    TextView price_tv;
    ImageView qqIv;
    ImageView wexinIv;
    ImageView follow_iv;
    ImageView iv_level;
    LinearLayout ll_show;
    ImageView iv_img;
    LinearLayout ll_f_show;
    ImageView iv_f_img;

    private String mShareUrl;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_actor_info_one_layout);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        // Contact buttons, the live mark and the badges stay hidden until the profile shows
        // what the actor has.
        qqIv.setVisibility(View.GONE);
        wexinIv.setVisibility(View.GONE);
        mLivingTv.setVisibility(View.GONE);
        friend_tv.setVisibility(View.GONE);
        ll_show.setVisibility(View.GONE);
        ll_f_show.setVisibility(View.GONE);
        super.onContentAdded();
        getShareUrl();
        // Online-state events reach onMessageEvent; SZBaseActivity unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected TabItem[] createTabs(Bundle bundle) {
        return new TabItem[]{
                new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info)),
                new TabItem(SZActorVideoFragment.class, bundle, getString(R.string.video)),
                new TabItem(SZInfoActiveFragment.class, bundle, getString(R.string.active))};
    }

    @Override
    protected void loadDetails(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        mIdCardTv.setText(getString(R.string.id_one) + bean.t_idcard);
        fans_tv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(bean.totalCount)));
        if (!TextUtils.isEmpty(bean.t_user_level_icon)) {
            GlideImageLoader.loadDefaultImage(getApplicationContext(), bean.t_user_level_icon, iv_level);
        }
        setFollow(bean.isFollow == 1);

        // Only the first charge entry counts; a contact button shows when the actor has that
        // contact and asks a price for it.
        List<SZChargeBean> setups = bean.anchorSetup;
        if (setups != null && setups.size() > 0) {
            SZChargeBean charge = setups.get(0);
            price_tv.setText(String.format(getString(R.string.actor_pager_price),
                    charge.t_video_gold + "", charge.t_voice_gold + ""));
            if (!TextUtils.isEmpty(bean.t_weixin) && charge.t_weixin_gold != 0) {
                wexinIv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.t_qq) && charge.t_qq_gold != 0) {
                qqIv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFollow(boolean followed) {
        follow_iv.setSelected(followed);
        follow_tv.setText(followed ? R.string.actor_followed : R.string.sz_follow);
    }

    // 主播在线状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean baseBean) {
        if (baseBean.start == mActorId && mActorInfoBean != null) {
            mActorInfoBean.t_onLine = baseBean.end;
            setOnLine(baseBean.end);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.dian_fl:
                showMenu();
                break;
            case R.id.follow_iv:
                follow();
                break;
            case R.id.qq_iv:
                if (mActorInfoBean == null) {
                    getActorInfo();
                    return;
                }
                // 1 means the number was bought already: it shows without a second charge.
                if (mActorInfoBean.isQQ == 1) {
                    showNumber(getString(R.string.qq_num_one), mActorInfoBean.t_qq);
                } else {
                    showSeeWeChatRemindDialog(2);
                }
                break;
            case R.id.weixin_iv:
                if (mActorInfoBean == null) {
                    getActorInfo();
                    return;
                }
                if (mActorInfoBean.isWeixin == 1) {
                    showNumber(getString(R.string.we_chat_num_des_one), mActorInfoBean.t_weixin);
                } else {
                    showSeeWeChatRemindDialog(0);
                }
                break;
            case R.id.text_chat_iv:
                if (canCommunicate()) {
                    ChatHelper.startChat(this, mActorInfoBean.t_nickName, mActorId);
                }
                break;
            case R.id.chat_tv:
                if (canCommunicate()) {
                    ChatLauncher.launchActorChat(this, mActorInfoBean, mActorId);
                }
                break;
            case R.id.gift_iv:
                if (canCommunicate()) {
                    new GiftDialog(this, mActorId).show();
                }
                break;
        }
    }

    /**
     * False until the profile has come (it is asked again), and for users of the same sex.
     */
    private boolean canCommunicate() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return false;
        }
        if (SZAppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex) {
            ToastUtil.showToastResIn(this, R.string.sex_can_not_communicate);
            return false;
        }
        return true;
    }

    /**
     * 关注或取消关注: asks for the opposite of the current state and shows what the server
     * stored.
     */
    private void follow() {
        if (!canCommunicate()) {
            return;
        }
        boolean isFollow = mActorInfoBean.isFollow == 1;
        new FollowCallback() {
            @Override
            public void onFollowResult(SZBaseResponse response, boolean isFollow) {
                super.onFollowResult(response, isFollow);
                mActorInfoBean.isFollow = isFollow ? 1 : 0;
                setFollow(isFollow);
            }
        }.follow(mActorId, !isFollow);
    }

    /**
     * The order of the items is the "which" handled below: 0 share, 1 report, 2 blacklist.
     */
    private void showMenu() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        new ActionSheetDialog.ActionSheetBuilder(this)
                .setItems(new String[]{getString(R.string.sz_share), getString(R.string.complain),
                        getString(R.string.actor_add_black)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                share();
                                break;
                            case 1:
                                report();
                                break;
                            case 2:
                                showAddBlack();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 获取分享链接
     */
    private void getShareUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/share/getSpreadUrl.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZErWeiBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZErWeiBean> response, int id) {
                        if (response != null && response.m_istatus == 1 && response.m_object != null
                                && !TextUtils.isEmpty(response.m_object.shareUrl)) {
                            mShareUrl = response.m_object.shareUrl;
                        }
                    }
                });
    }

    /**
     * 分享: without a link yet, this asks for one and ends the tap.
     */
    private void share() {
        if (TextUtils.isEmpty(mShareUrl)) {
            getShareUrl();
            return;
        }
        List<SZCoverUrlBean> covers = mActorInfoBean.lunbotu;
        String url = covers != null && covers.size() > 0 ? covers.get(0).t_img_url : "";
        if (TextUtils.isEmpty(url)) {
            url = mActorInfoBean.t_handImg;
        }
        String title = getString(R.string.your_friend) + mActorInfoBean.t_nickName + getString(R.string.your_friend_one);
        SZShareActivity.start(this, new SZShareActivity.ShareParams()
                .typeTextImage()
                .setTitle(title)
                .setImageUrl(url)
                .setContentUrl(mShareUrl)
                .setSummary(getString(R.string.please_check)));
    }

    /**
     * 查看联系方式的付费确认弹窗. type: 0 微信, 1 手机号, 其他 QQ.
     */
    private void showSeeWeChatRemindDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.sz_dialog_see_we_chat_number_layout, null);
        TextView desTv = view.findViewById(R.id.see_des_tv);
        List<SZChargeBean> setUps = mActorInfoBean.anchorSetup;
        if (setUps != null && setUps.size() > 0) {
            SZChargeBean charge = setUps.get(0);
            if (type == 0) {
                desTv.setText(getString(R.string.see_we_chat_number_des) + charge.t_weixin_gold + getString(R.string.gold));
            } else if (type == 1) {
                desTv.setText(getString(R.string.see_we_phone_number_des) + charge.t_phone_gold + getString(R.string.gold));
            } else {
                desTv.setText(getString(R.string.see_qq_number_des) + charge.t_qq_gold + getString(R.string.gold));
            }
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeWeChat(type);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Buys the contact: 1 paid and 2 free for VIP both carry the number, -1 is not enough gold.
     */
    private void seeWeChat(final int type) {
        String url;
        if (type == 0) {
            url = "https://api.chatapp.example/api/app/seeWeiXinConsume.html";
        } else if (type == 1) {
            url = "https://api.chatapp.example/api/app/seePhoneConsume.html";
        } else {
            url = "https://api.chatapp.example/api/app/seeQQConsume.html";
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        paramMap.put("coverConsumeUserId", String.valueOf(mActorId));
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(SZActorInfoOneActivity.this, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response == null) {
                            ToastUtil.showToastResIn(SZActorInfoOneActivity.this, R.string.system_error);
                            return;
                        }
                        switch (response.m_istatus) {
                            case 1:
                            case 2:
                                if (!TextUtils.isEmpty(response.m_strMessage)) {
                                    ToastUtil.showToastText(response.m_strMessage);
                                } else {
                                    ToastUtil.showToastRes(response.m_istatus == 2 ? R.string.vip_free : R.string.pay_success);
                                }
                                if (type == 0) {
                                    showNumber(getString(R.string.we_chat_num_des_one), response.m_object);
                                    mActorInfoBean.isWeixin = 1;
                                } else if (type == 1) {
                                    showNumber(getString(R.string.phone_num_one), response.m_object);
                                    mActorInfoBean.isPhone = 1;
                                } else {
                                    showNumber(getString(R.string.qq_num_one), response.m_object);
                                    mActorInfoBean.isQQ = 1;
                                }
                                break;
                            case -1:
                                GoldNotEnoughLauncher.launch(SZActorInfoOneActivity.this);
                                break;
                            default:
                                ToastUtil.showToastResIn(SZActorInfoOneActivity.this, R.string.system_error);
                                break;
                        }
                    }
                });
    }

    /**
     * The copy button puts the number on the clipboard; confirm only closes.
     */
    private void showNumber(String title, final String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("Label", message));
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }
}

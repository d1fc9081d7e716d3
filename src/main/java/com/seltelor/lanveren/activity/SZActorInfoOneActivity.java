/*
 * Actor page built on SZBaseActorInfoActivity: it supplies the layout, the three tabs, and
 * loadDetails, which fills the ID, fan count, level icon, follow state, prices and contact buttons
 * from the profile bean. Every button that needs the profile checks the inherited mActorInfoBean
 * first and calls getActorInfo instead while it is null, so a tap before the profile arrives only
 * asks for it again. A share link is requested once at start and again from share() if it is still
 * missing. Online-state events from EventBus update both the bean and the shown state for this
 * actor only.
 */
package com.seltelor.lanveren.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.seltelor.lanveren.helper.ContactHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.view.tab.TabItem;
import com.xbywyltjy.ag.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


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

    /**
     * Stays null until getSpreadUrl returns a non-empty link. share() will not open the share
     * screen without it.
     */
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
        // The views are hidden before the base setup runs, so these lines can never undo buttons
        // that a later loadDetails reveals.
        super.onContentAdded();
        getShareUrl();
        // Online-state events reach onMessageEvent; SZBaseActivity unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The three tabs share one bundle, in the order info, video and active.
     */
    @Override
    protected TabItem[] createTabs(Bundle bundle) {
        return new TabItem[]{
                new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info)),
                new TabItem(SZActorVideoFragment.class, bundle, getString(R.string.video)),
                new TabItem(SZInfoActiveFragment.class, bundle, getString(R.string.active))};
    }

    @Override
    protected void loadDetails(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        // The ID card value is appended directly after the id_one label.
        mIdCardTv.setText(getString(R.string.id_one) + bean.t_idcard);
        // totalCount is formatted as text into the actor_pager_fans pattern.
        fans_tv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(bean.totalCount)));
        if (!TextUtils.isEmpty(bean.t_user_level_icon)) {
            GlideImageLoader.loadDefaultImage(getApplicationContext(), bean.t_user_level_icon, iv_level);
        }
        // Only isFollow 1 counts as followed. Any other value shows the follow prompt.
        setFollow(bean.isFollow == 1);

        // Only the first charge entry counts; a contact button shows when the actor has that
        // contact and asks a price for it.
        List<SZChargeBean> setups = bean.anchorSetup;
        if (setups != null && setups.size() > 0) {
            SZChargeBean charge = setups.get(0);
            // The video price and then the voice price are formatted into actor_pager_price, both
            // taken from the first setup entry.
            price_tv.setText(String.format(getString(R.string.actor_pager_price),
                    charge.t_video_gold + "", charge.t_voice_gold + ""));
            // This code only ever makes the contact buttons visible. A later call with a price of
            // 0 does not hide a button that is already shown.
            if (!TextUtils.isEmpty(bean.t_weixin) && charge.t_weixin_gold != 0) {
                wexinIv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.t_qq) && charge.t_qq_gold != 0) {
                qqIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The selected state of the icon and the label text are always set together, so they cannot
     * disagree.
     */
    private void setFollow(boolean followed) {
        follow_iv.setSelected(followed);
        follow_tv.setText(followed ? R.string.actor_followed : R.string.sz_follow);
    }

    // 主播在线状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean baseBean) {
        // start is compared with this actor's id, and end is taken as the new online value. Events
        // for other actors, or events that arrive before the profile has loaded, are ignored.
        if (baseBean.start == mActorId && mActorInfoBean != null) {
            mActorInfoBean.t_onLine = baseBean.end;
            setOnLine(baseBean.end);
        }
    }

    /**
     * Dispatches on the tapped view's id. Ids that are not listed do nothing.
     */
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
                    contacts().showNumber(getString(R.string.qq_num_one), mActorInfoBean.t_qq);
                } else {
                    // For other values of isQQ, ContactHelper's reminder dialog opens with 2; the
                    // WeChat branch below passes 0.
                    contacts().showSeeWeChatRemindDialog(2);
                }
                break;
            case R.id.weixin_iv:
                if (mActorInfoBean == null) {
                    getActorInfo();
                    return;
                }
                if (mActorInfoBean.isWeixin == 1) {
                    contacts().showNumber(getString(R.string.we_chat_num_des_one), mActorInfoBean.t_weixin);
                } else {
                    contacts().showSeeWeChatRemindDialog(0);
                }
                break;
            case R.id.text_chat_iv:
                // Once canCommunicate returns true, mActorInfoBean is known to be non-null, so the
                // name and bean can be read directly.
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
        // The logged-in user's sex is compared with the actor's. When they are equal, chat, gift,
        // call and follow are all refused with a toast.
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
        // The request asks for the opposite of the stored state. For example, isFollow 1 sends
        // follow(mActorId, false).
        boolean isFollow = mActorInfoBean.isFollow == 1;
        new FollowCallback() {
            @Override
            public void onFollowResult(SZBaseResponse response, boolean isFollow) {
                super.onFollowResult(response, isFollow);
                // The callback's flag overwrites the bean, so the next tap flips from what the
                // server reported rather than from what was asked for.
                mActorInfoBean.isFollow = isFollow ? 1 : 0;
                setFollow(isFollow);
            }
        }.follow(mActorId, !isFollow);
    }

    /**
     * The order of the items is the "which" handled below: 0 share, 1 report, 2 blacklist.
     */
    private void showMenu() {
        // The menu needs the profile for share and the other actions. Without it, the tap only
        // requests the profile.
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
        // The link is requested for the logged-in user's own t_id, not for the actor.
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/share/getSpreadUrl.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZErWeiBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZErWeiBean> response, int id) {
                        // A failed response, or one without a link, keeps the previous value and
                        // shows nothing to the user.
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
        // The share image is the first cover's URL. It falls back to the head image when there are
        // no covers or when that URL is empty.
        List<SZCoverUrlBean> covers = mActorInfoBean.lunbotu;
        String url = covers != null && covers.size() > 0 ? covers.get(0).t_img_url : "";
        if (TextUtils.isEmpty(url)) {
            url = mActorInfoBean.t_handImg;
        }
        // The title is the actor's nickname placed between the your_friend and your_friend_one
        // strings.
        String title = getString(R.string.your_friend) + mActorInfoBean.t_nickName + getString(R.string.your_friend_one);
        SZShareActivity.start(this, new SZShareActivity.ShareParams()
                .typeTextImage()
                .setTitle(title)
                .setImageUrl(url)
                .setContentUrl(mShareUrl)
                .setSummary(getString(R.string.please_check)));
    }

    private ContactHelper contacts() {
        // A new helper is built on every call with the bean as it is now, so it always sees the
        // latest profile.
        return new ContactHelper(this, mActorId, mActorInfoBean);
    }
}

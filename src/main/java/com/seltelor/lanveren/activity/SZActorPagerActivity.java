/*
 * Shows one actor's profile in a two-page pager, with a video page and a details page. On creation
 * it reads the actor id from the intent, builds both pages, requests the actor's data and a share
 * link, and registers for online-state events. The fetched data is kept in mActorInfoBean and
 * pushed into the pages that already have views, and online-state events change its t_onLine and
 * refresh the video page. The pages call like, chat, sendGift and share; when data they need is
 * missing, each starts the fetch again and returns without acting, so the user has to try again.
 */
package com.seltelor.lanveren.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.net.callback.ResultCallback;
import app.chat.net.BaseResponseCallback;
import lib.chat.api.callback.FollowCallback;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZErWeiBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.fragment.SZActorPagerFragment;
import com.seltelor.lanveren.fragment.SZVideoPlayFragment;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.tab.TabItem;
import com.seltelor.lanveren.view.tab.TabPagerAdapter;
import com.seltelor.lanveren.view.viewpager.SZYViewPager;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SZActorPagerActivity extends SZBaseActivity {

    /**
     * SZActorPagerActivity_ViewBinding fills this from R.id.pager_vv and sets it back to null in
     * its unbind.
     */
    @BindView(R.id.pager_vv)
    SZYViewPager pagerVv;

    /**
     * Holds the pages in order, video page first and details page second; every lookup of a page
     * for an update goes through it.
     */
    TabPagerAdapter tabFragmentAdapter;
    // 用户ID
    private int mActorId;
    // 主播详细信息
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_actor_pager);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Passes the path as the video_url extra next to actor_id.
     */
    public static void start(Context context, int actorId,String path){
        Intent intent = new Intent(context,SZActorPagerActivity.class);
        intent.putExtra("actor_id",actorId);
        intent.putExtra("video_url",path);
        context.startActivity(intent);
    }

    /**
     * Same as the other start, but puts no video_url extra.
     */
    public static void start(Context context, int actorId){
        Intent intent = new Intent(context,SZActorPagerActivity.class);
        intent.putExtra("actor_id",actorId);
        context.startActivity(intent);
    }

    @Override
    protected void onContentAdded() {
        // A missing extra gives 0, and that 0 is then sent to the server as coverUserId.
        mActorId = getIntent().getIntExtra("actor_id",0);
        needHeader(false);
        // Must run before the two requests, because their responses and setNick look pages up
        // through tabFragmentAdapter.
        initFragment();
        getActorInfo();
        getShareUrl();
        // Online-state events reach onMessageEvent; SZBaseActivity unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initFragment() {
        tabFragmentAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                new TabItem(SZVideoPlayFragment.class),new TabItem(SZActorPagerFragment.class));
        pagerVv.setAdapter(tabFragmentAdapter);
    }

    /**
     * 获取主播详情
     */
    public final void getActorInfo() {
        // Both ids are sent as strings and signed together into the single "param" value of the
        // post.
        Map<String,String> map = new HashMap<>();
        String userId = SZAppManager.getInstance().getUserInfo().t_id+"";
        map.put("userId", userId);
        map.put("coverUserId",mActorId+"");

        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getUserData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean,
                        SZChargeBean,SZInfoRoomBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean,
                            SZChargeBean,SZInfoRoomBean>> response, int id) {
                        // A response that arrives while the activity is closing is dropped, so no
                        // page is touched after that.
                        if(isFinishing()) return;

                        // Only status 1 with a non-null object is taken as success; in every other
                        // case mActorInfoBean stays as it was, and the actions below keep asking
                        // for it again.
                        if(response != null && response.m_istatus == 1) {
                            SZActorInfoBean data = response.m_object;
                            if(data != null){
                                mActorInfoBean = data;
                                // The nickname is set even when the details page has no views yet,
                                // since setNick does not check getView.
                                setNick(mActorInfoBean.t_nickName);

                                // findFragment makes a page that the pager has not shown yet,
                                // without its views, so only pages with views are updated. The
                                // video page asks again once its views exist.
                                SZActorPagerFragment fragment = (SZActorPagerFragment)tabFragmentAdapter.findFragment(SZActorPagerFragment.class);
                                SZVideoPlayFragment videoFragment = (SZVideoPlayFragment) tabFragmentAdapter.findFragment(SZVideoPlayFragment.class);
                                if (fragment != null && fragment.getView() != null){
                                    fragment.loadData(mActorInfoBean);
                                }
                                if (videoFragment != null && videoFragment.getView() != null){
                                    videoFragment.loadData(mActorInfoBean);
                                }
                            }

                        }
                    }
                });

    }



    /**
     * Passes the nickname to the details page when the adapter returns one; nothing happens when
     * it returns null.
     */
    public final void setNick(String nickName) {
        SZActorPagerFragment fragment = (SZActorPagerFragment) tabFragmentAdapter.findFragment(SZActorPagerFragment.class);
        if (fragment != null) {
            fragment.setNick(nickName);
        }
    }

    // 主播在线状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean baseBean) {
        // BaseBean carries the actor id in start and the online state in end. Events for other
        // actors, or events that arrive before the actor data, are ignored, and only the video
        // page is refreshed.
        if(baseBean.start == mActorId && tabFragmentAdapter != null && mActorInfoBean != null){
            int onLine = baseBean.end;
            mActorInfoBean.t_onLine = onLine;

            SZVideoPlayFragment videoFragment = (SZVideoPlayFragment) tabFragmentAdapter.findFragment(SZVideoPlayFragment.class);
            if (videoFragment != null && videoFragment.getView() != null){
                videoFragment.loadData(mActorInfoBean);
            }
        }
    }

    /**
     * 点赞
     */
    public final void like(final ResultCallback<Boolean> resultCallback) {
        // Without actor data the fetch starts again and the callback is never called for this tap.
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        // Users of the same sex as the actor get a toast and no request is sent.
        if (SZAppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex) {
            ToastUtil.showToastResIn(getActivity(), R.string.sex_can_not_communicate);
            return;
        }

        // 点赞或者取消收藏
        boolean isFollow = mActorInfoBean.isFollow == 1;
        final ResultCallback callback = resultCallback;
        new FollowCallback(){
            @Override
            public void onFollowResult(SZBaseResponse response, boolean isFollow) {
                super.onFollowResult(response, isFollow);
                mActorInfoBean.isFollow = isFollow ? 1:0;
                if(callback != null){
                    resultCallback.onResult(isFollow);
                }
            }
        }.follow(mActorId,!isFollow);
    }

    /**
     * Gives the pages and inner classes this activity typed as SZBaseActivity.
     */
    public final SZBaseActivity getActivity() {
        return SZActorPagerActivity.this;
    }

    /**
     * 私聊
     */
    public final void chat(boolean isNearby) {
        // Same two guards as like: the data is fetched again if missing, and same-sex users are
        // turned away with a toast.
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        if (SZAppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex ) {
            ToastUtil.showToastResIn(getActivity(),R.string.sex_can_not_communicate);
            return;
        }
        // The nearby path needs only the nickname and id; the other path hands the whole actor
        // data to ChatLauncher.
        if (isNearby) {
            ChatHelper.startChat(mContext,mActorInfoBean.t_nickName,mActorId);
        }else{
            ChatLauncher.launchActorChat(getActivity(), mActorInfoBean, mActorId);
        }
    }

    /**
     * 送礼物
     */
    public final void sendGift() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        if (SZAppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex ) {
            ToastUtil.showToastResIn(getActivity(),R.string.sex_can_not_communicate);
            return;
        }
        // Uses the same guards as like before opening the gift dialog for this actor.
        GiftDialog giftDialog = new GiftDialog(getActivity(),mActorId);
        giftDialog.show();
    }



    /**
     * 获取分享链接
     */
    private String mShareUrl ;
    /**
     * Sends only the current user's id, signed into "param"; the reply's shareUrl becomes
     * mShareUrl.
     */
    private void getShareUrl(){
        Map<String,String> map = new HashMap<>();
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id+"");

        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/share/getSpreadUrl.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZErWeiBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZErWeiBean> response, int id) {

                        if (response != null && response.m_istatus == 1) {
                            SZErWeiBean erWeiBean = response.m_object;
                            if (erWeiBean == null) {
                                return;
                            }
                            String url = erWeiBean.shareUrl;
                            if (!TextUtils.isEmpty(url)) {
                                mShareUrl = url;
                            }
                        }
                    }
                });
    }

    /**
     * 分享
     */
    public final void share(){
        // Needs both the share link and the actor data. Whichever is missing first is requested
        // again, and the share waits for the next tap.
        if (TextUtils.isEmpty(mShareUrl)) {
            getShareUrl();
            return;
        } else {

            if (TextUtils.isEmpty(mShareUrl)){
                getShareUrl();
                return;
            }

            if (mActorInfoBean == null) {
                getActorInfo();
                return;
            }

            // The image is the first lunbotu entry's t_img_url. For example, an empty list gives
            // "", and then t_handImg is used instead.
            List<SZCoverUrlBean> urlBeanList = mActorInfoBean.lunbotu;
            String url = urlBeanList != null && urlBeanList.size() > 0 ?
                    urlBeanList.get(0).t_img_url : "";
            if (TextUtils.isEmpty(url)) {
                url = mActorInfoBean.t_handImg;
            }
            // The title is the your_friend string, then the nickname, then the your_friend_one
            // string.
            String str = getResources().getString(R.string.your_friend) +
                    mActorInfoBean.t_nickName + getResources().getString(R.string.your_friend_one);
            // Opens the share screen as a text and image share: the title and image from above,
            // the share link as the content URL, and the please_check string as the summary.
            SZShareActivity.start(SZActorPagerActivity.this,
                    new SZShareActivity.ShareParams()
                            .typeTextImage()
                            .setTitle(str)
                            .setImageUrl(url)
                            .setContentUrl(mShareUrl)
                            .setSummary(getResources().getString(R.string.please_check)));
        }
    }
}

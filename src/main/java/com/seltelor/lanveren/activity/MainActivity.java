package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.FragmentPageAdapter;
import app.chat.net.BaseResponseCallback;
import app.net.callback.ResultCallback;

import com.google.gson.Gson;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.fragment.SZAnchorMineFragment;
import com.seltelor.lanveren.fragment.SZDeployFragment;
import com.seltelor.lanveren.fragment.SZHomeContentFragment;
import com.seltelor.lanveren.fragment.SZMessageFragment;
import com.seltelor.lanveren.fragment.SZNewMineFragment;
import com.seltelor.lanveren.fragment.SZRandomChatFragment;
import com.seltelor.lanveren.fragment.SZRecommendationFragment;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.OfflinePushManager;
import com.seltelor.lanveren.im.LanveRenActivity;
import com.seltelor.lanveren.push.PushConfig;
import com.seltelor.lanveren.push.PushRegisterCallback;
import com.seltelor.lanveren.push.PushRegistrar;
import com.seltelor.lanveren.push.PushTokenEvent;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectService;
import com.seltelor.lanveren.view.DragFloatActionButton;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatSimpleBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a pager of pages under a bottom bar of five tabs. The home tab owns the first
 * four pages (recommended, new and active anchors, and pick-to-chat, swiped between) and a search
 * button over them; message and mine own one page each. The focus tab opens the posts feed
 * (SZInfoActiveActivity) and the live tab the room list (LiveActivity). A tap on a tab shows its
 * first page, and the tab of the page shown is the selected one.
 */
public class MainActivity extends SZBaseActivity {

    private static final int PAGE_HOME = 0;
    private static final int PAGE_RANDOM_CHAT = 3;
    private static final int PAGE_MESSAGE = 4;
    private static final int PAGE_MINE = 5;

    /** Set once the guide over the main screen has been shown and closed. */
    private static final String KEY_GUIDE_SHOWN = "main_guide_shown";

    ViewPager mContentVp;
    View mHomeIv;
    View mHomeTv;
    View mFocusIv;
    View mFocusTv;
    View mMessageIv;
    View mMessageTv;
    TextView mRedCountTv;
    View mMineIv;
    View mMineTv;
    ImageView mRedSmallIv;
    TextView mLiveTv;
    View threeIv;
    DragFloatActionButton buttonV;
    private Fragment mMineFragment;
    private SZRandomChatFragment mRandomChatFragment;
    private View mSearchTv;
    ViewStub guidePageVs03;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_main_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        ChatHelper.loginIm(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                if (ok) {
                    registerPush();
                    openPushChat();
                }
            }
        });
        startService(new Intent(this, ConnectService.class));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SZRecommendationFragment());
        fragments.add(SZHomeContentFragment.newInstance("2"));
        fragments.add(SZDeployFragment.newInstance("3"));
        mRandomChatFragment = new SZRandomChatFragment();
        fragments.add(mRandomChatFragment);
        fragments.add(new SZMessageFragment());
        // The mine page of an anchor is the anchor's own.
        mMineFragment = getUserRole() == 1 ? new SZAnchorMineFragment() : new SZNewMineFragment();
        fragments.add(mMineFragment);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        mContentVp.setAdapter(adapter);
        mContentVp.setOffscreenPageLimit(fragments.size());
        mContentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The pick-to-chat page runs the camera and videos only while it is shown.
                mRandomChatFragment.isParentShowing(position == PAGE_RANDOM_CHAT);
            }
        });
        mSearchTv = findViewById(R.id.home_search_tv);
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SZSearchActivity.class));
            }
        });
        mContentVp.setCurrentItem(PAGE_HOME, false);
        selectTab(PAGE_HOME);
        showGuide();
        getRedPackCount();
    }

    /**
     * Registers with the phone maker's push service; its token goes to IM's offline push.
     */
    private void registerPush() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PushRegisterCallback callback = new PushRegisterCallback() {
            @Override
            public void onRegisterSucceeded(String token) {
                uploadPushToken(token);
            }

            @Override
            public void onRegisterFailed(String errorMessage) {
            }
        };
        PushRegistrar.registerPushForDevice(this, callback);
        PushRegistrar.registerHuaweiPush(this, callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPushToken(PushTokenEvent event) {
        uploadPushToken(PushConfig.pushToken);
    }

    private static void uploadPushToken(String token) {
        OfflinePushManager.getInstance().setToken(token);
        OfflinePushManager.getInstance().uploadOfflinePushToken();
    }

    /**
     * A notification tapped while the app was not running left its chat saved: open it once.
     */
    private void openPushChat() {
        String json = SharedPrefsHelper.getPushChatInfo(this);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SharedPrefsHelper.saveImChatInfo(this, "");
        ChatSimpleBean bean = new Gson().fromJson(json, ChatSimpleBean.class);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setChatName(bean.chatName);
        chatInfo.setId(bean.id);
        startActivity(new Intent(this, LanveRenActivity.class).putExtra("chatInfo", chatInfo));
    }

    /**
     * Asks how many red packets wait for the user; the mine tab gets a dot and its page the count.
     * Asked at start and again when the mine tab is opened, once its page is bound.
     */
    private void getRedPackCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/getRedPacketCount.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<Integer>>() {
                    @Override
                    public void onResponse(SZBaseResponse<Integer> response, int id) {
                        if (isFinishing() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        int count = response.m_object;
                        mRedSmallIv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        if (mMineFragment instanceof SZNewMineFragment) {
                            ((SZNewMineFragment) mMineFragment).showRedPack(count);
                        } else {
                            ((SZAnchorMineFragment) mMineFragment).showRedPack(count);
                        }
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_ll:
                showPage(PAGE_HOME);
                break;
            case R.id.focus_ll:
                startActivity(new Intent(this, SZInfoActiveActivity.class));
                break;
            case R.id.live_ll:
                startActivity(new Intent(this, LiveActivity.class));
                break;
            case R.id.message_ll:
                showPage(PAGE_MESSAGE);
                break;
            case R.id.mine_ll:
                showPage(PAGE_MINE);
                getRedPackCount();
                break;
        }
    }

    /** Hides the unread marks on the message and mine tabs. */
    public void clearRed() {
        mRedCountTv.setText("");
        mRedCountTv.setVisibility(View.GONE);
        mRedSmallIv.setVisibility(View.GONE);
    }

    private void showPage(int page) {
        // A tap on the home tab while a home page shows keeps that page.
        if (page == PAGE_HOME && mContentVp.getCurrentItem() < PAGE_MESSAGE) {
            return;
        }
        mContentVp.setCurrentItem(page, false);
        selectTab(page);
    }

    private void selectTab(int page) {
        setTabSelected(mHomeIv, mHomeTv, page < PAGE_MESSAGE);
        mSearchTv.setVisibility(page < PAGE_MESSAGE ? View.VISIBLE : View.GONE);
        setTabSelected(mMessageIv, mMessageTv, page == PAGE_MESSAGE);
        setTabSelected(mMineIv, mMineTv, page == PAGE_MINE);
    }

    private void setTabSelected(View icon, View text, boolean selected) {
        icon.setSelected(selected);
        text.setSelected(selected);
        if (icon instanceof ImageView && icon != threeIv) {
            ((ImageView) icon).setImageResource(selected ? R.drawable.sz_main_tab_selected : R.drawable.sz_main_tab_normal);
        }
        if (text instanceof TextView) {
            ((TextView) text).setTextColor(getResources().getColor(selected ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }

    /** Shows the guide over the main screen the first time; a tap closes it for good. */
    private void showGuide() {
        if (SharedPrefsHelper.getInt2(getApplicationContext(), KEY_GUIDE_SHOWN, 0) == 1) {
            return;
        }
        final View guide = guidePageVs03.inflate();
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
                SharedPrefsHelper.saveInt2(getApplicationContext(), KEY_GUIDE_SHOWN, 1);
            }
        });
    }
}

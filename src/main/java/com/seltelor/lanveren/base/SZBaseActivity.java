/*
 * Base screen that wraps a subclass layout in a shared frame with a header bar and a loading
 * dialog, and passes in-app socket broadcasts to overridable hooks. onCreate adds the activity to
 * ActivityStack, builds the frame, puts getContentView() into base_content, binds ButterKnife,
 * then calls initSubView and onContentAdded. While resumed, a MessageReceiver listens on a local
 * broadcast action and maps each reply's mid to a hook such as moneyNotEnough or InvitGame. onStop
 * removes the receiver unless needDestroyBroadcastOnStop returns false. mIsActivityFront, set in
 * onResume and cleared in onStop, limits floating gifts to the screen in front. Helpers read the
 * logged-in user's role, VIP flag and id, and post signed forms whose answers become toasts or
 * callbacks.
 */
package com.seltelor.lanveren.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import org.greenrobot.eventbus.EventBus;

import com.gyf.barlibrary.ImmersionBar;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SendGameBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.domain.ReceiveFloatingBean;
import com.seltelor.lanveren.socket.domain.SocketResponse;
import com.lanveren.util.ActivityStack;
import com.lanveren.util.FloatGiftManager;
import com.lanveren.util.LoadingDialogUtils;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * Subclasses must supply getContentView and onContentAdded; every other hook has an empty or
 * default body.
 */
public abstract class SZBaseActivity extends FragmentActivity {

    protected RelativeLayout mBaseLayout;
    protected FrameLayout mBaseContent;
    protected View mHeadLayout;
    protected ImageView mLeftIv;
    protected View mLeftFl;
    protected TextView mTvTitle;
    protected TextView mRightTv;
    protected View mHeadLineV;
    /**
     * Created once in initView; show and dismiss both return early while it is null.
     */
    private Dialog mDialogLoading;

    /**
     * Set to this activity in onCreate, so inner classes can reach it as a Context.
     */
    protected Context mContext;

    /**
     * Only set when setStatusBarStyle takes the ImmersionBar path; onDestroy releases it when
     * non-null.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Stays null when getContentView returns null, so onDestroy then skips unbinding.
     */
    private Unbinder mUnbinder;

    /**
     * Registered in onResume; destroyBroadcast sets it back to null, so the next resume builds a
     * fresh receiver.
     */
    private MessageReceiver mMyBroadcastReceiver;
    /**
     * True between onResume and onStop; floating-gift messages (mid 30017 and 30023) are shown
     * only while it is true.
     */
    private boolean mIsActivityFront = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before any layout work; onDestroy removes it from the same stack.
        ActivityStack.getInstance().push(this);
        // 添加到栈顶
        mContext = this;
        // Full-screen screens get no title, a hidden status bar, and skip setStatusBarStyle below.
        boolean fullScreen = supportFullScreen();
        if (fullScreen) {
            //隐藏标题栏，注意一定要在setContentView之前调用
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.sz_base_activity_base);
        if (!fullScreen) {
            setStatusBarStyle();
        }
        // Keeps the display awake on every screen built on this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initView finds base_content, which addIntoContent needs, and binding
        // happens inside addIntoContent, so initSubView and onContentAdded can use bound fields.
        initView();
        addIntoContent(getContentView());
        initSubView();
        onContentAdded();
    }

    /**
     * 添入BASE 内容
     *
     * @param view
     */
    private void addIntoContent(View view) {
        if (view != null) {
            // With attachMergeLayout true the returned view is not added here and base_content
            // keeps its children, but binding still runs.
            if (!attachMergeLayout()) {
                // Clears base_content first so only this one view sits inside it.
                mBaseContent.removeAllViews();
                mBaseContent.addView(view);
            }
            // Binding after the view is in the hierarchy lets ButterKnife find ids from the
            // subclass layout.
            mUnbinder = ButterKnife.bind(this);
        } else {
            // A null content view is only printed; nothing is bound and the screen shows the empty
            // frame.
            try {
                throw new Exception("content view can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // The dialog exists from here on, which showLoadingDialog and dismissLoadingDialog rely
        // on.
        mDialogLoading = LoadingDialogUtils.createLoadingDialog(this);
        mBaseLayout = findViewById(R.id.base_layout);
        mBaseContent = findViewById(R.id.base_content);
        mHeadLayout = findViewById(R.id.head);
        mLeftFl = findViewById(R.id.left_fl);
        mLeftIv = findViewById(R.id.left_image);
        mTvTitle = findViewById(R.id.middle_title);
        mRightTv = findViewById(R.id.right_text);
        mHeadLineV = findViewById(R.id.head_line_v);
        // The header's left area closes this screen; subclasses can hide it with
        // setBackVisibility.
        mLeftFl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Return true to drop the title and status bar; read once in onCreate before setContentView.
     */
    protected boolean supportFullScreen() {
        return false;
    }

    /**
     * 此处添加Activity 布局
     *
     * @return
     */
    protected abstract View getContentView();

    @Override
    protected void onDestroy() {
        if (this.mImmersionBar != null) {
            this.mImmersionBar.destroy();
        }
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
        // Closes a loading dialog that is still showing before the window goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Runs after the content is added and bound, just before onContentAdded.
     */
    protected void initSubView() {
    }

    /**
     * Return true when the subclass layout is attached some other way; addIntoContent then skips
     * inserting it but still binds.
     */
    protected boolean attachMergeLayout() {
        return false;
    }

    protected abstract void onContentAdded();

    /**
     * Return false to skip ImmersionBar and only request a light status bar on API 23 and later.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 设置状态栏颜色的方法，如果有需求请利用继承覆盖该方法
     */
    protected void setStatusBarStyle() {
        if (!isImmersionBarEnabled()) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; older devices keep the default
            // bar.
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            return;
        }
        // Dark status bar icons on the color from getStatusBarColorResId, which is white by
        // default.
        ImmersionBar with = ImmersionBar.with(this);
        this.mImmersionBar = with;
        with.statusBarDarkFont(true);
        with.statusBarColor(getStatusBarColorResId());
        with.init();

    }

    /**
     * Override to change the color used by both setStatusBarStyle and getStatusBarColor.
     */
    protected int getStatusBarColorResId() {
        return R.color.white;
    }

    protected int getStatusBarColor() {
        // Context.getColor(int) exists from API 23 (above 22); earlier releases use
        // Resources.getColor.
        if (Build.VERSION.SDK_INT > 22) {
            return getColor(getStatusBarColorResId());
        } else {
            return getResources().getColor(getStatusBarColorResId());
        }
    }


    @Override
    public final void setTitle(@StringRes int resId) {
        // An id of 0 or less hides the title; otherwise the text goes through
        // setTitle(CharSequence), which also hides the title when the text is empty.
        if (resId > 0) {
            setTitle(getResources().getText(resId));
        } else {
            mTvTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.INVISIBLE);
        }
    }

    protected void setRightText(@StringRes int resId) {
        // An id of 0 or less leaves the right text as it is, neither shown nor hidden.
        if (resId > 0) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(resId);
        }
    }

    protected void setRightTextSize(int sizeDP) {
        // TextView.setTextSize(float) reads the value in scaled-pixel units.
        mRightTv.setTextSize(sizeDP);
    }

    protected View inflate(int id) {
        // With no parent, the root element's layout_ attributes from XML are not applied.
        return LayoutInflater.from(this).inflate(id, null);
    }

    protected View inflate(int id, ViewGroup root) {
        // A non-null root gets the inflated views attached and is itself returned.
        return LayoutInflater.from(this).inflate(id, root);
    }

    /**
     * header的显示与隐藏
     *
     * @param flag true为显示，false为隐藏
     */
    protected final void needHeader(boolean flag) {
        if (flag) {
            mHeadLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the content takes over the header's space.
            mHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Return false to keep getting socket broadcasts after onStop; floating gifts still stay
     * hidden then, because mIsActivityFront is false.
     */
    protected boolean needDestroyBroadcastOnStop() {
        return true;
    }

    public void setBackVisibility(int goneArrow) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE; the value goes straight to
        // setVisibility.
        mLeftFl.setVisibility(goneArrow);
    }

    /**
     * Turns the broadcast's "message" extra, a JSON string, into a SocketResponse and calls the
     * hook for its mid; unknown mids and empty messages are ignored, and parse errors are only
     * printed.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                try {
                    SocketResponse socketResponse = JSON.parseObject(message, SocketResponse.class);
                    if (socketResponse == null) {
                        return;
                    }
                    if (socketResponse.mid == 30010) {
                        moneyNotEnough();
                    } else if (socketResponse.mid == 30006) {
                        // SZAppManager.logout2(null, true) runs right after this hook, so
                        // overriding beenShutDown cannot prevent it.
                        beenShutDown();
                        //退出
                        SZAppManager.getInstance().logout2(null, true);
                    } else if (socketResponse.mid == 30003) {
                        String msgContent = socketResponse.msgContent;
                        int activeUserId = socketResponse.activeUserId;
                        // Both a non-empty text and a positive user id are needed; otherwise
                        // nothing is sent.
                        if (!TextUtils.isEmpty(msgContent) && activeUserId > 0) {
                            //发消息
                            sendMessage(msgContent, activeUserId);
                        }
                    } else if (socketResponse.mid == 30005) {
                        onHangUp();
                    } else if (socketResponse.mid == 30009) {
                        onActiveNewComment();
                    } else if (socketResponse.mid == 30004) {
                        onUserLinkAnchor();
                    } else if (socketResponse.mid == 30013) {
                        String msgContent = socketResponse.msgContent;
                        if (!TextUtils.isEmpty(msgContent)) {
                            onQuickStartSocketHintAnchor(msgContent);
                        }
                    } else if (socketResponse.mid == 30012) {
                        String msgContent = socketResponse.msgContent;
                        if (!TextUtils.isEmpty(msgContent)) {
                            onVideoStartSocketHint(msgContent);
                        }
                    } else if (socketResponse.mid == 30014) {
                        onBigRoomCountChange(socketResponse.userCount,socketResponse.sendUserName);
                    } else if (socketResponse.mid == 30015 || socketResponse.mid == 30016 || socketResponse.mid == 30018) {
                        // Three mids share one hook, which gets the mid to tell them apart.
                        onAudio(socketResponse.mid);
                    } else if (socketResponse.mid == 30019 || socketResponse.mid == 30020) {
                        brokenVIPLineRes();
                    }else if(socketResponse.mid == 30017){
                        // Gifts float only on the screen in front; the same JSON text is parsed a
                        // second time as ReceiveFloatingBean.
                        if (mIsActivityFront) {
                            LogUtils.logMessage("当前显示了动画activity: " + ((Activity) mContext).getClass().getName());
                            ReceiveFloatingBean floatingBean = JSON.parseObject(message, ReceiveFloatingBean.class);
                            FloatGiftManager.addFloat(SZBaseActivity.this, floatingBean);
                        }
                    } else if (socketResponse.mid == 30023) {
                        // Unlike 30017, this branch catches its own errors, so they never reach
                        // the outer catch.
                        try {
                            if (mIsActivityFront) {
                                LogUtils.logMessage("当前显示了动画activity: " + ((Activity) mContext).getClass().getName());
                                ReceiveFloatingBean floatingBean = JSON.parseObject(message, ReceiveFloatingBean.class);
                                FloatGiftManager.addFloat(SZBaseActivity.this, floatingBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (socketResponse.mid == 40001) {
                        // 40001, 40002 and 40004 copy the same six fields into a SendGameBean; the
                        // first two go to InvitGame and 40004 goes to showDialogs.
                        SendGameBean gameBean = new SendGameBean();
                        gameBean.coin = socketResponse.coin;
                        gameBean.content = socketResponse.content;
                        gameBean.game_type = socketResponse.game_type;
                        gameBean.id = socketResponse.id;
                        gameBean.rule = socketResponse.rule;
                        gameBean._request_id = socketResponse._request_id;
                            InvitGame(gameBean);
                    } else if (socketResponse.mid == 40002) {
                        SendGameBean gameBean = new SendGameBean();
                        gameBean.coin = socketResponse.coin;
                        gameBean.content = socketResponse.content;
                        gameBean.game_type = socketResponse.game_type;
                        gameBean.id = socketResponse.id;
                        gameBean.rule = socketResponse.rule;
                        gameBean._request_id = socketResponse._request_id;
                            InvitGame(gameBean);
                    } else if (socketResponse.mid == 40003) {
                        // 不处理
                    }else if (socketResponse.mid==40004){
                        SendGameBean gameBean = new SendGameBean();
                        gameBean.coin = socketResponse.coin;
                        gameBean.content = socketResponse.content;
                        gameBean.game_type = socketResponse.game_type;
                        gameBean.id = socketResponse.id;
                        gameBean.rule = socketResponse.rule;
                        gameBean._request_id = socketResponse._request_id;
                        showDialogs(gameBean);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs for mid 30006, just before SZAppManager.logout2.
     */
    protected void beenShutDown() {

    }

    /**
     * Runs for mids 40001 and 40002 with the copied game fields.
     */
    protected void InvitGame(SendGameBean bean){

    }
    /**
     * Runs for mid 40004.
     */
    protected void showDialogs(SendGameBean message){

    }

    /**
     * Runs for mid 30010.
     */
    protected void moneyNotEnough() {
    }

    /**
     * Runs for mid 30005.
     */
    protected void onHangUp() {
    }

    /**
     * Runs for mid 30019 or 30020.
     */
    protected void brokenVIPLineRes() {

    }

    /**
     * Runs for mid 30009.
     */
    protected void onActiveNewComment() {
    }

    /**
     * Runs for mid 30004.
     */
    protected void onUserLinkAnchor() {
    }

    /**
     * Runs for mid 30013, only with non-empty msgContent.
     */
    protected void onQuickStartSocketHintAnchor(String message) {
    }

    /**
     * Runs for mid 30012, only with non-empty msgContent.
     */
    protected void onVideoStartSocketHint(String message) {
    }

    /**
     * Runs for mid 30014 with the reply's userCount and sendUserName.
     */
    protected void onBigRoomCountChange(int allCount,String sendUserName) {
    }

    /**
     * Runs for mid 30015, 30016 or 30018, passed in as mid.
     */
    protected void onAudio(int mid){

    }

    /**
     * 向对应的 tim 用户发送一条文本消息
     *
     * @param receiveToIdentify
     */
    private void sendMessage(final String info, int receiveToIdentify) {

        // Example: receiveToIdentify 52 gives identify "10052".
        final String identify = String.valueOf(receiveToIdentify +
                10000);//单聊的userid 加上10000为腾讯 imid

        //构造一条消息
        TIMTextElem elem = new TIMTextElem();
        elem.setText(info);

        //将 elem 添加到消息
        TIMMessage timMsg = new TIMMessage();
        // addElement returns 0 on success; any other code drops the message without logging.
        if (timMsg.addElement(elem) != 0) {
            return;
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify);
        // With no conversation nothing is sent and no callback runs.
        if (conversation != null) {
            // The callback only logs, so the caller never learns whether the send worked.
            conversation.sendMessage(timMsg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    LogUtils.logMessage("TIM 发送模拟消息e failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    LogUtils.logMessage("TIM 发送模拟消息 ok");
                }
            });

        }
    }

    /**
     * 销毁
     */
    protected void destroyBroadcast() {
        try {
            // A second call finds the field null and does nothing; nulling it makes onResume build
            // a fresh receiver.
            if (null != mMyBroadcastReceiver) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyBroadcastReceiver);
                mMyBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Set before registering, so a message that arrives at once already sees the screen as
            // in front.
            mIsActivityFront = true;
            //注册广播 (in-app only: ConnectManager sends it through LocalBroadcastManager)
            IntentFilter intentFilter = new IntentFilter(
                    "com.boluoyue.chat.socket");

            // Reuses the existing receiver when onStop left it in place
            // (needDestroyBroadcastOnStop returned false).
            if (null == mMyBroadcastReceiver) {
                mMyBroadcastReceiver = new MessageReceiver();
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityFront = false;
        if (needDestroyBroadcastOnStop()) {
            destroyBroadcast();
        }
    }

    public void showLoadingDialog() {
        try {
            // The checks run on the caller's thread and show() goes through runOnUiThread, so this
            // can be called from network callbacks.
            if (this.isFinishing() || mDialogLoading == null || mDialogLoading.isShowing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mDialogLoading.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissLoadingDialog() {
        try {
            // Returns early unless the dialog is showing; dismiss() also goes through the UI
            // thread.
            if (mDialogLoading == null || !mDialogLoading.isShowing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mDialogLoading.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得当前用户身份
     *
     * @return
     */
    public int getUserRole() {
        // Prefers the in-memory user from SZAppManager, falls back to the stored login user, and
        // returns 0 only when there is no SZAppManager instance.
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_role;
            } else {
                return SharedPrefsHelper.getLoginUser(getApplicationContext()).t_role;
            }
        } else {
            return 0;
        }
    }

    /**
     * 获得当前用户VIP身份
     *
     * @return
     */
    public int getUserVip() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_is_vip;
            } else {
                return SharedPrefsHelper.getLoginUser(getApplicationContext()).t_is_vip;
            }
        } else {
            // 2 is returned when there is no SZAppManager instance.
            return 2;
        }
    }
    public String getLoginUserId() {
        // Empty when there is no SZAppManager or the in-memory t_id is negative; the stored user's
        // id is used unchecked. Example: t_id 0 gives "0", t_id -1 gives "".
        String userId = "";
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (userInfo.t_id >= 0) {
                    userId = String.valueOf(userInfo.t_id);
                }
            } else {
                userId = String.valueOf(SharedPrefsHelper.getLoginUser(getApplicationContext()).t_id);
            }
        }
        return userId;
    }

    /**
     * Posts a form: status 1 shows doneRes and runs onDone, another status shows the server's
     * message; no answer, or one after the screen closed, does nothing.
     */
    protected void postForm(String url, Map<String, String> params, final int doneRes, final Runnable onDone) {
        // All params are packed by SignedParamsBuilder into the single form field "param"; onDone
        // must not be null and runs after the toast.
        OkHttpUtils.post().url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        if (isFinishing() || response == null) {
                            return;
                        }
                        if (response.m_istatus == 1) {
                            ToastUtil.showToastResIn(SZBaseActivity.this, doneRes);
                            onDone.run();
                        } else {
                            ToastUtil.showToastTextIn(SZBaseActivity.this, response.m_strMessage);
                        }
                    }
                });
    }

    /** What a form post does once the server took it. */
    protected interface OnFormDone {
        void onDone(SZBaseResponse response);
    }

    /**
     * Posts a form and closes the loading dialog on the answer: status 1 goes to onDone, anything
     * else shows the server's message, or failRes when it sends none or the request fails.
     */
    protected void postFormWithLoading(String url, Map<String, String> params, final int failRes,
                                       final OnFormDone onDone) {
        // Does not open the loading dialog itself: callers show it with showLoadingDialog first,
        // since both paths below only dismiss it.
        OkHttpUtils.post().url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // super.onError runs first, then the dialog closes and failRes is shown.
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        // Toasts use the application context, so they can still appear while this
                        // screen is finishing.
                        ToastUtil.showToastResIn(getApplicationContext(), failRes);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        dismissLoadingDialog();
                        // A null reply, or a non-1 status with no message, ends in failRes; onDone
                        // must not be null.
                        if (response != null && response.m_istatus == 1) {
                            onDone.onDone(response);
                        } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), failRes);
                        }
                    }
                });
    }
}

/*
 * Keeps one MINA TCP connection to the chat server, logs the current user in over it, and turns
 * server pushes into local broadcasts and call or notice screens. connect() builds a fresh
 * connector with a logging, codec and keep-alive filter chain and blocks until the attempt ends.
 * The DefaultHandler then sends a login request when the session opens and marks the user logged
 * in when the server answers. It reconnects when the session closes, unless the connector is being
 * disposed. mSession and isLogin are written both by connect() and by the handler callbacks.
 */
package com.seltelor.lanveren.socket;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.seltelor.lanveren.activity.PushDialogActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZVideoChatPOOneActivity;
import com.seltelor.lanveren.activity.SZWaitActorActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.callFloat.FloatWindowService;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.socket.domain.SocketResponse;
import com.seltelor.lanveren.socket.domain.UserLoginReq;
import com.lanveren.util.LogUtils;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectManager {
    private InetSocketAddress mAddress;
    private NioSocketConnector mConnection;
    private IoSession mSession;
    private ConnectConfig mConfig;

    /**
     * Time of the last connect attempt in milliseconds; starting at 0 lets the first attempt pass
     * the ConnectTimeOut throttle.
     */
    private long startConnectTime;
    public static final String BROADCAST_ACTION = "com.boluoyue.chat.socket";
    public static final String MESSAGE = "message";
    /**
     * Set only when the server answers the login with mid 30002, and cleared at each new connect
     * attempt.
     */
    private boolean isLogin;
    /**
     * Minimum gap in milliseconds between connect attempts; connect() checks this, not the
     * config's connectionTimeout.
     */
    public static final long ConnectTimeOut = 5000L;
    /**
     * Held weakly so this manager does not keep the Context alive; if it has been cleared, the
     * handler gets a null context and ignores incoming messages.
     */
    private WeakReference<Context> mContext;

    ConnectManager(ConnectConfig config) {
        mConfig = config;
        mContext = new WeakReference<>(mConfig.getContext());
    }

    // 连接到socket服务器
    void connect() {

        // Without a user id there is nothing to log in with, so no connection is made.
        if (SZAppManager.getInstance().getUserInfo().t_id == 0) {
            LogUtils.logMessage("connect unavailable...");
            return;
        }

        // Calls within 5000 ms of the last attempt return at once. This includes the reconnect
        // from sessionClosed, so a session that closes that soon does not start a new attempt.
        if (System.currentTimeMillis() - startConnectTime < ConnectTimeOut) {
            return;
        }

        LogUtils.logMessage("connect...");
        startConnectTime = System.currentTimeMillis();
        isLogin = false;
        try {
            // Disposing the old connector closes its session; sessionClosed then sees a disposing
            // service and does not start a second connect.
            if (mConnection != null) {
                mConnection.dispose();
                mConnection = null;
                mSession = null;
            }

            mAddress = new InetSocketAddress(mConfig.getIp(), mConfig.getPort());
            mConnection = new NioSocketConnector();
            mConnection.setDefaultRemoteAddress(mAddress);
            mConnection.getSessionConfig().setReadBufferSize(mConfig.getReadBufferSize());
            mConnection.getFilterChain().addLast("logger", new LoggingFilter());
            // Inbound data passes the logger, the codec and then the heartbeat filter, so the
            // heartbeat filter and the handler see decoded Strings. The codec always gets UTF-8,
            // whatever the config says.
            mConnection.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ByteArrayCodecFactory(Charset.forName("UTF-8"))));
            // 设置处理Handler，我们需要在Handler中处理消息等内容
            mConnection.setHandler(new DefaultHandler(mContext.get()));

            // 添加心跳检测
            KeepAliveFilter heartBeat = new KeepAliveFilter(new HeartBeatMessageFactory());
            heartBeat.setRequestInterval(15); // 每15秒检测一次
            // A heartbeat request goes out after the session is idle for 15 s, and a missing
            // response after 35 s counts as a timeout.
            heartBeat.setRequestTimeout(35);
            mConnection.getFilterChain().addLast("heartbeat", heartBeat);

            // 开始连接
            ConnectFuture future = mConnection.connect();
            // 等待连接创建完成
            future.awaitUninterruptibly();
            // Blocks the calling thread until the attempt finishes; any error in this block is
            // only printed, so callers learn of a failure through isSocketConnect().
            mSession = future.getSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 断开连接
    void disConnect() {
        // Disposing closes the session, and sessionClosed sees the disposing service and does not
        // reconnect.
        if (mConnection != null) {
            mConnection.dispose();
            mConnection = null;
        }

        mSession = null;
        mAddress = null;
        mContext = null;
    }

    // 判断Socket网络是否连接且已登录
    public final boolean isConnected() {
        // True only once the socket is up and the server has acknowledged the login.
        return isSocketConnect() && isLogin;
    }

    // 判断Socket是否连接
    boolean isSocketConnect() {
        return mSession != null && mSession.isActive() && mSession.isConnected();
    }

    ///////////////////////////////////////////////////////////////////////////
    // private method //
    ///////////////////////////////////////////////////////////////////////////

    private class DefaultHandler extends IoHandlerAdapter {

        /**
         * The Context taken from the weak reference when the connector was built; null if it had
         * already been cleared.
         */
        private Context context;

        DefaultHandler(Context context) {
            this.context = context;
        }

        // 收到消息时，我们进行消息处理
        @Override
        public void messageReceived(IoSession session, Object message) {
            // While the pause screen is in use or the user's review flag is "1", pushes are
            // dropped: nothing is broadcast and no screen opens.
            if(PauseConfig.shouldUsePauseActivity() || "1".equals(SZAppManager.getInstance().getUserInfo().review)){
                return;
            }
           if (null != context) {
               String content = message.toString().trim();

               // Every decoded message reaches local listeners under BROADCAST_ACTION, with the
               // trimmed text in the MESSAGE extra, before openPage acts on the mids it knows.
               Intent intent = new Intent(ConnectManager.BROADCAST_ACTION);
               intent.putExtra(ConnectManager.MESSAGE, content);
               LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
               openPage(context, content);
           }
        }

        // 当断开连接时
        @Override
        public void sessionClosed(IoSession session) throws Exception {
            LogUtils.logMessage("sessionClosed");
            // Clearing the session makes isSocketConnect() false at once, so isConnected() fails
            // until a new session opens.
            mSession = null;
            // A connector being disposed (by disConnect, or by connect replacing it) closed the
            // session on purpose.
            if (!session.getService().isDisposing()) {
                connect();
            }
        }

        // 当连接成功时
        @Override
        public void sessionOpened(IoSession session) throws Exception {
            LogUtils.logMessage("sessionOpened");
            mSession = session;
            // The session is stored first because sendLoginMsg writes through mSession.
            sendLoginMsg();
        }
    }

    /**
     * Parses the text as a SocketResponse and acts on its mid; text that fails to parse ends in
     * the final catch and is dropped.
     */
    private void openPage(Context context, String content) {
        try {
            SocketResponse response = JSON.parseObject(content, SocketResponse.class);

            if (null != response) {
                // 30002 answers the login request (mid 30001) and only sets the login flag.
                if (response.mid == 30002) {

                    isLogin = true;

                    return;
                }

                if (response.mid == 30026) {
                    Intent i = new Intent(context, PushDialogActivity.class);
                    try {
                        // A random request code gives each send its own PendingIntent, so
                        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
                        PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT).send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }

                // 30004 and 30008 both invite the user to a call, and 30008 is passed on as
                // is_link_user = true. Which screen opens depends on the Android version, overlay
                // permission and the t_popup_status preference.
                if (response.mid == 30004 || response.mid == 30008) {
                    int roomId = response.roomId;
                    int userId = response.connectUserId;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上需判断悬浮窗权限
                        // Without overlay permission no floating window can be shown, so the
                        // full-screen wait page opens.
                        if (!Settings.canDrawOverlays(context)) {//悬浮窗权限没有
                            screenOn();

                            LogUtils.logMessage("response.t_virtual_flag = " + response.t_virtual_flag);

                            Intent i = new Intent(context, SZWaitActorActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("room_id", roomId);
                            i.putExtra("pass_user_id", userId);
                            i.putExtra("room_id", roomId);
                            i.putExtra("t_virtual_flag", response.t_virtual_flag);
                            i.putExtra("is_link_user", response.mid == 30008 ? true : false);

                            try {
                                PendingIntent.getActivity(context,
                                        UUID.randomUUID().hashCode(), i,
                                        PendingIntent.FLAG_UPDATE_CURRENT).send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Status 2 (default 1) picks the floating window, which is skipped
                            // while any of the three chat activities reports it is chatting; any
                            // other status opens the full-screen page.
                            if (SharedPrefsHelper.getInt2(context, "t_popup_status", 1).intValue() == 2) {//悬浮窗
                                if (SZVideoChatPOOneActivity.isChatting || SZVideoChatIOOneActivity.isChatting || SZAudioChatIOActivity.isChatting) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("room_id", roomId);
                                bundle.putInt("pass_user_id", userId);
                                bundle.putString("t_virtual_flag", response.t_virtual_flag);
                                bundle.putBoolean("is_link_user", response.mid == 30008 ? true : false);
                                context.startService(new Intent(context, FloatWindowService.class).putExtra("bundle", bundle));
                            } else {//全屏页面
                                screenOn();

                                LogUtils.logMessage("response.t_virtual_flag = " + response.t_virtual_flag);

                                Intent i = new Intent(context, SZWaitActorActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("room_id", roomId);
                                i.putExtra("pass_user_id", userId);
                                i.putExtra("room_id", roomId);
                                i.putExtra("t_virtual_flag", response.t_virtual_flag);
                                i.putExtra("is_link_user", response.mid == 30008 ? true : false);

                                try {
                                    PendingIntent.getActivity(context,
                                            UUID.randomUUID().hashCode(), i,
                                            PendingIntent.FLAG_UPDATE_CURRENT).send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Below Android 6.0 there is no overlay permission to check, so this
                        // branch always opens the full-screen page.
                        screenOn();

                        LogUtils.logMessage("response.t_virtual_flag = " + response.t_virtual_flag);

                        Intent i = new Intent(context, SZWaitActorActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("room_id", roomId);
                        i.putExtra("pass_user_id", userId);
                        i.putExtra("room_id", roomId);
                        i.putExtra("t_virtual_flag", response.t_virtual_flag);
                        i.putExtra("is_link_user", response.mid == 30008 ? true : false);

                        try {
                            PendingIntent.getActivity(context,
                                    UUID.randomUUID().hashCode(), i,
                                    PendingIntent.FLAG_UPDATE_CURRENT).send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (response.mid == 30012) {//喇叭
                    // 30012 copies non-empty message text into SZAppManager's text field.
                    String text = response.msgContent;
                    if (SZAppManager.getInstance() != null && !TextUtils.isEmpty(text)) {
                        SZAppManager.getInstance().text = text;
                    }
                } else if (response.mid == 30015 || response.mid == 30016) {//处理语音
                    //点亮屏幕
                    screenOn();
                    int roomId = response.roomId;
                    int userId = response.connectUserId;
                    // Only chat type "1" opens the audio receive screen. With the default "3" the
                    // screen is still woken but nothing opens. 30016 passes true as the third
                    // flag.
                    String type =
                            SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3");

                    if (type.equals("1")) {
                        SZAudioChatIOActivity.startReceive(context, userId,
                                roomId,
                                response.mid == 30016 ? true : false, response.t_virtual_flag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void screenOn() {
        try {
            Context context = SZAppManager.getInstance();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // The screen is woken only when it is off: a wake lock with ACQUIRE_CAUSES_WAKEUP is
            // acquired with a 1000 ms limit and released right away.
            if (!pm.isInteractive()) {
                // 开启屏幕
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "app:bright");
                // 点亮屏幕
                wl.acquire(1000L);
                // 释放
                wl.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendLoginMsg() {
        LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();

        // Needs a session and a user id; otherwise nothing is sent and isLogin stays false until a
        // later checkLogin succeeds.
        if (mSession != null && userInfo.t_id != 0) {
            UserLoginReq req = new UserLoginReq();
            req.setUserId(userInfo.t_id);
            req.setT_is_vip(userInfo.t_is_vip);
            req.setT_role(userInfo.t_role);
            if (req.getT_sex() != 2) {
                req.setT_sex(userInfo.t_sex);
            }
            req.setMid(30001);
            // The JSON string passes through the codec's encoder, which length-prefixes it.
            mSession.write(JSON.toJSONString(req));
            LogUtils.logMessage("sendLoginMsg");
        }


    }

    /**
     * Sends the login again when the socket is up but no 30002 acknowledgement has arrived.
     */
    public final void checkLogin() {
        if (!isLogin && isSocketConnect()) {
            sendLoginMsg();
        }
    }
}

package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZCommentActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZVideoChatPOOneActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.seltelor.lanveren.socket.ConnectService;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.chat.net.BackendRedirect;
import backend.Backend;
import backend.SocketServer;
import backend.State;
import butterknife.internal.DebouncingOnClickListener;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    private Backend backend;
    private SocketServer sockets;
    private Application app;
    private State.User me;
    /** The other side of the calls: an anchor, unless a test makes it a user. */
    private State.User peer;
    /** The signed-in user's role and sex. */
    private int myRole = 0;
    private int mySex = 1;
    private Socket peerSocket;
    private ServiceController<ConnectService> connection;
    /** What the peer's RTC engine heard: "joined <uid>", "offline <uid>". */
    private final List<String> peerHeard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        sockets = SocketServer.of(backend);
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        PauseConfig.setPauseEnabled(false);
        SZVideoChatIOOneActivity.isChatting = false;
        SZAudioChatIOActivity.isChatting = false;
        SZChargeActivity.isChatting = false;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        peer = backend.state.createUser("13900139000");
        peer.t_role = 1;
        peer.nickName = "小美";
        peer.onlineState = 0;
        peer.videoGold = 20;
    }

    @After
    public void tearDown() throws Exception {
        if (connection != null) {
            connection.destroy();
        }
        ConnectHelper.get().disConnect();
        if (peerSocket != null) {
            peerSocket.close();
        }
        RtcEngine.destroy();
        System.clearProperty(BackendRedirect.PROPERTY);
        backend.stop();
    }

    @Test
    public void callFromTheHomeListRingsTheAnchorAndOpensTheCallScreenWithTheRoom() throws Exception {
        MainActivity main = signInAndConnect();
        peerOnline();
        me.gold = 100;

        Intent call = placeCall(main);
        int roomId = call.getIntExtra("room_id", 0);
        State.Room room = backend.state.rooms.get(roomId);
        assertEquals(me.t_id, room.callerId);
        assertEquals(peer.t_id, room.calleeId);
        assertEquals(peer.t_id, call.getIntExtra("actor_id", 0));
        assertEquals(0, call.getIntExtra("from_type", -1));
        JSONObject ring = readPush();
        assertEquals(30004, ring.getIntValue("mid"));
        assertEquals(roomId, ring.getIntValue("roomId"));
        assertEquals(me.t_id, ring.getIntValue("connectUserId"));
        // Placing the call charges nothing.
        assertEquals(100, me.gold);

        // Another stored videoChatType than "1" (nor "3") opens the other call screen.
        SharedPrefsHelper.saveString2(app, "videoChatType", "2");
        callFirstRow(homeList(main));
        assertEquals(SZVideoChatPOOneActivity.class.getName(), awaitNext().getComponent().getClassName());
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
    }

    @Test
    public void anchorCallsAUserFromTheUsersPageChoosingVideoInTheMenu() throws Exception {
        myRole = 1;
        mySex = 2;
        peer.t_role = 0;
        peer.t_sex = 1;
        peer.nickName = "大伟";
        signInAndConnect();
        peerOnline();
        Intent intent = PauseConfig.createActorInfoIntent(app).putExtra("actor_id", peer.t_id);
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        await(() -> "大伟".equals(text(page, R.id.nick_tv)));
        shadowOf(app).clearNextStartedActivities();

        click(page, R.id.chat_tv);
        menuItem("视频通话").performClick();
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(2, call.getIntExtra("from_type", -1));
        assertEquals(peer.t_id, call.getIntExtra("actor_id", 0));
        assertNotNull(backend.last("/api/app/anchorLaunchVideoChat.html"));
        JSONObject ring = readPush();
        assertEquals(30004, ring.getIntValue("mid"));
        assertEquals(me.t_id, ring.getIntValue("connectUserId"));
        assertEquals(call.getIntExtra("room_id", 0), ring.getIntValue("roomId"));
    }

    @Test
    public void callThatCannotGoThroughPromptsReconnectTopUpVipOrAnotherAnchor() throws Exception {
        MainActivity main = signInAndConnect();
        State.User other = backend.state.createUser("");
        other.t_role = 1;
        other.nickName = "小雨";
        other.onlineState = 0;
        RecyclerView list = homeList(main);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Not connected to the socket: the reconnect prompt, no room asked for.
        ConnectHelper.get().disConnect();
        await(() -> !ConnectHelper.get().isConnected());
        callFirstRow(list);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前连接已断开，正在为您重连中", shadowOf(prompt).getMessage().toString());
        assertEquals(null, backend.last("/api/app/getVideoChatAutograph.html"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));

        // The anchor is not connected: another anchor is offered, and its confirm calls that one.
        callFirstRow(list);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前主播暂时无法接通 为您推荐:", ((TextView) offer.findViewById(R.id.des_tv)).getText().toString());
        assertEquals("小雨", ((TextView) offer.findViewById(R.id.name)).getText().toString());
        offer.findViewById(R.id.confirm_tv).performClick();
        await(() -> String.valueOf(other.t_id).equals(lastSign().string("anthorId")));

        // Connected but short of a minute's gold: the top-up screen.
        peerOnline();
        shadowOf(app).clearNextStartedActivities();
        callFirstRow(list);
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());

        // No VIP and the free calls used: the VIP prompt, no room.
        backend.state.freeCalls = 0;
        int rooms = backend.state.rooms.size();
        callFirstRow(list);
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoCallFailDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rooms, backend.state.rooms.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZNewVipCenterActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void talkJoinsTheChannelBillsOnceThePeerJoinsAndHangingUpLeadsToTheRating() throws Exception {
        MainActivity main = signInAndConnect();
        peerOnline();
        me.gold = 100;
        Intent call = placeCall(main);
        int roomId = call.getIntExtra("room_id", 0);
        assertEquals(30004, readPush().getIntValue("mid"));
        SZVideoChatIOOneActivity screen = start(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, call));
        await(() -> "小美".equals(text(screen, R.id.name_tv)));
        assertNotNull(backend.last("/api/app/getVideoToken.html"));
        assertFalse(backend.state.rooms.get(roomId).started);

        // The anchor answers: its engine joins the room's channel and each side sees the other.
        RtcEngine peerEngine = peerJoins(roomId);
        await(() -> peerHeard.contains("joined " + me.t_id));
        await(() -> backend.state.rooms.get(roomId).started && billing(screen));
        assertEquals(80, me.gold);
        // The call clock starts a second after the join and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int clock = seconds(text(screen, R.id.des_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(clock + 2, seconds(text(screen, R.id.des_tv)));

        click(screen, R.id.close_micro_iv);
        assertTrue(screen.findViewById(R.id.close_micro_iv).isSelected());
        click(screen, R.id.close_video_iv);
        assertFalse(screen.findViewById(R.id.close_video_iv).isSelected());
        assertTrue(SharedPrefsHelper.isMuted(app));

        shadowOf(app).clearNextStartedActivities();
        click(screen, R.id.hang_up_iv);
        Intent rate = awaitNext();
        assertEquals(SZCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(backend.state.rooms.get(roomId).ended);
        assertEquals(30005, readPush().getIntValue("mid"));
        await(() -> peerHeard.contains("offline " + me.t_id));

        SZCommentActivity comment = start(Robolectric.buildActivity(SZCommentActivity.class, rate));
        ((RatingBar) comment.findViewById(R.id.star_rb)).setRating(4);
        click(comment, R.id.submit_tv);
        await(comment::isFinishing);
        JSONObject review = backend.state.reviews.get(peer.t_id).get(0);
        assertEquals(4, review.getIntValue("t_score"));
        assertEquals(me.nickName, review.getString("t_user_nick"));
        peerEngine.leaveChannel();
    }

    @Test
    public void callEndsUnansweredAfter30sWhenTheAnchorDeclinesAndWhenThePeerLeaves() throws Exception {
        MainActivity main = signInAndConnect();
        peerOnline();
        me.gold = 100;
        Intent first = placeCall(main);
        ActivityController<SZVideoChatIOOneActivity> firstScreen = Robolectric.buildActivity(SZVideoChatIOOneActivity.class, first);
        SZVideoChatIOOneActivity unanswered = start(firstScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(unanswered::isFinishing);
        assertTrue(backend.state.rooms.get(first.getIntExtra("room_id", 0)).ended);
        assertFalse(backend.state.rooms.get(first.getIntExtra("room_id", 0)).started);
        assertEquals(app.getString(R.string.no_response), ShadowToast.getTextOfLatestToast());
        firstScreen.pause().stop().destroy();
        readPush();
        readPush();

        // The anchor declines while it rings: the caller hears 30005 and the screen closes, with
        // no rating since nothing was billed.
        Intent declined = placeCall(main);
        ActivityController<SZVideoChatIOOneActivity> ringingScreen = Robolectric.buildActivity(SZVideoChatIOOneActivity.class, declined);
        SZVideoChatIOOneActivity ringing = start(ringingScreen);
        shadowOf(app).clearNextStartedActivities();
        peerPosts("/api/app/breakLink.html", "{\"roomId\":" + declined.getIntExtra("room_id", 0) + "}");
        await(ringing::isFinishing);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The system destroys a finished screen, which leaves its channel.
        ringingScreen.pause().stop().destroy();
        readPush();

        Intent second = placeCall(main);
        int roomId = second.getIntExtra("room_id", 0);
        SZVideoChatIOOneActivity screen = start(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, second));
        RtcEngine peerEngine = peerJoins(roomId);
        await(() -> backend.state.rooms.get(roomId).started && billing(screen));
        shadowOf(app).clearNextStartedActivities();
        peerEngine.leaveChannel();
        await(screen::isFinishing);
        assertTrue(backend.state.rooms.get(roomId).ended);
        assertEquals(SZCommentActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void goldRunningOutMidCallWarnsLeadsToTopUpAndEndsTheCall() throws Exception {
        backend.state.billingMinuteMs = 1500;
        MainActivity main = signInAndConnect();
        peerOnline();
        me.gold = 30;
        Intent call = placeCall(main);
        int roomId = call.getIntExtra("room_id", 0);
        SZVideoChatIOOneActivity screen = start(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, call));
        peerJoins(roomId);

        // The first minute leaves 10 gold, short of the next one: the warning shows.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.charge_tv) != null);
        assertEquals(10, me.gold);
        ShadowDialog.getLatestDialog().findViewById(R.id.charge_tv).performClick();
        assertEquals(SZChargeActivity.class.getName(), awaitNext().getComponent().getClassName());

        // The next minute cannot be paid: the server ends the call.
        await(screen::isFinishing);
        assertTrue(backend.state.rooms.get(roomId).ended);
        assertEquals(10, me.gold);
    }

    /** Taps the first home row's call button and returns the call screen's intent. */
    private Intent placeCall(MainActivity main) throws Exception {
        RecyclerView list = homeList(main);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        shadowOf(app).clearNextStartedActivities();
        callFirstRow(list);
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    /** The item of the bottom menu showing this text. */
    private static TextView menuItem(String text) {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return find(items, text);
    }

    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
                return find((ViewGroup) child, text);
            }
        }
        return null;
    }

    private void callFirstRow(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_call).performClick();
        frame();
    }

    private Backend.Request lastSign() {
        return backend.last("/api/app/getVideoChatAutograph.html");
    }

    /** The peer's RTC engine joins the room's channel as the peer. */
    private RtcEngine peerJoins(int roomId) throws Exception {
        RtcEngine peerEngine = RtcEngine.create(new ContextWrapper(app), "app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                peerHeard.add("joined " + uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                peerHeard.add("offline " + uid);
            }
        });
        assertEquals(0, peerEngine.joinChannel("rtc-" + roomId + "-" + peer.t_id, String.valueOf(roomId), "", peer.t_id));
        return peerEngine;
    }

    /** The peer's app posts to the stand-in, signed in as the peer. */
    private void peerPosts(String path, String fields) throws Exception {
        JSONObject param = JSON.parseObject(fields);
        param.put("tokenId", peer.t_id);
        param.put("t_token", peer.token);
        String body = "param=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                param.toJSONString().getBytes(StandardCharsets.UTF_8)), "UTF-8");
        HttpURLConnection post = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        post.getInputStream().close();
    }

    /** The peer's app signs in to the socket. */
    private void peerOnline() throws Exception {
        peerSocket = new Socket(InetAddress.getLoopbackAddress(), sockets.port());
        peerSocket.setSoTimeout(5000);
        byte[] login = ("{\"mid\":30001,\"userId\":" + peer.t_id + "}").getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(peerSocket.getOutputStream());
        out.writeInt(login.length);
        out.write(login);
        out.flush();
        assertEquals(30002, readPush().getIntValue("mid"));
    }

    /** The next message the peer's socket gets (a head, the length, the text, a tail). */
    private JSONObject readPush() throws Exception {
        DataInputStream in = new DataInputStream(peerSocket.getInputStream());
        in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        in.readInt();
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    /** Signs in, goes from the launcher to the main screen and runs the service it starts. */
    private MainActivity signInAndConnect() throws Exception {
        me = backend.state.createUser("13800138000");
        me.t_sex = mySex;
        me.t_role = myRole;
        me.nickName = "阿明";
        LanveRenUserInfo info = new LanveRenUserInfo();
        info.t_id = me.t_id;
        info.t_token = me.token;
        info.t_sex = mySex;
        info.t_role = myRole;
        info.t_is_vip = 1;
        info.review = "0";
        SharedPrefsHelper.saveLoginUser(app, info);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch);
        start(splash);
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, awaitNext()));
        splash.pause().stop().destroy();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !ConnectService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        connection = Robolectric.buildService(ConnectService.class, service).create().startCommand(0, 1);
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));
        return main;
    }

    private static RecyclerView homeList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.content_vp);
        return pager.getChildAt(0).findViewById(R.id.content_rv);
    }

    /** The seconds of a clock text ending in mm:ss. */
    /** Whether the screen has the server's answer that billing started. */
    private static boolean billing(SZVideoChatIOOneActivity screen) {
        try {
            java.lang.reflect.Field started = SZVideoChatIOOneActivity.class.getDeclaredField("isStartBilling");
            started.setAccessible(true);
            return started.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int seconds(String clock) {
        String[] parts = clock.substring(clock.length() - 5).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(ActivityController<T> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        frame();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            frame();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(60);
        }
        fail("not reached in time");
    }

    private Intent awaitNext() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            frame();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(60);
        }
        throw new AssertionError("no screen started");
    }
}

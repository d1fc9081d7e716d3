package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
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
public class VoiceCallTest {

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
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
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
    public void anchorCallsAUserByVoiceTalksWithMuteAndSpeakerAndHangsUp() throws Exception {
        myRole = 1;
        mySex = 2;
        peer.t_role = 0;
        peer.t_sex = 1;
        peer.nickName = "大伟";
        peer.gold = 100;
        signInAndConnect();
        me.videoGold = 20;
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        peerOnline();
        Intent intent = PauseConfig.createActorInfoIntent(app).putExtra("actor_id", peer.t_id);
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        await(() -> "大伟".equals(text(page, R.id.nick_tv)));
        shadowOf(app).clearNextStartedActivities();

        click(page, R.id.chat_tv);
        menuItem("语音通话").performClick();
        Intent call = awaitNext();
        assertEquals(SZAudioChatIOActivity.class.getName(), call.getComponent().getClassName());
        int roomId = call.getIntExtra("roomId", 0);
        JSONObject ring = readPush();
        assertEquals(30016, ring.getIntValue("mid"));
        assertEquals(roomId, ring.getIntValue("roomId"));

        SZAudioChatIOActivity screen = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, call));
        // Robolectric leaves the windows' visibility GONE; a shown window lets the clock tick.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> "大伟".equals(text(screen, R.id.name_tv)));
        await(() -> backend.last("/api/app/getVideoToken.html") != null);
        // The user answers: billing starts on the server and the user's engine joins.
        peerPosts("/api/app/videoCharBeginTiming.html", "{\"roomId\":" + roomId + ",\"userId\":" + peer.t_id
                + ",\"anthorId\":" + me.t_id + ",\"chatType\":2}");
        RtcEngine peerEngine = peerJoins(roomId);
        await(() -> screen.findViewById(R.id.time_ch).getVisibility() == View.VISIBLE);
        assertEquals(80, peer.gold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int clock = seconds(text(screen, R.id.time_ch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(clock + 3, seconds(text(screen, R.id.time_ch)));

        click(screen, R.id.mute_tv);
        assertTrue(screen.findViewById(R.id.mute_tv).isSelected());
        await(() -> peerHeard.contains("muted " + me.t_id));
        click(screen, R.id.speaker_tv);
        assertTrue(engine(screen).isSpeakerphoneEnabled());
        assertFalse(screen.findViewById(R.id.speaker_tv).isSelected());

        click(screen, R.id.over_tv);
        assertTrue(screen.isFinishing());
        await(() -> backend.state.rooms.get(roomId).ended);
        assertEquals(30005, readPush().getIntValue("mid"));
        peerEngine.leaveChannel();
    }

    @Test
    public void incomingVoiceCallIsAnsweredAndAVirtualCallerIsNot() throws Exception {
        myRole = 1;
        mySex = 2;
        peer.t_role = 0;
        peer.t_sex = 1;
        peer.nickName = "大伟";
        peer.gold = 100;
        signInAndConnect();
        me.videoGold = 20;
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        peerOnline();
        shadowOf(app).clearNextStartedActivities();

        // The user calls by voice: the anchor's socket hears 30015 and the answer screen opens.
        State.Room room = new State.Room();
        room.roomId = backend.state.nextRoomId++;
        room.callerId = peer.t_id;
        room.calleeId = me.t_id;
        backend.state.rooms.put(room.roomId, room);
        sockets.push(me.t_id, push(30015, room.roomId, "0"));
        Intent receive = awaitNext();
        assertEquals(SZAudioChatIOActivity.class.getName(), receive.getComponent().getClassName());
        SZAudioChatIOActivity screen = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, receive));
        await(() -> "大伟".equals(text(screen, R.id.name_tv)));
        assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.answer_tv).getParent()).getVisibility());

        click(screen, R.id.answer_tv);
        await(() -> room.started && backend.last("/api/app/getVideoToken.html") != null);
        peerJoins(room.roomId);
        await(() -> peerHeard.contains("joined " + me.t_id));
        await(() -> screen.findViewById(R.id.time_ch).getVisibility() == View.VISIBLE);
        assertEquals(80, peer.gold);
        click(screen, R.id.over_tv);
        await(() -> room.ended);
        await(() -> !SZAudioChatIOActivity.isChatting || screen.isFinishing());

        // A virtual caller: answering offers another anchor and connects nothing.
        int rooms = backend.state.rooms.size();
        sockets.push(me.t_id, push(30015, 999, "1"));
        Intent virtual = awaitNext();
        SZAudioChatIOActivity fake = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, virtual));
        Backend.Request timing = backend.last("/api/app/videoCharBeginTiming.html");
        click(fake, R.id.answer_tv);
        assertTrue(fake.isFinishing());
        frame();
        assertTrue(timing == backend.last("/api/app/videoCharBeginTiming.html"));
        assertEquals(rooms, backend.state.rooms.size());
    }

    /** A voice call push from the peer. */
    private JSONObject push(int mid, int roomId, String virtual) {
        JSONObject message = new JSONObject(true);
        message.put("mid", mid);
        message.put("roomId", roomId);
        message.put("connectUserId", peer.t_id);
        message.put("t_virtual_flag", virtual);
        return message;
    }

    private static RtcEngine engine(SZAudioChatIOActivity screen) throws Exception {
        Field engine = SZAudioChatIOActivity.class.getDeclaredField("mTttRtcEngine");
        engine.setAccessible(true);
        return (RtcEngine) engine.get(screen);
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

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                peerHeard.add((muted ? "muted " : "unmuted ") + uid);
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
        for (int i = 0; i < 200; i++) {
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

package com.seltelor.lanveren.fragment;

import static org.junit.Assert.assertEquals;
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
import com.seltelor.lanveren.activity.WelcomeGuideActivity;
import com.seltelor.lanveren.fragment.SZRandomChatFragment;
import com.seltelor.lanveren.camera.view.SZRoundTextureView;
import android.hardware.Camera;
import org.robolectric.shadows.ShadowCamera;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SplashActivity;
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
public class RandomChatTest {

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
    public void pageShowsTheOwnCameraInACircleAndThreeAnchorsAndSwapsOne() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        SZRandomChatFragment page = open();
        RecyclerView list = page.getView().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("4", backend.last("/api/app/getHomePageList.html").string("queryType"));
        assertEquals("3", backend.last("/api/app/getHomePageList.html").string("size"));

        // The preview runs in a round frame once the host shows the page.
        page.isParentShowing(true);
        await(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        await(() -> {
            View preview = page.getView().findViewById(R.id.rtv);
            return preview.getParent() instanceof com.seltelor.lanveren.camera.view.RoundCornerLayout
                    ? ((com.seltelor.lanveren.camera.view.RoundCornerLayout) preview.getParent()).getRadius() > 0
                    : ((SZRoundTextureView) preview).getRadius() > 0;
        });

        // Swapping the first anchor puts another one in its place.
        Object first = ((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del_iv).performClick();
        await(() -> !first.equals(((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id));
        assertEquals(String.valueOf(first), backend.last("/api/app/getSelectCharAnother.html").string("anotherId"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAnchorCallsForVipUsersOnly() throws Exception {
        SZRandomChatFragment page = open();
        RecyclerView list = page.getView().findViewById(R.id.content_rv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Without VIP: the VIP prompt and no call.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        frame();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoCallFailDialog);
        assertEquals(null, backend.last("/api/app/getVideoChatAutograph.html"));

        // With VIP: the call menu, and video places the call to that anchor.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_is_vip = 0;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        frame();
        menuItem("视频通话").performClick();
        int anchor = ((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id;
        await(() -> backend.last("/api/app/getVideoChatAutograph.html") != null);
        assertEquals(String.valueOf(anchor), backend.last("/api/app/getVideoChatAutograph.html").string("anthorId"));
        // That anchor is not connected, so another one is offered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);

        // A user with t_sex 0 cannot chat.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_sex = 0;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in and shows the page in a screen, as a host screen does. */
    private SZRandomChatFragment open() throws Exception {
        peer.t_role = 0;
        signInAndConnect();
        WelcomeGuideActivity host = start(Robolectric.buildActivity(WelcomeGuideActivity.class));
        SZRandomChatFragment page = new SZRandomChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        frame();
        return page;
    }

    private static List adapterItems(RecyclerView list) {
        return ((com.seltelor.lanveren.view.recycle.BaseRecycleAdapter) list.getAdapter()).getItems();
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

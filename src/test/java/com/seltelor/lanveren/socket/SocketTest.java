/*
 * Drives the signed-in app against a socket server and an HTTP backend under Robolectric. Each
 * test first calls signInAndConnect, which launches to the main screen, runs the connection
 * service it starts, and waits until both the app and the server report the link. The test then
 * pushes a server event (a call, a recommendation, banners, horn text or a second login) and
 * checks the screens, windows, services and backend state it leads to. Main-looper timers and
 * animations are advanced by hand with idleFor or pass, while work on other threads is waited for
 * with await, awaitNext and awaitService. tearDown destroys the service and disconnects the shared
 * ConnectHelper, so the next test starts unconnected.
 */
package com.seltelor.lanveren.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.PushDialogActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZWaitActorActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.callFloat.FloatCallView;
import com.seltelor.lanveren.callFloat.FloatWindowService;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.SocketServer;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class SocketTest extends AppTestBase {

    /**
     * The socket server tied to this test's backend, obtained in setUp; Backend.stop also stops it
     * through SocketServer.stop.
     */
    private SocketServer sockets;
    /**
     * The signed-in user, set only by signInAndConnect, so tests read it after calling that.
     */
    private State.User me;
    /**
     * The running connection service. tearDown destroys it when not null; the sign-out test
     * destroys it itself and nulls it so it is not destroyed twice.
     */
    private ServiceController<ConnectService> connection;
    /**
     * Wall-clock millis when the link was confirmed; the reconnect test waits from it so the 5 s
     * limit between connects has passed.
     */
    private long connectedAt;

    @Before
    public void setUp() throws Exception {
        sockets = SocketServer.of(backend);
        // No call runs (a test before may have left a call screen open): incoming calls and
        // pop-ups give way to one.
        SZVideoChatIOOneActivity.isChatting = false;
        SZAudioChatIOActivity.isChatting = false;
        SZChargeActivity.isChatting = false;
    }

    @After
    public void tearDown() {
        if (connection != null) {
            connection.destroy();
        }
        // Runs even when no service was started, so a link left open on the singleton does not
        // leak into the next test's isConnected checks.
        ConnectHelper.get().disConnect();
    }

    @Test
    public void signedInAppConnectsLogsInAndReconnectsAfterADrop() throws Exception {
        signInAndConnect();
        assertTrue(sockets.connected(me.t_id));

        // The server closes the session from its side; the app has to notice the drop before the
        // reconnect timer matters.
        sockets.drop(me.t_id);
        await(() -> !ConnectHelper.get().isConnected());
        // The service checks the connection every 15 s and connects again, at most once in 5 s
        // (real time).
        Thread.sleep(Math.max(0, connectedAt + 5000 - System.currentTimeMillis()));
        // Advancing the paused looper by 15 s fires the service's periodic check once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));
    }

    @Test
    public void incomingCallRingsShowsTheCallerAndAnsweringOpensTheCallScreen() throws Exception {
        // is_voice is 0 for this call, and the invite text and call screen checked below are the
        // video ones.
        backend.state.config.put("is_voice", 0);
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 10000 ms duration with no preparation delay, so a player can
        // prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Each MediaPlayer is collected as it is created; the first one is checked as the ringtone
        // below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        signInAndConnect();
        State.User caller = caller();

        // The server sends the invite and returns the room id, which the call screen's room_id
        // extra must match.
        int roomId = sockets.call(caller.t_id, me.t_id);
        Intent wait = awaitNext();
        assertEquals(SZWaitActorActivity.class.getName(), wait.getComponent().getClassName());
        SZWaitActorActivity screen = start(Robolectric.buildActivity(SZWaitActorActivity.class, wait));
        await(() -> "阿明".equals(text(screen, R.id.name_tv)));
        assertEquals("阿明邀请你视频聊天", text(screen, R.id.invite_by_tv));
        // This waits for the request for the path of the headUrl set in caller(), giving the
        // screen time to load the caller before the ringtone is checked.
        await(() -> backend.last("/head/caller.png") != null);
        assertTrue(players.get(0).isPlaying());

        click(screen, R.id.accept_tv);
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(roomId, call.getIntExtra("room_id", 0));
        assertEquals(caller.t_id, call.getIntExtra("actor_id", 0));
        // The started flag belongs to the backend room, so this checks that the answer reached the
        // server, not only that the screen changed.
        assertTrue(backend.state.rooms.get(roomId).started);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callsUnpaidDeclinedOrUnansweredFor35SecondsNeverStartBilling() throws Exception {
        signInAndConnect();
        // A balance of 30 videoGold is set after sign-in; per the comment below, it is too little
        // for a minute of this call.
        me.videoGold = 30;
        State.User caller = caller();

        int declined = sockets.call(caller.t_id, me.t_id);
        SZWaitActorActivity first = start(Robolectric.buildActivity(SZWaitActorActivity.class, awaitNext()));
        // The caller has no gold for a minute: the top-up screen opens and the call keeps ringing.
        click(first, R.id.accept_tv);
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertFalse(first.isFinishing());
        // Hanging up from the same screen must close it and end the room without the room ever
        // having started.
        click(first, R.id.hang_up_tv);
        assertTrue(first.isFinishing());
        // ended lives on the backend room, so await polls until the hang-up has reached the
        // server.
        await(() -> backend.state.rooms.get(declined).ended);
        assertFalse(backend.state.rooms.get(declined).started);

        int unanswered = sockets.call(caller.t_id, me.t_id);
        SZWaitActorActivity second = start(Robolectric.buildActivity(SZWaitActorActivity.class, awaitNext()));
        // 34 s of looper time is short of the 35 s in the test name, so the screen must still be
        // open; 2 s more makes 36 s and it closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(34));
        assertFalse(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(second.isFinishing());
        await(() -> backend.state.rooms.get(unanswered).ended);
        assertFalse(backend.state.rooms.get(unanswered).started);
    }

    @Test
    public void withOverlayPermissionAndPopupStatus2TheFloatWindowTakesTheCall() throws Exception {
        // t_popup_status 2 together with overlay permission is the case in which the float window,
        // not the waiting screen, takes the call.
        backend.state.config.put("t_popup_status", 2);
        ShadowSettings.setCanDrawOverlays(true);
        signInAndConnect();
        State.User caller = caller();

        int roomId = sockets.call(caller.t_id, me.t_id);
        Intent floating = awaitService();
        assertEquals(FloatWindowService.class.getName(), floating.getComponent().getClassName());
        // Not sticky: a restart after the process dies brings back no window for a call that is gone.
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(FloatWindowService.class, floating).create().get().onStartCommand(floating, 0, 1));
        View window = floatingCall();
        await(() -> "阿明".equals(((TextView) window.findViewById(R.id.tv_nickname)).getText().toString()));

        // Answering from the window must open the same call screen as the waiting screen does, and
        // remove the window from the window manager.
        window.findViewById(R.id.iv_video_call_agree).performClick();
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(roomId, call.getIntExtra("room_id", 0));
        assertNull(floatingCall());
    }

    @Test
    public void recommendationShowsAnAnchorLoadsAnotherAndCallsTheOneShown() throws Exception {
        signInAndConnect();
        // Anchors are seeded only when none exist, so the recommendation has users to pick from.
        backend.state.seedAnchorsIfNone();

        assertTrue(sockets.recommend(me.t_id));
        Intent push = awaitNext();
        assertEquals(PushDialogActivity.class.getName(), push.getComponent().getClassName());
        PushDialogActivity dialog = start(Robolectric.buildActivity(PushDialogActivity.class, push));
        await(() -> !text(dialog, R.id.tv_name).isEmpty());
        String first = text(dialog, R.id.tv_name);

        // tv_sj loads another anchor; the name has to change, so at least two seeded anchors must
        // be online.
        click(dialog, R.id.tv_sj);
        await(() -> !text(dialog, R.id.tv_name).equals(first));
        String shown = text(dialog, R.id.tv_name);

        // tv_sp calls the anchor now shown; the signing request must name that anchor by anthorId
        // and the user by userId.
        click(dialog, R.id.tv_sp);
        await(() -> backend.last("/api/app/getVideoChatAutograph.html") != null);
        Backend.Request sign = backend.last("/api/app/getVideoChatAutograph.html");
        // The anchor id sent back is mapped to a nickname so it can be compared with the name on
        // the dialog.
        assertEquals(shown, backend.state.user(Integer.parseInt(sign.string("anthorId"))).nickName);
        assertEquals(String.valueOf(me.t_id), sign.string("userId"));
    }

    @Test
    public void recommendationShowsTheAnchorsStarSignHeightAndWeight() throws Exception {
        signInAndConnect();
        backend.state.seedAnchorsIfNone();

        sockets.recommend(me.t_id);
        PushDialogActivity dialog = start(Robolectric.buildActivity(PushDialogActivity.class, awaitNext()));
        await(() -> !text(dialog, R.id.tv_name).isEmpty());
        // The first online anchor of the seeded ones.
        assertEquals("小雨", text(dialog, R.id.tv_name));
        assertEquals("星座:白羊座", text(dialog, R.id.tv_constellatory));
        assertEquals("身高:160cm", text(dialog, R.id.tv_height));
        // Weight shows with a decimal (45.0), while height shows as a whole number.
        assertEquals("体重:45.0kg", text(dialog, R.id.tv_weight));
    }

    @Test
    public void recommendationWithNoAnchorOnlineSaysSoAndCloses() throws Exception {
        signInAndConnect();
        backend.state.seedAnchorsIfNone();
        // Every user, including the caller and the signed-in user, gets onlineState 2, the case
        // the test name calls no anchor online.
        for (State.User anchor : backend.state.users.values()) {
            anchor.onlineState = 2;
        }

        sockets.recommend(me.t_id);
        PushDialogActivity dialog = start(Robolectric.buildActivity(PushDialogActivity.class, awaitNext()));
        // The dialog closes itself after the empty answer and leaves a toast.
        await(dialog::isFinishing);
        assertEquals("暂无在线主播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftAndRechargeBannersSlideAcrossTheScreenInTurnAndTheHornTextIsKept() throws Exception {
        MainActivity main = signInAndConnect();
        State.User sender = caller();
        // Only the nickname of this user matters, for the receiver text of the gift banner.
        State.User receiver = backend.state.createUser("");
        receiver.nickName = "小雨";
        View banner = main.findViewById(R.id.float_gift_fl);
        // The banner view starts hidden and is expected to show only while banners are playing.
        assertEquals(View.GONE, banner.getVisibility());

        // Both banners are sent back to back: the gift is shown first and the recharge waits its
        // turn.
        sockets.giftBanner(sender.t_id, receiver.t_id, "玫瑰", "https://img.example/gift/rose.png");
        sockets.rechargeBanner(sender.t_id, 100);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("阿明", text(main, R.id.user_tv));
        assertEquals("送给 小雨 玫瑰", text(main, R.id.receiver_tv));
        // A banner slides in, stays 3 s and slides out; then the next one comes.
        pass(5);
        // After 5 s the gift banner (in, 3 s, out) is gone and the recharge one shows; after 5 s
        // more nothing is left and the view is hidden again.
        assertEquals("充值了 100 金币", text(main, R.id.receiver_tv));
        pass(5);
        assertEquals(View.GONE, banner.getVisibility());

        sockets.horn("今晚八点抽奖");
        // The horn text is checked on the app-wide SZAppManager, not on a view.
        await(() -> "今晚八点抽奖".equals(SZAppManager.getInstance().text));
    }

    @Test
    public void signingInElsewhereSignsThisAppOutToTheLandingPageAndDisconnects() throws Exception {
        signInAndConnect();
        // Exactly one session exists before the second login, so the later count of 1 means the
        // new session replaced the old.
        assertEquals(1, sockets.openSessions());
        // Another app's broadcast with the socket action is not taken for the server's word.
        app.sendBroadcast(new Intent(ConnectManager.BROADCAST_ACTION).putExtra(ConnectManager.MESSAGE, "{\"mid\":30006}"));
        // After a frame for the broadcast, the saved user must still be this one.
        frame();
        assertEquals(me.t_id, SharedPrefsHelper.getLoginUser(app).t_id);

        // A second raw client logs in as the same user on the server's port, as another device
        // would.
        try (Socket other = new Socket(InetAddress.getLoopbackAddress(), sockets.port())) {
            byte[] login = ("{\"mid\":30001,\"userId\":" + me.t_id + "}").getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            // Each frame is a big-endian 4-byte length followed by the UTF-8 JSON; with userId 5
            // the JSON is 24 bytes, so the prefix is 00 00 00 18.
            out.writeInt(login.length);
            out.write(login);
            out.flush();

            Intent landing = awaitNext();
            assertEquals(SZScrollLoginActivity.class.getName(), landing.getComponent().getClassName());
            // A t_id of 0 from getLoginUser means the saved login was cleared.
            assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_id);
            // The app stopping ConnectService is only recorded here, so the test destroys the
            // controller itself and nulls it so that tearDown skips it.
            Intent stopped = shadowOf(app).getNextStoppedService();
            assertEquals(ConnectService.class.getName(), stopped.getComponent().getClassName());
            connection.destroy();
            connection = null;
            // One session stays open, the raw client's, while the app's own link is closed.
            await(() -> sockets.openSessions() == 1 && !ConnectHelper.get().isConnected());
        }
    }

    /** Signs in, goes from the launcher to the main screen and runs the service it starts. */
    private MainActivity signInAndConnect() throws Exception {
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        LanveRenUserInfo info = login(me, 1);
        info.review = "0";
        SharedPrefsHelper.saveLoginUser(app, info);
        MainActivity main = launchToMain();
        Intent service = awaitService();
        assertEquals(ConnectService.class.getName(), service.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 runs the service as after
        // startService.
        connection = Robolectric.buildService(ConnectService.class, service).create().startCommand(0, 1);
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));
        // Recorded only after both sides report the link, for the reconnect test's wait.
        connectedAt = System.currentTimeMillis();
        return main;
    }

    private State.User caller() {
        State.User caller = backend.state.createUser("13900139000");
        caller.nickName = "阿明";
        caller.headUrl = "https://img.example/head/caller.png";
        return caller;
    }

    /** The incoming-call window over the screens, or null. */
    private View floatingCall() {
        // The window manager's shadow lists, through getViews, the views added to it, the float
        // window among them.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof FloatCallView) {
                return view;
            }
        }
        return null;
    }

    /** Lets the seconds pass frame by frame, as animations need. */
    private static void pass(int seconds) {
        // This takes 20 steps of 50 ms per second, so pass(5) runs 100 steps and animation frames
        // run one by one instead of in a single jump.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent awaitService() throws InterruptedException {
        // Up to 200 tries, each with a 60 ms sleep, about 12 s plus frame time, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            frame();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                return next;
            }
            // The real sleep lets threads other than the main looper make progress between frames.
            Thread.sleep(60);
        }
        throw new AssertionError("no service started");
    }
}

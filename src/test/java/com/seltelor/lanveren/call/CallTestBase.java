package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.seltelor.lanveren.socket.ConnectService;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.SocketServer;
import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * What the call tests share: the backend stand-in, a signed-in user connected to the socket, and
 * a peer (an anchor, unless a test makes it a user) with its own socket, posts and RTC engine.
 */
public abstract class CallTestBase extends AppTestBase {

    protected SocketServer sockets;
    protected State.User me;
    /** The other side of the calls: an anchor, unless a test makes it a user. */
    protected State.User peer;
    /** The signed-in user's role and sex. */
    protected int myRole = 0;
    protected int mySex = 1;
    protected Socket peerSocket;
    protected ServiceController<ConnectService> connection;
    /** What the peer's RTC engine heard: "joined <uid>", "offline <uid>", "muted <uid>". */
    protected final List<String> peerHeard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        sockets = SocketServer.of(backend);
        SZVideoChatIOOneActivity.isChatting = false;
        SZAudioChatIOActivity.isChatting = false;
        SZChargeActivity.isChatting = false;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
    }

    /** Also grants reading storage and the phone state, for the classes that run with them. */
    protected void grantStorageAndPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Signs in as an anchor (sex 2) whose peer is the user 大伟 (sex 1), as signInAndConnect. */
    protected MainActivity signInAsAnchorWithUserPeer() throws Exception {
        myRole = 1;
        mySex = 2;
        peer.t_role = 0;
        peer.t_sex = 1;
        peer.nickName = "大伟";
        return signInAndConnect();
    }

    /** Signs in, goes from the launcher to the main screen and runs the service it starts. */
    protected MainActivity signInAndConnect() throws Exception {
        me = backend.state.createUser("13800138000");
        me.t_sex = mySex;
        me.t_role = myRole;
        me.nickName = "阿明";
        LanveRenUserInfo info = login(me, mySex);
        info.t_role = myRole;
        info.t_is_vip = 1;
        info.review = "0";
        SharedPrefsHelper.saveLoginUser(app, info);
        MainActivity main = launchToMain();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !ConnectService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        connection = Robolectric.buildService(ConnectService.class, service).create().startCommand(0, 1);
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));
        return main;
    }

    /** The peer's app signs in to the socket. */
    protected void peerOnline() throws Exception {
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
    protected JSONObject readPush() throws Exception {
        DataInputStream in = new DataInputStream(peerSocket.getInputStream());
        in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        in.readInt();
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    /** The peer's app posts to the stand-in, signed in as the peer. */
    protected void peerPosts(String path, String fields) throws Exception {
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

    /** The peer's RTC engine joins the room's channel as the peer. */
    protected RtcEngine peerJoins(int roomId) throws Exception {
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

    /** Taps the first home anchor's call button and returns the call screen's intent. */
    protected Intent placeCall(MainActivity main) throws Exception {
        RecyclerView list = homeList(main);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        shadowOf(app).clearNextStartedActivities();
        callFirstRow(list);
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    /** The banner row is row 0, the first anchor row 1. */
    protected static void callFirstRow(RecyclerView list) {
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_call).performClick();
        frame();
    }

    /** The item of the bottom menu showing this text. */
    protected static TextView menuItem(String text) {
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

    /** The seconds of a clock text ending in mm:ss. */
    protected static int seconds(String clock) {
        String[] parts = clock.substring(clock.length() - 5).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}

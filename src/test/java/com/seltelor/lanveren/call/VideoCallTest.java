/*
 * Drives the app's video call flows under Robolectric against an in-process backend whose state
 * (users, rooms, gold, reviews, free calls) the tests set and read directly. A call is placed from
 * the home list or a profile menu, and the started intent is checked for its room and ids. The
 * peer's socket push is read, and then the call screen is started by hand from that intent,
 * because Robolectric only records the activities the app asks to start. The socket and engine
 * events the peer sees are then awaited. Each test signs in, brings the peer online when needed
 * and sets gold first, because the routing and billing of a call depend on that state.
 */
package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZCommentActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZVideoChatPOOneActivity;
import com.seltelor.lanveren.activity.SZWaitActorActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.State;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends CallTestBase {

    /** The video calls wait twice as long as the other call tests. */
    public VideoCallTest() {
        // A field of the base class that await reads; it is set in the constructor so it holds
        // before any test method runs.
        awaitRounds = 400;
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
        // videoChatType is read when the row is tapped, so the same row now leads to the PO screen
        // instead of the IO one.
        callFirstRow(homeList(main));
        assertEquals(SZVideoChatPOOneActivity.class.getName(), awaitNext().getComponent().getClassName());
        // "3" places the call and opens no call screen.
        SharedPrefsHelper.saveString2(app, "videoChatType", "3");
        // The last launch request is kept so that the await below can tell a new request apart by
        // identity, since with "3" no activity is started to wait on.
        Backend.Request placed = backend.last("/api/app/launchVideoChat.html");
        callFirstRow(homeList(main));
        // Waits for the new launch request and for the latest dialog to close, so the check for no
        // started activity runs after the flow is done rather than before it could start one.
        await(() -> backend.last("/api/app/launchVideoChat.html") != placed && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Puts back "1", the value under which a list call opens SZVideoChatIOOneActivity.
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
    }

    @Test
    public void anchorCallsAUserFromTheUsersPageChoosingVideoInTheMenu() throws Exception {
        signInAsAnchorWithUserPeer();
        peerOnline();
        Intent intent = PauseConfig.createActorInfoIntent(app).putExtra("actor_id", peer.t_id);
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        // Waits until the user's profile is shown, then clears the started-activity queue so that
        // awaitNext returns the call screen and nothing started while the page loaded.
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
        assertEquals(30008, ring.getIntValue("mid"));
        assertEquals(me.t_id, ring.getIntValue("connectUserId"));
        assertEquals(call.getIntExtra("room_id", 0), ring.getIntValue("roomId"));
    }

    @Test
    public void anAnchorsCallIsAnsweredAsFromAnAnchorAndTheUserPaysTheAnchorsPrice() throws Exception {
        signInAndConnect();
        peerOnline();
        me.gold = 100;
        shadowOf(app).clearNextStartedActivities();
        peerPosts("/api/app/getVideoChatAutograph.html", "{\"userId\":" + me.t_id + ",\"anthorId\":" + peer.t_id + "}");
        // The sign request allocates the room, so the room it made is nextRoomId - 1, and the
        // launch that follows names that room.
        int roomId = backend.state.nextRoomId - 1;
        peerPosts("/api/app/anchorLaunchVideoChat.html", "{\"roomId\":" + roomId + ",\"userId\":" + me.t_id + ",\"chatType\":1}");

        Intent ringing = awaitNext();
        assertEquals(SZWaitActorActivity.class.getName(), ringing.getComponent().getClassName());
        // The ring screen is started from the recorded intent so that its accept button can be
        // clicked.
        SZWaitActorActivity wait = start(Robolectric.buildActivity(SZWaitActorActivity.class, ringing));
        click(wait, R.id.accept_tv);
        Intent call = awaitNext();
        assertEquals(SZVideoChatIOOneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(3, call.getIntExtra("from_type", -1));
        assertEquals(80, me.gold);
        assertEquals(20, peer.gold);
    }

    @Test
    public void callThatCannotGoThroughPromptsReconnectTopUpVipOrAnotherAnchor() throws Exception {
        MainActivity main = signInAndConnect();
        // A second anchor (t_role 1) with onlineState 0, which the fallback dialog recommends when
        // the peer cannot be reached.
        State.User other = backend.state.createUser("");
        other.t_role = 1;
        other.nickName = "小雨";
        other.onlineState = 0;
        RecyclerView list = homeList(main);
        // Waits until a second row is bound, so the list also holds this extra anchor.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);

        // Not connected to the socket: the reconnect prompt, no room asked for.
        ConnectHelper.get().disConnect();
        await(() -> !ConnectHelper.get().isConnected());
        callFirstRow(list);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前连接已断开，正在为您重连中", shadowOf(prompt).getMessage().toString());
        // No sign request was made, which shows that the connection check comes before any room is
        // asked for.
        assertEquals(null, backend.last("/api/app/getVideoChatAutograph.html"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the client and the backend to see the socket again, so the next call is
        // not stopped by the same prompt.
        await(() -> ConnectHelper.get().isConnected() && sockets.connected(me.t_id));

        // The anchor is not connected: another anchor is offered, and its confirm calls that one.
        callFirstRow(list);
        // The reconnect AlertDialog stays the latest dialog until a new one shows, so the wait
        // also requires a name view, which only the offer dialog has.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前主播暂时无法接通 为您推荐:", ((TextView) offer.findViewById(R.id.des_tv)).getText().toString());
        assertEquals("小雨", ((TextView) offer.findViewById(R.id.name)).getText().toString());
        offer.findViewById(R.id.confirm_tv).performClick();
        // The confirm button signs a call to the offered anchor; the new sign request names its id
        // in anthorId.
        await(() -> String.valueOf(other.t_id).equals(lastSign().string("anthorId")));

        // Connected but short of a minute's gold: the top-up screen.
        peerOnline();
        shadowOf(app).clearNextStartedActivities();
        callFirstRow(list);
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());

        // No VIP and the free calls used: the VIP prompt, no room.
        backend.state.freeCalls = 0;
        // With gold still short, the VIP prompt shows rather than the top-up screen, and the room
        // count stays unchanged, so no room is created before the prompt.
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
        // The token is fetched when the screen opens, but the room only starts once the peer
        // joins.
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

        // The microphone toggle becomes selected and the mute is stored in shared preferences;
        // after close_video_iv is clicked its selected state reads false.
        click(screen, R.id.close_micro_iv);
        assertTrue(screen.findViewById(R.id.close_micro_iv).isSelected());
        click(screen, R.id.close_video_iv);
        assertFalse(screen.findViewById(R.id.close_video_iv).isSelected());
        assertTrue(SharedPrefsHelper.isMuted(app));

        shadowOf(app).clearNextStartedActivities();
        // Hanging up finishes the screen, ends the room, sends push 30005 to the peer and opens
        // the rating screen; the peer's engine then reports this user offline.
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
        // Reviews are stored under the anchor's id; the first entry carries the 4 stars and the
        // caller's nickname.
        JSONObject review = backend.state.reviews.get(peer.t_id).get(0);
        assertEquals(4, review.getIntValue("t_score"));
        assertEquals(me.nickName, review.getString("t_user_nick"));
        // Leaves the peer's channel so its engine does not stay joined.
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
        // Idling 29 s keeps the screen open and 31 s closes it, which places the no-answer timeout
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(unanswered::isFinishing);
        assertTrue(backend.state.rooms.get(first.getIntExtra("room_id", 0)).ended);
        assertFalse(backend.state.rooms.get(first.getIntExtra("room_id", 0)).started);
        assertEquals(app.getString(R.string.no_response), ShadowToast.getTextOfLatestToast());
        // Destroys the finished screen as the system would, so it leaves its channel before the
        // next call.
        firstScreen.pause().stop().destroy();
        // Reads off the two pushes the unanswered call left for the peer.
        readPush();
        readPush();

        // The anchor declines while it rings: the caller hears 30005 and the screen closes, with
        // no rating since nothing was billed.
        Intent declined = placeCall(main);
        ActivityController<SZVideoChatIOOneActivity> ringingScreen = Robolectric.buildActivity(SZVideoChatIOOneActivity.class, declined);
        SZVideoChatIOOneActivity ringing = start(ringingScreen);
        shadowOf(app).clearNextStartedActivities();
        // The peer's breakLink posted while ringing is what ends the call on this side.
        peerPosts("/api/app/breakLink.html", "{\"roomId\":" + declined.getIntExtra("room_id", 0) + "}");
        await(ringing::isFinishing);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The system destroys a finished screen, which leaves its channel.
        ringingScreen.pause().stop().destroy();
        readPush();

        Intent second = placeCall(main);
        int roomId = second.getIntExtra("room_id", 0);
        SZVideoChatIOOneActivity screen = start(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, second));
        // This time the peer joins and billing starts, so when its engine leaves the channel the
        // screen closes and the rating screen opens.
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
        // Shortens a billed minute to 1.5 s so that the test reaches the second charge quickly.
        backend.state.billingMinuteMs = 1500;
        MainActivity main = signInAndConnect();
        peerOnline();
        // 30 gold pays one 20-gold minute and leaves 10, short of the next minute.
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

    /**
     * The most recent sign request; its anthorId shows which anchor a call was aimed at.
     */
    private Backend.Request lastSign() {
        return backend.last("/api/app/getVideoChatAutograph.html");
    }

    /** Whether the screen has the server's answer that billing started. */
    private static boolean billing(SZVideoChatIOOneActivity screen) {
        // Reads the screen's private isStartBilling field by reflection; if that field is renamed,
        // the lookup fails with an AssertionError rather than returning false.
        try {
            java.lang.reflect.Field started = SZVideoChatIOOneActivity.class.getDeclaredField("isStartBilling");
            started.setAccessible(true);
            return started.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Covers voice calls between a signed-in anchor and a user peer: the anchor calling from the
 * user's profile, the anchor answering a pushed call, a virtual caller, and the user hanging up
 * through the server. Each test gives the peer 100 gold and stores videoChatType "1" before
 * acting. Where a test sets the anchor's voiceGold, it checks that the peer pays that voice price
 * rather than the video price. Screens are started from the intents Robolectric records, and the
 * call clock, engine state and the pushes the peer receives are then checked.
 */
package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;
import backend.State;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest extends CallTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        // Base setup runs first so the app and backend exist before permissions are granted.
        super.setUp();
        // Granted before any screen starts, since the voice screens are started in every test
        // here.
        grantStorageAndPhoneState();
    }

    @Test
    public void anchorCallsAUserByVoiceTalksWithMuteAndSpeakerAndHangsUp() throws Exception {
        peer.gold = 100;
        signInAsAnchorWithUserPeer();
        // The video price of 20 and voice price of 10 differ, so the peer's drop from 100 to 90
        // below shows that the voice price was charged.
        me.videoGold = 20;
        backend.state.profile(me.t_id).voiceGold = 10;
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
        // The voice intent carries the room under "roomId", not "room_id" as the video intents do.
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
        // The clock view becomes visible once billing has started.
        await(() -> screen.findViewById(R.id.time_ch).getVisibility() == View.VISIBLE);
        // A voice call is billed at the anchor's voice price.
        assertEquals(90, peer.gold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int clock = seconds(text(screen, R.id.time_ch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(clock + 3, seconds(text(screen, R.id.time_ch)));

        click(screen, R.id.mute_tv);
        assertTrue(screen.findViewById(R.id.mute_tv).isSelected());
        await(() -> peerHeard.contains("muted " + me.t_id));
        click(screen, R.id.speaker_tv);
        // Speakerphone is checked on the screen's real engine object, read by reflection, while
        // the button's selected state reads false.
        assertTrue(engine(screen).isSpeakerphoneEnabled());
        assertFalse(screen.findViewById(R.id.speaker_tv).isSelected());

        // over_tv finishes the screen at once; ending the room on the server follows, and the peer
        // then receives push 30018.
        click(screen, R.id.over_tv);
        assertTrue(screen.isFinishing());
        await(() -> backend.state.rooms.get(roomId).ended);
        assertEquals(30018, readPush().getIntValue("mid"));
        peerEngine.leaveChannel();
    }

    @Test
    public void incomingVoiceCallIsAnsweredAndAVirtualCallerIsNot() throws Exception {
        peer.gold = 100;
        signInAsAnchorWithUserPeer();
        backend.state.profile(me.t_id).voiceGold = 20;
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        peerOnline();
        shadowOf(app).clearNextStartedActivities();

        // The user calls by voice: the anchor's socket hears 30015 and the answer screen opens.
        State.Room room = new State.Room();
        room.roomId = backend.state.nextRoomId++;
        room.callerId = peer.t_id;
        room.calleeId = me.t_id;
        room.chatType = 2;
        backend.state.rooms.put(room.roomId, room);
        sockets.push(me.t_id, push(30015, room.roomId, "0"));
        Intent receive = awaitNext();
        assertEquals(SZAudioChatIOActivity.class.getName(), receive.getComponent().getClassName());
        SZAudioChatIOActivity screen = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, receive));
        await(() -> "大伟".equals(text(screen, R.id.name_tv)));
        // The answer button's parent container is visible, so the screen shows the answer controls
        // for an incoming call.
        assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.answer_tv).getParent()).getVisibility());

        click(screen, R.id.answer_tv);
        await(() -> room.started && backend.last("/api/app/getVideoToken.html") != null);
        peerJoins(room.roomId);
        await(() -> peerHeard.contains("joined " + me.t_id));
        await(() -> screen.findViewById(R.id.time_ch).getVisibility() == View.VISIBLE);
        // The answered call costs the peer the anchor's voice price of 20.
        assertEquals(80, peer.gold);
        click(screen, R.id.over_tv);
        await(() -> room.ended);
        // Waits for the static isChatting flag to clear or the screen to finish before the next
        // push is sent.
        await(() -> !SZAudioChatIOActivity.isChatting || screen.isFinishing());

        // A virtual caller: answering offers another anchor and connects nothing.
        int rooms = backend.state.rooms.size();
        // Room 999 is not in backend state, and t_virtual_flag "1" marks the caller as virtual.
        sockets.push(me.t_id, push(30015, 999, "1"));
        Intent virtual = awaitNext();
        SZAudioChatIOActivity fake = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, virtual));
        Backend.Request timing = backend.last("/api/app/videoCharBeginTiming.html");
        click(fake, R.id.answer_tv);
        assertTrue(fake.isFinishing());
        // Lets pending main-thread work run, so that an unchanged begin-timing request and room
        // count show that answering sent nothing.
        frame();
        assertTrue(timing == backend.last("/api/app/videoCharBeginTiming.html"));
        assertEquals(rooms, backend.state.rooms.size());
    }

    @Test
    public void theUsersHangUpEndsTheAnchorsVoiceCall() throws Exception {
        peer.gold = 100;
        signInAsAnchorWithUserPeer();
        me.onlineState = 0;
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        peerOnline();
        shadowOf(app).clearNextStartedActivities();

        // The user calls by voice through the server, and the anchor answers.
        peerPosts("/api/app/getVideoChatAutograph.html", "{\"userId\":" + peer.t_id + ",\"anthorId\":" + me.t_id + "}");
        int roomId = backend.state.nextRoomId - 1;
        // The user's launch names the anchor as coverLinkUserId with chatType 2, so the anchor's
        // app opens the voice answer screen.
        peerPosts("/api/app/launchVideoChat.html", "{\"roomId\":" + roomId + ",\"coverLinkUserId\":" + me.t_id + ",\"chatType\":2}");
        SZAudioChatIOActivity screen = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, awaitNext()));
        await(() -> "大伟".equals(text(screen, R.id.name_tv)));
        click(screen, R.id.answer_tv);
        await(() -> backend.state.rooms.get(roomId).started);

        // The user's breakLink after the call was answered is what closes the anchor's screen.
        peerPosts("/api/app/breakLink.html", "{\"roomId\":" + roomId + "}");
        await(screen::isFinishing);
    }

    /** A voice call push from the peer. */
    private JSONObject push(int mid, int roomId, String virtual) {
        // An ordered JSONObject keeps the keys in insertion order; t_virtual_flag is sent as a
        // string, "0" or "1".
        JSONObject message = new JSONObject(true);
        message.put("mid", mid);
        message.put("roomId", roomId);
        message.put("connectUserId", peer.t_id);
        message.put("t_virtual_flag", virtual);
        return message;
    }

    private static RtcEngine engine(SZAudioChatIOActivity screen) throws Exception {
        // Reads the private mTttRtcEngine field so the test can query the engine's speakerphone
        // state directly.
        Field engine = SZAudioChatIOActivity.class.getDeclaredField("mTttRtcEngine");
        engine.setAccessible(true);
        return (RtcEngine) engine.get(screen);
    }
}

/*
 * Drives the automatic match flow: the order screen's call button, the auto call screen, pushes to
 * the peer's socket, and the countdown and recall of the process-wide auto call manager. The tests
 * cover a user matched to an online anchor by voucher, three ways a match fails before the call,
 * and an anchor whose first voice search finds nobody and who is matched after the countdown.
 * Robolectric only records activity starts, so each test builds every started screen itself from
 * the intent it gets from awaitNext.
 */
package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.OrderActivty;
import com.seltelor.lanveren.activity.SZVideoChatAutoIOActivity;
import com.seltelor.lanveren.activity.SZAutoAudioIOChatActivity;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AutoCallTest extends CallTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        grantStorageAndPhoneState();
    }

    @After
    @Override
    public void tearDown() throws Exception {
        // The manager is one per process: no countdown or recall may outlive the test.
        SZAutoCallManager.getInstance().sz_set_recall_enabled(false);
        SZAutoCallManager.getInstance().stopCountdown();
        // Restored by reflection to 20 seconds, because one test lowers it to 2 and the singleton
        // would otherwise keep that value.
        Field seconds = SZAutoCallManager.class.getDeclaredField("countdownSeconds");
        seconds.setAccessible(true);
        seconds.setInt(SZAutoCallManager.getInstance(), 20);
        super.tearDown();
    }

    @Test
    public void userStartsAMatchShowingTheVoucherAndIsPutThroughToAnOnlineAnchor() throws Exception {
        signInAndConnect();
        me.gold = 100;
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        JSONObject card = new JSONObject();
        card.put("useType", 1);
        card.put("status", 0);
        // An unused voucher (status 0, use type 1) for this user, which makes the call button
        // offer a voucher match.
        backend.state.cards.computeIfAbsent(me.t_id, id -> new java.util.ArrayList<>()).add(card);
        peerOnline();
        OrderActivty order = start(Robolectric.buildActivity(OrderActivty.class, new Intent(app, OrderActivty.class)));
        await(() -> "开始匹配\n(使用体验券)".equals(text(order, R.id.call_tv)));
        assertTrue(((android.widget.RadioButton) order.findViewById(R.id.video_rb)).isChecked());

        click(order, R.id.call_tv);
        // The first start is the searching auto screen. Once built, it starts the matched screen,
        // which carries room_id.
        Intent auto = awaitNext();
        assertEquals(SZVideoChatAutoIOActivity.class.getName(), auto.getComponent().getClassName());
        start(Robolectric.buildActivity(SZVideoChatAutoIOActivity.class, auto));
        Intent matched = awaitNext();
        assertEquals(SZVideoChatAutoIOActivity.class.getName(), matched.getComponent().getClassName());
        int roomId = matched.getIntExtra("room_id", 0);
        // Ring push 30004 to the peer's socket names the room and the caller.
        JSONObject ring = readPush();
        assertEquals(30004, ring.getIntValue("mid"));
        assertEquals(roomId, ring.getIntValue("roomId"));
        assertEquals(me.t_id, ring.getIntValue("connectUserId"));

        // The anchor declines (30020): the screen asks for another match.
        SZVideoChatAutoIOActivity screen = start(Robolectric.buildActivity(SZVideoChatAutoIOActivity.class, matched));
        await(() -> peer.nickName.equals(text(screen, R.id.name_tv)));
        // The last search request, kept so that a new request object after the decline shows a
        // second search was made.
        Backend.Request asked = backend.last("/api/app/getOnlineAnoInfos.html");
        sockets.push(me.t_id, message(30020, roomId));
        await(() -> backend.last("/api/app/getOnlineAnoInfos.html") != asked);
        assertTrue(backend.state.rooms.get(roomId).ended);
    }

    @Test
    public void matchThatCannotGoThroughClosesToTopUpTheVipPromptOrTheReconnectPrompt() throws Exception {
        signInAndConnect();
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        peerOnline();
        OrderActivty order = start(Robolectric.buildActivity(OrderActivty.class, new Intent(app, OrderActivty.class)));

        // Short of the anchor's price: the top-up screen.
        me.gold = 0;
        click(order, R.id.call_tv);
        SZVideoChatAutoIOActivity poor = start(Robolectric.buildActivity(SZVideoChatAutoIOActivity.class, awaitNext()));
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        // The auto screen closes itself when it sends the user to top up.
        assertTrue(poor.isFinishing());

        // Free calls used up without VIP: the VIP prompt, and closing it closes the screen.
        backend.state.freeCalls = 0;
        click(order, R.id.call_tv);
        SZVideoChatAutoIOActivity noVip = start(Robolectric.buildActivity(SZVideoChatAutoIOActivity.class, awaitNext()));
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoCallFailDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        frame();
        assertTrue(noVip.isFinishing());

        // Not connected: the reconnect prompt, no match screen.
        ConnectHelper.get().disConnect();
        await(() -> !ConnectHelper.get().isConnected());
        // Cleared so the null check below sees only starts caused by this click.
        shadowOf(app).clearNextStartedActivities();
        click(order, R.id.call_tv);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前连接已断开，正在为您重连中", shadowOf(prompt).getMessage().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anchorFindingNobodyCountsDownThenAsksAgainByVoice() throws Exception {
        // Anchor role 1 and sex 2, set before signInAndConnect reads them.
        myRole = 1;
        mySex = 2;
        MainActivity main = signInAndConnect();
        SharedPrefsHelper.saveString2(app, "videoChatType", "1");
        Field seconds = SZAutoCallManager.class.getDeclaredField("countdownSeconds");
        seconds.setAccessible(true);
        // A 2-second countdown keeps the test short; tearDown restores 20.
        seconds.setInt(SZAutoCallManager.getInstance(), 2);
        // An anchor's way to the match: the message tab's first quick entry.
        click(main, R.id.message_ll);
        laidOutRow(main.findViewById(R.id.quick_rv), 0).performClick();
        Intent toOrder = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivty.class.getName(), toOrder.getComponent().getClassName());
        OrderActivty order = start(Robolectric.buildActivity(OrderActivty.class, toOrder));
        ((android.widget.RadioButton) order.findViewById(R.id.audio_rb)).setChecked(true);
        // Checking the audio button moves the manager out of video mode.
        assertFalse(SZAutoCallManager.getInstance().sz_is_video_mode());

        click(order, R.id.call_tv);
        Intent auto = awaitNext();
        assertEquals(SZAutoAudioIOChatActivity.class.getName(), auto.getComponent().getClassName());
        ActivityController<SZAutoAudioIOChatActivity> nobody = Robolectric.buildActivity(SZAutoAudioIOChatActivity.class, auto);
        start(nobody);
        await(() -> nobody.get().isFinishing());
        // The search that found nobody went to the VIP user list with chatType 4.
        assertEquals(4, backend.last("/api/app/getVIPUserInfos.html").integer("chatType", 0));
        // The finished screen is destroyed before the countdown is read from the order screen.
        nobody.pause().stop().destroy();
        frame();

        // The countdown shows on the button, and when it ends a VIP user who came online is rung.
        assertTrue(text(order, R.id.call_tv).matches("00:0[12]"));
        assertFalse(order.findViewById(R.id.call_tv).isClickable());
        // Peer turned into a user with t_is_vip 0 before it comes online, so the recall after the
        // countdown finds it.
        peer.t_role = 0;
        peer.t_is_vip = 0;
        peerOnline();
        // There is no click here: when the countdown ends, the manager's recall starts the matched
        // screen itself.
        Intent matched = awaitNext();
        assertEquals(SZAutoAudioIOChatActivity.class.getName(), matched.getComponent().getClassName());
        JSONObject ring = readPush();
        assertEquals(30016, ring.getIntValue("mid"));
        // In the voice flow the room id travels in the extra roomId, not room_id as in the video
        // flow.
        assertEquals(matched.getIntExtra("roomId", 0), ring.getIntValue("roomId"));
        SZAutoAudioIOChatActivity call = start(Robolectric.buildActivity(SZAutoAudioIOChatActivity.class, matched));
        await(() -> peer.nickName.equals(text(call, R.id.name_tv)));
    }

    private static JSONObject message(int mid, int roomId) {
        // An ordered object, so mid comes before roomId in the pushed text.
        JSONObject message = new JSONObject(true);
        message.put("mid", mid);
        message.put("roomId", roomId);
        return message;
    }
}

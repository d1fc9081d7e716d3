/*
 * Robolectric tests of the live section: the two-column room list and its entry checks, watching a
 * room with its IM chat group, sending gifts, an anchor opening a live, and the speed-dating rooms
 * reached from the banner. Other parties are played from the same process. The test logs the
 * shared TIMManager in as another user and back again, and creates extra RtcEngine instances whose
 * handlers record joins and leaves. setUp clears the IM listener list and seeds anchors. Every
 * activity started through start is kept in started so that tearDown can destroy it together with
 * RtcEngine. openLiveList and enterRoom are the shared navigation paths.
 */
package com.seltelor.lanveren.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.LiveActivity;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZBigHouseActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZQuickVideoChatActivity;
import com.seltelor.lanveren.activity.SZUserViewQuickActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.dialog.SZInputDialogFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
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
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTestBase {

    /** The first seeded anchor, 小雨, whose room is on air. */
    private static final int ANCHOR = 20001;

    /**
     * The test's own user. t_sex is set in setUp, and tests change its role, gold and VIP flag
     * before navigating; openLiveList copies t_role into the saved login info.
     */
    private State.User me;
    /** Destroyed after each test, so that no room of it stays a listener of the IM service. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Screens left open by earlier test classes stay IM listeners and may take the messages.
        Field listeners = TIMManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(TIMManager.getInstance())).clear();
        // Anchors are seeded only when none exist, so a repeated setUp adds no duplicates and
        // ANCHOR stays the first room.
        backend.state.seedAnchorsIfNone();
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // The launcher's splash is closed already.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // RtcEngine.destroy is static and runs after every test, so the next test does not start
        // with this test's engine.
        RtcEngine.destroy();
    }

    @Test
    public void liveTabListsRoomsInTwoColumnsWithPagingAndEntryChecks() throws Exception {
        // Six more users with t_role 1 become anchors. With the banner row, the first page shows
        // 11 items (the banner and 10 rooms); the pull-up adds two rooms, for 13.
        for (int i = 0; i < 6; i++) {
            backend.state.createUser("1390000000" + i).t_role = 1;
        }
        LiveActivity live = openLiveList();
        RecyclerView list = live.findViewById(R.id.content_rv);
        // The banner row, then the rooms.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // live_tv, the start-live control, stays hidden while the user's role is not 1.
        assertEquals(View.GONE, live.findViewById(R.id.live_tv).getVisibility());
        list.scrollToPosition(10);
        frame();
        pullUp(live.findViewById(R.id.refreshLayout));
        await(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        frame();
        assertEquals("小雨", ((TextView) laidOutRow(list, 1).findViewById(R.id.nick_tv)).getText().toString());

        // No VIP and no gold: top-up first; gold but no VIP: the VIP prompt; VIP: the room.
        View room = laidOutRow(list, 1).findViewById(R.id.content_fl);
        room.performClick();
        // The entry check can wait on a request, so the started activity is polled for instead of
        // read at once.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SZGoldNotEnoughActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        me.gold = 10;
        room.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoCallFailDialog);
        // With 10 gold the tap shows AutoCallFailDialog and starts nothing. The queue is empty
        // here because getNextStartedActivity already took the top-up intent.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
        // In this app t_is_vip 0 is the VIP state, which enterRoom also relies on.
        me.t_is_vip = 0;
        room.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent enter = shadowOf(app).getNextStartedActivity();
        assertEquals(SZBigHouseActivity.class.getName(), enter.getComponent().getClassName());
        // The room intent carries the anchor id and the chat room id that backend.state stored for
        // that room.
        assertEquals(ANCHOR, enter.getIntExtra("actor_id", 0));
        assertEquals(backend.state.liveRooms.get(ANCHOR).chatRoomId, enter.getIntExtra("chat_room_id", 0));
    }

    @Test
    public void watchingARoomPlaysTheStreamChatsFollowsAndLeaves() throws Exception {
        SZBigHouseActivity house = enterRoom();
        // The anchor's nick fills in only once the room data has loaded, so it is awaited before
        // the other checks.
        await(() -> "小雨".equals(((TextView) house.findViewById(R.id.nick_tv)).getText().toString()));
        PLVideoView video = house.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        // Entering adds me to the backend room's viewers, and with me as the only viewer the count
        // reads 1.
        assertTrue(backend.state.liveRooms.get(ANCHOR).viewers.contains(me.t_id));
        assertEquals("1", ((TextView) house.findViewById(R.id.total_number_tv)).getText().toString());
        RecyclerView chat = house.findViewById(R.id.message_rv);

        // A line from another viewer arrives in the group.
        String mine = TIMManager.getInstance().getLoginUser();
        // TIMManager is shared, so the test keeps my IM id, sends as user 30099 and logs back in.
        // The frame() after each step runs the main looper so the send and the switch take effect
        // in order.
        String room = String.valueOf(backend.state.liveRooms.get(ANCHOR).chatRoomId);
        TIMManager.getInstance().login("30099", "", null);
        // The other user joins the room's group before sending to it.
        TIMGroupManager.getInstance().applyJoinGroup(room, "", null);
        TIMConversation group = TIMManager.getInstance().getConversation(TIMConversationType.Group, room);
        TIMTextElem elem = new TIMTextElem();
        elem.setText("主播好");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        group.sendMessage(msg, null);
        frame();
        TIMManager.getInstance().login(mine, "", null);
        frame();
        // The check is at least 2 rather than exact, and the count reached is kept as the base for
        // the typed line.
        await(() -> chat.getAdapter().getItemCount() >= 2);
        int lines = chat.getAdapter().getItemCount();

        // Sending through the input dialog.
        house.findViewById(R.id.input_tv).performClick();
        frame();
        // The input dialog fragment is found under the tag "tag", and its views are looked up in
        // its Dialog, not in the activity.
        SZInputDialogFragment input = (SZInputDialogFragment) house.getSupportFragmentManager().findFragmentByTag("tag");
        View content = input.getDialog().findViewById(R.id.input_et);
        ((EditText) content).setText("你好呀");
        input.getDialog().findViewById(R.id.btn_send).performClick();
        await(() -> chat.getAdapter().getItemCount() == lines + 1);

        // focus_tv follows the anchor, which the backend records in followsOf for me.
        house.findViewById(R.id.focus_tv).performClick();
        await(() -> backend.state.followsOf(me.t_id).contains(ANCHOR));

        house.findViewById(R.id.live_close_iv).performClick();
        // Once closing has finished the activity, the backend must have removed me from the room's
        // viewers.
        await(house::isFinishing);
        assertFalse(backend.state.liveRooms.get(ANCHOR).viewers.contains(me.t_id));
    }

    @Test
    public void giftInARoomTakesTheGoldAndShowsTheGiftBanner() throws Exception {
        // 30 gold, less the 20-gold gift chosen below, leaves the 10 asserted afterwards.
        me.gold = 30;
        SZBigHouseActivity house = enterRoom();
        await(() -> "小雨".equals(((TextView) house.findViewById(R.id.nick_tv)).getText().toString()));
        // The dialog shows the gifts that have come when it opens: it is opened again until they have.
        await(() -> {
            // Each try opens the dialog and runs a frame. If the list has not got its one page
            // yet, the dialog is dismissed so the next try opens a fresh one.
            house.findViewById(R.id.gift_iv).performClick();
            frame();
            Dialog opened = ShadowDialog.getLatestDialog();
            if (((RecyclerView) opened.findViewById(R.id.gift_rv)).getAdapter().getItemCount() == 1) {
                return true;
            }
            opened.dismiss();
            return false;
        });
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView pages = gifts.findViewById(R.id.gift_rv);
        frame();
        // Page 0 of the gift pager is itself a RecyclerView of gifts, and its row 1 is the gift
        // sent here.
        RecyclerView firstPage = laidOutRow(pages, 0).findViewById(R.id.content_rv);
        frame();
        laidOutRow(firstPage, 1).findViewById(R.id.content_rl).performClick();
        LinearLayout banners = house.findViewById(R.id.gift_container_ll);
        // reward_tv sends the selected gift and is clicked only while the dialog still shows. The
        // loop ends when the first gift banner appears in gift_container_ll.
        await(() -> {
            if (gifts.isShowing()) {
                gifts.findViewById(R.id.reward_tv).performClick();
            }
            return banners.getChildCount() > 0;
        });
        assertEquals(10, me.gold);
        // The first charge recorded in this test is the gift, and it names the anchor as
        // coverUserId.
        assertEquals(ANCHOR, backend.state.charges.get(0).getIntValue("coverUserId"));
        assertTrue(((TextView) banners.getChildAt(0).findViewById(R.id.gift_des_tv)).getText().toString().endsWith("棒棒糖"));

        // The next visitor sees the giver among the top users.
        house.findViewById(R.id.live_close_iv).performClick();
        await(house::isFinishing);
        // Entering again repeats openLiveList and enterRoom, which sign in and launch the main
        // screen afresh.
        SZBigHouseActivity again = enterRoom();
        RecyclerView top = again.findViewById(R.id.top_user_rv);
        // The gift just given makes me the room's one top user.
        await(() -> top.getAdapter().getItemCount() == 1);
        // and in the viewer list the viewer count opens.
        again.findViewById(R.id.total_number_tv).performClick();
        frame();
        // The viewer list is another fragment under "tag". Its RecyclerView and adapter may not
        // exist until the dialog is built, hence the null checks inside the poll.
        DialogFragment viewers = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("tag");
        await(() -> {
            RecyclerView rows = viewers.getDialog().findViewById(R.id.content_rv);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void anAnchorOpensAndClosesTheirLiveWithItsChatGroup() throws Exception {
        // Role 1 makes me an anchor, which shows live_tv. openLiveList also saves that role into
        // the login info.
        me.t_role = 1;
        LiveActivity live = openLiveList();
        View start = live.findViewById(R.id.live_tv);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals(1, own.getIntExtra("from_type", 0));
        SZBigHouseActivity house = start(Robolectric.buildActivity(SZBigHouseActivity.class, own));
        house.findViewById(R.id.start_live_tv).performClick();
        // Starting the live makes a backend room for me and marks it live. The client then reports
        // it through userMixBigRoom with my id as anchorId.
        await(() -> backend.state.liveRooms.containsKey(me.t_id) && backend.state.liveRooms.get(me.t_id).live);
        await(() -> backend.last("/api/app/userMixBigRoom.html") != null
                && String.valueOf(me.t_id).equals(backend.last("/api/app/userMixBigRoom.html").string("anchorId")));
        // The room's chat group now exists: making it again is refused.
        int[] code = {0};
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", "room");
        param.setGroupId(String.valueOf(backend.state.liveRooms.get(me.t_id).chatRoomId));
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                code[0] = 1;
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        });
        await(() -> code[0] != 0);
        // ERR_GROUP_ID_IN_USE shows that starting the live already made the group under the room's
        // chatRoomId.
        assertEquals(TIMGroupManager.ERR_GROUP_ID_IN_USE, code[0]);

        house.findViewById(R.id.live_close_iv).performClick();
        await(house::isFinishing);
        // Closing keeps the backend room but clears its live flag.
        assertFalse(backend.state.liveRooms.get(me.t_id).live);
    }

    @Test
    public void bannerOpensTheQuickViewOfAnchorsWaitingInSpeedDatingRoomsAndEntersEachRoom() throws Exception {
        // 小雨 and 安安 wait in their speed-dating rooms; each anchor's engine hears who comes and goes.
        List<String> heard = new ArrayList<>();
        // Each of the two anchors gets a fresh room id from nextRoomId, stored in speedRooms under
        // the anchor. Its engine then joins the channel named by that id, using the anchor id as
        // uid, and heard records "sees" and "lost" lines per anchor.
        for (final int anchor : new int[]{ANCHOR, 20003}) {
            int roomId = backend.state.nextRoomId++;
            backend.state.speedRooms.put(anchor, roomId);
            RtcEngine.create(new ContextWrapper(app), "app", new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    heard.add(anchor + " sees " + uid);
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    heard.add(anchor + " lost " + uid);
                }
            }).joinChannel(null, String.valueOf(roomId), "", anchor);
        }
        LiveActivity live = openLiveList();
        // Row 0 of the live list is the banner; for a user who is not an anchor it opens the quick
        // view.
        laidOutRow(live.findViewById(R.id.content_rv), 0).findViewById(R.id.banner_fl).performClick();
        Intent toQuick = shadowOf(app).getNextStartedActivity();
        assertEquals(SZUserViewQuickActivity.class.getName(), toQuick.getComponent().getClassName());
        SZUserViewQuickActivity quick = start(Robolectric.buildActivity(SZUserViewQuickActivity.class, toQuick));
        TextView nick = quick.findViewById(R.id.nick_tv);
        await(() -> "小雨".equals(nick.getText().toString()));
        // Viewing the first anchor makes me join that anchor's channel with my t_id as uid, which
        // that anchor's handler records.
        await(() -> heard.contains(ANCHOR + " sees " + me.t_id));
        // switch_iv moves to the next waiting anchor at once. Leaving the first channel and
        // joining the second is asynchronous, so those are awaited after the nick check.
        quick.findViewById(R.id.switch_iv).performClick();
        assertEquals("安安", nick.getText().toString());
        await(() -> heard.contains(ANCHOR + " lost " + me.t_id) && heard.contains("20003 sees " + me.t_id));
        frame();
        quick.findViewById(R.id.focus_tv).performClick();
        await(() -> backend.state.followsOf(me.t_id).contains(20003));
    }

    @Test
    public void anAnchorsBannerOpensTheirSpeedDatingRoom() throws Exception {
        // As an anchor, the banner opens my own speed-dating room. The backend has put a room id
        // for me in speedRooms, and the intent must carry it.
        me.t_role = 1;
        LiveActivity live = openLiveList();
        laidOutRow(live.findViewById(R.id.content_rv), 0).findViewById(R.id.banner_fl).performClick();
        Intent speed = awaitNext();
        assertEquals(SZQuickVideoChatActivity.class.getName(), speed.getComponent().getClassName());
        int roomId = backend.state.speedRooms.get(me.t_id);
        assertEquals(roomId, speed.getIntExtra("room_id", 0));
        // The room waits until the other side's engine joins its channel.
        SZQuickVideoChatActivity room = start(Robolectric.buildActivity(SZQuickVideoChatActivity.class, speed));
        TextView hint = room.findViewById(R.id.hint_tv);
        assertEquals("等待用户进入…", hint.getText().toString());
        // A separate engine with an empty handler joins the room's channel with uid ANCHOR. The
        // hint must switch to the connected text on that join and back to the waiting text on
        // leaveChannel.
        RtcEngine other = RtcEngine.create(new ContextWrapper(app), "app", new IRtcEngineEventHandler() {
        });
        other.joinChannel(null, String.valueOf(roomId), "", ANCHOR);
        await(() -> "已接通".equals(hint.getText().toString()));
        other.leaveChannel();
        await(() -> "等待用户进入…".equals(hint.getText().toString()));
    }

    /** Signs in, goes from the launcher to the main screen (IM logs in) and taps the live tab. */
    private LiveActivity openLiveList() throws Exception {
        // t_role is copied into the info before saving, so the stored login carries the role the
        // test set on me.
        LanveRenUserInfo info = login(me, 1);
        info.t_role = me.t_role;
        SharedPrefsHelper.saveLoginUser(app, info);
        MainActivity main = launchToMain();
        // MainActivity logs in to IM as t_id plus 10000. Waiting for that id makes sure IM is
        // logged in before a room is entered.
        await(() -> String.valueOf(me.t_id + 10000).equals(TIMManager.getInstance().getLoginUser()));
        // Intents queued while launching are dropped, so the next getNextStartedActivity returns
        // the live tab's intent.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.live_ll).performClick();
        Intent toLive = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), toLive.getComponent().getClassName());
        return start(Robolectric.buildActivity(LiveActivity.class, toLive));
    }

    /** A VIP enters the first room of the list; its anchor has made the room's chat group. */
    private SZBigHouseActivity enterRoom() throws Exception {
        // t_is_vip 0 lets entry pass the VIP check.
        me.t_is_vip = 0;
        LiveActivity live = openLiveList();
        RecyclerView list = live.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() > 1);
        frame();
        // The anchor's IM user, ANCHOR plus 10000, creates the room's AVChatRoom group under the
        // chatRoomId from backend.state. IM then logs back in as me before the room is entered.
        String mine = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().login(String.valueOf(ANCHOR + 10000), "", null);
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", "room");
        param.setGroupId(String.valueOf(backend.state.liveRooms.get(ANCHOR).chatRoomId));
        TIMGroupManager.getInstance().createGroup(param, null);
        frame();
        TIMManager.getInstance().login(mine, "", null);
        // Row 1 is the first room, since row 0 is the banner.
        laidOutRow(list, 1).findViewById(R.id.content_fl).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return start(Robolectric.buildActivity(SZBigHouseActivity.class, shadowOf(app).getNextStartedActivity()));
    }

    @Override
    protected <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return super.start(controller);
    }
}

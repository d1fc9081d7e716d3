/*
 * Tests what happens inside a placed call: gifts and red envelopes in video and voice calls, the
 * game list and invites, and the beauty sliders. openCall signs in, brings the peer online, places
 * a video call from the home list and opens its screen, recording each screen in screens so
 * tearDown can close it. Gold moves are checked on the backend's users. Messages to the peer are
 * checked by briefly logging in to IM as the peer and reading that conversation. Engine settings
 * are checked by reading private fields by reflection. tearDown waits for running HTTP calls to
 * finish before it closes the screens and logs out of IM.
 */
package com.seltelor.lanveren.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import android.widget.SeekBar;
import com.seltelor.lanveren.dialog.GameInviteDialog;
import com.seltelor.lanveren.dialog.GameListDialog;
import com.seltelor.lanveren.dialog.GameReceivedDialog;
import com.seltelor.lanveren.view.FaceUBaseDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import io.agora.rtc.video.BeautyOptions;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class InCallTest extends CallTestBase {

    @After
    @Override
    public void tearDown() throws Exception {
        // Answers still on their way reach the screens before these close, not the next test.
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        frame();
        // Screens that are finishing are destroyed directly; live ones are paused and stopped
        // first, the lifecycle order the controller needs.
        for (ActivityController<? extends Activity> screen : screens.opened) {
            if (!screen.get().isDestroyed()) {
                try {
                    (screen.get().isFinishing() ? screen : screen.pause().stop()).destroy();
                } catch (RuntimeException late) {
                    // An answer that comes in after the screen let go of its views.
                }
            }
        }
        // The base teardown closes the service, sockets and RTC engine before IM logs out.
        super.tearDown();
        TIMManager.getInstance().logout(null);
    }

    @Test
    public void giftInAVideoCallTakesTheGoldReachesThePeerAndShowsTheBanner() throws Exception {
        // Starts with 30 gold; the second gift on the first page costs 20, going by the 10 left
        // afterwards.
        SZVideoChatIOOneActivity screen = openCall(30);
        Dialog gifts = openGiftPanel(screen);
        RecyclerView pages = gifts.findViewById(R.id.gift_rv);
        // Row 0 of the paged list is the first page, which is itself a list of gifts.
        RecyclerView firstPage = laidOutRow(pages, 0).findViewById(R.id.content_rv);
        frame();
        laidOutRow(firstPage, 1).findViewById(R.id.content_rl).performClick();
        // Until the balance arrives the panel refuses for want of gold and stays open.
        Dialog panel = gifts;
        // Taps send again each time the panel is still open, because it refuses until the balance
        // has loaded; done once the banner shows.
        await(() -> {
            if (panel.isShowing()) {
                panel.findViewById(R.id.reward_tv).performClick();
            }
            return screen.findViewById(R.id.gift_ll).getVisibility() == View.VISIBLE;
        });
        // 30 - 20 = 10 left for the user, and the 20 taken reaches the peer.
        assertEquals(10, me.gold);
        assertEquals(20, peer.gold);
        assertEquals("×1", text(screen, R.id.gift_number_tv));
        assertEquals("送出棒棒糖", text(screen, R.id.gift_des_tv));
        JSONObject sent = lastCustomToPeer();
        // Type "1" marks a gift in the custom message; the red envelope test expects "0".
        assertEquals("1", sent.getString("type"));
        assertEquals("棒棒糖", sent.getString("gift_name"));

        // Not enough gold for the sports car: refused here, and the panel's top-up opens.
        gifts = openGiftPanel(screen);
        pages = gifts.findViewById(R.id.gift_rv);
        firstPage = laidOutRow(pages, 0).findViewById(R.id.content_rv);
        frame();
        // The third gift costs more than the 10 left.
        laidOutRow(firstPage, 2).findViewById(R.id.content_rl).performClick();
        frame();
        gifts.findViewById(R.id.reward_tv).performClick();
        frame();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10, me.gold);
        // Cleared so that awaitNext returns the top-up start and no earlier one.
        shadowOf(app).clearNextStartedActivities();
        gifts.findViewById(R.id.charge_tv).performClick();
        assertEquals(SZChargeActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void redEnvelopeInAVideoCallTakesTheGoldAndAGiftFromThePeerShowsItsCount() throws Exception {
        // Starts with 100 gold; the first red envelope takes 99, leaving 1.
        SZVideoChatIOOneActivity screen = openCall(100);
        Dialog gifts = openGiftPanel(screen);
        gifts.findViewById(R.id.red_tv).performClick();
        RecyclerView golds = gifts.findViewById(R.id.red_rv);
        frame();
        laidOutRow(golds, 0).findViewById(R.id.content_rl).performClick();
        frame();
        gifts.findViewById(R.id.reward_tv).performClick();
        await(() -> me.gold == 1 && screen.findViewById(R.id.gift_ll).getVisibility() == View.VISIBLE);
        assertEquals("0", lastCustomToPeer().getString("type"));
        assertEquals(99, lastCustomToPeer().getIntValue("gold_number"));
        assertEquals(99, peer.gold);

        // Short of 188 now: refused on the phone, nothing taken.
        gifts = openGiftPanel(screen);
        gifts.findViewById(R.id.red_tv).performClick();
        RecyclerView more = gifts.findViewById(R.id.red_rv);
        frame();
        laidOutRow(more, 1).findViewById(R.id.content_rl).performClick();
        frame();
        gifts.findViewById(R.id.reward_tv).performClick();
        frame();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.gold);

        // The peer sends the same gift twice: the banner counts it.
        peerSendsGift();
        peerSendsGift();
        await(() -> "×2".equals(text(screen, R.id.gift_number_tv)));
        assertEquals("送你棒棒糖", text(screen, R.id.gift_des_tv));
    }

    @Test
    public void giftAndRedEnvelopeInAVoiceCall() throws Exception {
        MainActivity main = signInAndConnect();
        // The IM login id is the user id plus 10000; gift messages need that login first.
        await(() -> String.valueOf(me.t_id + 10000).equals(TIMManager.getInstance().getLoginUser()));
        me.gold = 130;
        shadowOf(app).clearNextStartedActivities();
        // Starts the voice call directly rather than from the home list.
        SZAudioChatIOActivity.startCall(main, peer.t_id, 1, true);
        SZAudioChatIOActivity call = start(screens.add(Robolectric.buildActivity(SZAudioChatIOActivity.class, awaitNext())));

        Dialog gifts = openGiftPanel(call);
        RecyclerView pages = gifts.findViewById(R.id.gift_rv);
        RecyclerView firstPage = laidOutRow(pages, 0).findViewById(R.id.content_rv);
        frame();
        laidOutRow(firstPage, 0).findViewById(R.id.content_rl).performClick();
        frame();
        gifts.findViewById(R.id.reward_tv).performClick();
        // The first gift in the voice call takes 10 of the 130; the red envelope below then takes
        // 99, leaving 21.
        await(() -> me.gold == 120 && call.findViewById(R.id.gift_ll).getVisibility() == View.VISIBLE);
        assertEquals("玫瑰", lastCustomToPeer().getString("gift_name"));

        gifts = openGiftPanel(call);
        gifts.findViewById(R.id.red_tv).performClick();
        RecyclerView golds = gifts.findViewById(R.id.red_rv);
        frame();
        laidOutRow(golds, 0).findViewById(R.id.content_rl).performClick();
        frame();
        gifts.findViewById(R.id.reward_tv).performClick();
        await(() -> me.gold == 21);
        await(() -> lastCustomToPeer().getIntValue("gold_number") == 99);
    }

    @Test
    public void gameListInviteAcceptAndThePeersInvite() throws Exception {
        SZVideoChatIOOneActivity screen = openCall(30);
        click(screen, R.id.btn_user_small_game);
        await(() -> ShadowDialog.getLatestDialog() instanceof GameListDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog list = ShadowDialog.getLatestDialog();
        // The lists fill from the backend, so their counts are awaited.
        await(() -> ((RecyclerView) list.findViewById(R.id.true_words_recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.game_recycler_view)).getAdapter().getItemCount());
        assertEquals("邀请表演", ((TextView) list.findViewById(R.id.send_btn)).getText().toString());
        list.findViewById(R.id.send_btn).performClick();
        // The invite reaches the peer's socket as push 40001; readPush skips other pushes until it
        // finds it.
        JSONObject invite = readPush(40001);
        assertEquals("猜拳", invite.getString("content"));

        // The anchor accepts: the user pays the game's gold and hears it.
        peerPosts("/api/app/acceptGame.html", "{\"gameId\":1,\"type\":0,\"userId\":" + me.t_id + ",\"anchorId\":" + peer.t_id + "}");
        await(() -> ShadowDialog.getLatestDialog() instanceof GameInviteDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("猜拳", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.game_content_tv)).getText().toString());
        // Accepting takes the game's 10 gold: 30 becomes 20 for the user and the peer gets 10.
        assertEquals(20, me.gold);
        assertEquals(10, peer.gold);

        // The anchor invites the user to truth words; accepting pays it.
        peerPosts("/api/app/inviteGame.html", "{\"gameId\":3,\"type\":1,\"userId\":" + me.t_id + ",\"anchorId\":" + peer.t_id + "}");
        await(() -> ShadowDialog.getLatestDialog() instanceof GameReceivedDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog received = ShadowDialog.getLatestDialog();
        assertEquals("真心话：你的初恋是谁", ((TextView) received.findViewById(R.id.game_content_tv)).getText().toString());
        received.findViewById(R.id.receive_tv).performClick();
        // The truth game costs 10 more: the user goes from 20 to 10 and the peer from 10 to 20.
        await(() -> me.gold == 10);
        assertEquals(20, peer.gold);
    }

    @Test
    public void gameInviteTooOldPeerSaysSoAndShortOfGoldOpensTopUp() throws Exception {
        SZVideoChatIOOneActivity screen = openCall(30);
        // The backend refuses games for this peer, so sending the invite shows the version toast.
        backend.state.noGameUsers.add(peer.t_id);
        click(screen, R.id.btn_user_small_game);
        await(() -> ShadowDialog.getLatestDialog() instanceof GameListDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.send_btn).performClick();
        await(() -> "主播版本过低，无法互动!/用户版本过低，无法互动!".equals(ShadowToast.getTextOfLatestToast()));

        backend.state.noGameUsers.clear();
        // 5 gold is short of the game's 10 seen above, so sending opens top-up and takes nothing.
        me.gold = 5;
        shadowOf(app).clearNextStartedActivities();
        // The send button's click guard is let go when its dialog was closed: a user taps later.
        clickGuardOff();
        click(screen, R.id.btn_user_small_game);
        ShadowDialog.getLatestDialog().findViewById(R.id.send_btn).performClick();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(5, me.gold);
    }

    @Test
    public void beautySlidersSetTheEngineAndAreKeptForTheNextCall() throws Exception {
        SZVideoChatIOOneActivity screen = openCall(30);
        click(screen, R.id.btn_user_mei_yan);
        Dialog beauty = ShadowDialog.getLatestDialog();
        assertTrue(beauty instanceof FaceUBaseDialog);
        ((SeekBar) beauty.findViewById(R.id.beauty_seek_sb)).setProgress(2);
        ((SeekBar) beauty.findViewById(R.id.white_skin_sb)).setProgress(60);
        ((SeekBar) beauty.findViewById(R.id.red_skin_sb)).setProgress(30);
        // Read from the screen's engine; slider values 60 and 30 become 0.6 and 0.3, while
        // smoothness keeps 2.
        BeautyOptions set = beautyOf(engineOf(screen));
        assertEquals(0.6f, set.lighteningLevel, 0.001f);
        assertEquals(2f, set.smoothnessLevel, 0.001f);
        assertEquals(0.3f, set.rednessLevel, 0.001f);
        // Lightening is also saved under color_level, which the next call below is expected to
        // use.
        assertEquals(0.6f, SharedPrefsHelper.getFloat2(app, "color_level", 0f), 0.001f);
        beauty.dismiss();
        frame();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.little_ll).getVisibility());

        click(screen, R.id.hang_up_iv);
        await(screen::isFinishing);
        // Destroys the engine and resets the chatting flag so a second call screen can start in
        // the same test.
        RtcEngine.destroy();
        SZVideoChatIOOneActivity.isChatting = false;
        // Drains the hang-up push 30005 so later reads see only new pushes.
        readPush(30005);
        SZVideoChatIOOneActivity next = start(screens.add(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, placeCall(lastMain))));
        BeautyOptions kept = beautyOf(engineOf(next));
        assertEquals(0.6f, kept.lighteningLevel, 0.001f);
        assertEquals(2f, kept.smoothnessLevel, 0.001f);
    }

    /**
     * Main screen from the last openCall, used to place the second call.
     */
    private MainActivity lastMain;

    /** The call screens a test opened; closed after it, so that none keeps listening to IM. */
    private static final class Screens {
        /**
         * Each call screen a test opened; tearDown destroys any that are still alive.
         */
        final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

        <T extends Activity> ActivityController<T> add(ActivityController<T> controller) {
            opened.add(controller);
            return controller;
        }
    }

    private final Screens screens = new Screens();

    /** Signs in with this much gold, places a video call to the peer and opens its screen. */
    private SZVideoChatIOOneActivity openCall(int gold) throws Exception {
        lastMain = signInAndConnect();
        // Waits for the IM login, which the gift messages need.
        await(() -> String.valueOf(me.t_id + 10000).equals(TIMManager.getInstance().getLoginUser()));
        peerOnline();
        me.gold = gold;
        Intent call = placeCall(lastMain);
        // Drains the ring push 30004 from the peer's socket.
        readPush(30004);
        SZVideoChatIOOneActivity screen = start(screens.add(Robolectric.buildActivity(SZVideoChatIOOneActivity.class, call)));
        await(() -> "小美".equals(text(screen, R.id.name_tv)));
        // The gift list must have been requested before the panel is opened.
        await(() -> backend.last("/api/app/getGiftList.html") != null);
        frame();
        return screen;
    }

    /** Taps the reward button and waits for the panel's pages and balance. */
    private Dialog openGiftPanel(Activity screen) throws Exception {
        // The panel shows the gifts that have come when it opens: it is opened again until they
        // have. It checks gifts against the balance it has shown, so that is awaited too.
        await(() -> {
            click(screen, R.id.reward_iv);
            Dialog opened = ShadowDialog.getLatestDialog();
            // A single page in the list means the gifts have come.
            if (((RecyclerView) opened.findViewById(R.id.gift_rv)).getAdapter().getItemCount() == 1) {
                return true;
            }
            opened.dismiss();
            return false;
        });
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Waits until the dialog shows the can-use-gold text followed by the user's current gold.
        await(() -> menuItem(app.getString(R.string.can_use_gold) + me.gold) != null);
        frame();
        return gifts;
    }

    /** The last custom message in the peer's IM conversation with me, read as the peer. */
    private JSONObject lastCustomToPeer() {
        // IM has one login at a time, so this switches to the peer, reads that conversation, and
        // switches back to me.
        String mine = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().login(String.valueOf(peer.t_id + 10000), "", null);
        TIMConversation withMe = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mine);
        List<TIMMessage> got = new ArrayList<>();
        withMe.getLocalMessage(20, null, new com.tencent.imsdk.TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                got.addAll(messages);
            }
        });
        // Lets the local-message callback run before the login is restored.
        frame();
        TIMManager.getInstance().login(mine, "", null);
        frame();
        // Returns the first custom message in the list the SDK gave, or an empty object if there
        // is none, so getString then yields null.
        for (TIMMessage message : got) {
            if (message.getElement(0) instanceof TIMCustomElem) {
                return JSON.parseObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            }
        }
        return new JSONObject();
    }

    /** The peer's app sends me a 棒棒糖 gift message over IM. */
    private void peerSendsGift() {
        String mine = TIMManager.getInstance().getLoginUser();
        // Sends as the peer, then restores my login so the screen receives the gift.
        TIMManager.getInstance().login(String.valueOf(peer.t_id + 10000), "", null);
        TIMCustomElem gift = new TIMCustomElem();
        gift.setData("{\"type\":\"1\",\"gift_id\":2,\"gift_name\":\"棒棒糖\",\"gold_number\":20}".getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(gift);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, mine).sendMessage(message, null);
        TIMManager.getInstance().login(mine, "", null);
        frame();
    }

    private static RtcEngine engineOf(SZVideoChatIOOneActivity screen) throws Exception {
        // The screen's private engine field.
        Field engine = SZVideoChatIOOneActivity.class.getDeclaredField("mTttRtcEngine");
        engine.setAccessible(true);
        return (RtcEngine) engine.get(screen);
    }

    private static BeautyOptions beautyOf(RtcEngine engine) throws Exception {
        // The engine's private record of the last beauty options it was given.
        Field options = RtcEngine.class.getDeclaredField("beautyOptions");
        options.setAccessible(true);
        return (BeautyOptions) options.get(engine);
    }

    /** The next push of this mid to the peer's socket. */
    private JSONObject readPush(int mid) throws Exception {
        // Reads and discards up to 10 pushes; each read blocks for up to the socket's 5-second
        // timeout.
        for (int i = 0; i < 10; i++) {
            JSONObject push = readPush();
            if (push.getIntValue("mid") == mid) {
                return push;
            }
        }
        throw new AssertionError("no push " + mid);
    }
}

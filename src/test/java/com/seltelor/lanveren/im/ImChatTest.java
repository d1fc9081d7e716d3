/*
 * Robolectric tests exercise the private chat screen, LanveRenActivity, and the message tab
 * through the IM SDK classes and the in-process backend. setUp seeds the anchors, creates a user
 * with t_sex 1 and signs them in. Most tests reach the chat through openChatFromNearby, which goes
 * from the main screen to the message tab's quick entry, the nearby list and its first row's
 * message button. The IM account id is the app user id plus 10000, and the tests play the partner
 * by logging into TIMManager under PARTNER's account and then back. After each test pause mode is
 * turned off because one test enables this static setting.
 */
package com.seltelor.lanveren.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.DistanceActivity;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.fragment.SZMessageFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.view.VipPromptDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ImChatTest extends AppTestBase {

    /** The first seeded anchor, 小雨, who is free (online state 0). */
    private static final int PARTNER = 20001;

    /**
     * The signed-in user; tests change its gold or VIP field and the backend serves the new
     * values.
     */
    private State.User me;
    /**
     * Set when a test starts the main screen; messageTab reads its fragments.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Seeding comes before the user is created, so PARTNER exists when the chat opens.
        backend.state.seedAnchorsIfNone();
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        signIn(me, 1);
    }

    @After
    public void tearDown() {
        // The pause setting is static, so without this reset it would carry into later tests.
        PauseConfig.setPauseEnabled(false);
    }

    @Test
    public void nearbyRowOpensTheChatWithFollowBarQuickRepliesAndPartnerProfile() throws Exception {
        LanveRenActivity chat = openChatFromNearby();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The title shows the partner's nickname.
        assertEquals("小雨", layout.getTitleBar().getMiddleTitle().getText().toString());
        RecyclerView replies = chat.findViewById(R.id.rv_flexbox);
        // Three quick replies load asynchronously, and the follow bar is visible before any
        // follow.
        await(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.subtitle_bar).getVisibility());
        // Opening the chat asks for the partner's chat info, with the partner passed as
        // coverUserId.
        assertEquals(String.valueOf(PARTNER), backend.last("/api/app/imContentInfo.html").string("coverUserId"));
        await(() -> backend.requests.stream().anyMatch(r -> r.path.equals("/api/app/index.html")
                && String.valueOf(PARTNER).equals(r.string("userId"))));

        frame();
        // Tapping a reply puts its text in the input rather than sending it.
        laidOutRow(replies, 1).performClick();
        assertEquals("在干嘛呢", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
    }

    @Test
    public void sendAsksTheServerFirstVipPromptTopUpAndPaidSend() throws Exception {
        LanveRenActivity chat = openChatFromNearby();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The baseline row count, which later sends are measured against.
        int before = lastRows(layout.getMessageLayout());

        // With the user as set up, the send ends at the VIP prompt and adds no row.
        type(chat, "你好");
        await(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        assertEquals(before, lastRows(layout.getMessageLayout()));
        // Its confirm leads to the VIP centre, on the first level.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Intent centre = shadowOf(app).getNextStartedActivity();
        assertEquals(SZNewVipCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The centre is opened with a type extra of 0.
        assertEquals(0, centre.getIntExtra("type", -1));

        // With t_is_vip 0 and no gold set, the send now goes to the gold-not-enough screen instead
        // of the prompt.
        me.t_is_vip = 0;
        type(chat, "你好");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SZGoldNotEnoughActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With 10 gold the message is sent and 8 remains, so a text here costs 10 − 8 = 2 gold.
        me.gold = 10;
        type(chat, "你好");
        await(() -> lastRows(layout.getMessageLayout()) == before + 1);
        assertEquals("你好", lastMessage(layout.getMessageLayout()));
        assertEquals(8, me.gold);
        // The backend records the charge as kind "text" against the partner.
        JSONObject charge = backend.state.charges.get(0);
        assertEquals("text", charge.getString("kind"));
        assertEquals(PARTNER, charge.getIntValue("coverUserId"));

        // Pause mode sends without asking the server.
        PauseConfig.setPauseEnabled(true);
        // The last consume request is saved, so the identity check below shows that no new one was
        // made.
        Backend.Request asked = backend.last("/api/app/sendTextConsume.html");
        type(chat, "在吗");
        await(() -> lastRows(layout.getMessageLayout()) == before + 2);
        assertTrue(asked == backend.last("/api/app/sendTextConsume.html"));
        // The gold stays at 8, so the message sent in pause mode cost nothing.
        assertEquals(8, me.gold);
    }

    @Test
    public void partnersMessageShowsInTheOpenChatAndInTheMessageTab() throws Exception {
        LanveRenActivity chat = openChatFromNearby();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        int before = lastRows(layout.getMessageLayout());

        // The partner's message appears in the open chat as one new row.
        sendAsPartner("在的，你好呀");
        await(() -> lastRows(layout.getMessageLayout()) == before + 1);
        assertEquals("在的，你好呀", lastMessage(layout.getMessageLayout()));

        main.findViewById(R.id.message_ll).performClick();
        RecyclerView conversations = messageTab().getView().findViewById(R.id.content_rv);
        // The conversation list fills asynchronously; firstRowText returns null until the row is
        // bound.
        await(() -> "小雨".equals(firstRowText(conversations, R.id.nick_tv)));
        assertEquals(1, conversations.getAdapter().getItemCount());
        assertEquals("在的，你好呀", firstRowText(conversations, R.id.content_tv));
        View row = laidOutRow(conversations, 0);
        // Tapping the conversation reopens the chat screen.
        row.performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(LanveRenActivity.class.getName(), reopen.getComponent().getClassName());
    }

    @Test
    public void wechatIsBoughtOnceAndFollowFromTheChatBarIsStored() throws Exception {
        // The partner's WeChat costs 50 and the user has 100, so one purchase leaves 50.
        backend.state.profile(PARTNER).weixin = "xiaoyu888";
        backend.state.profile(PARTNER).weixinGold = 50;
        me.gold = 100;
        LanveRenActivity chat = openChatFromNearby();
        // Until the partner's contacts arrive, a tap only says there is no WeChat.
        await(() -> {
            // Each poll taps again because, until the contacts arrive, a tap only shows a message
            // and opens no dialog.
            chat.findViewById(R.id.rl_system).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog pay = ShadowDialog.getLatestDialog();
        // Confirming pays and then shows the account in an AlertDialog.
        pay.findViewById(R.id.confirm_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(50, me.gold);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("xiaoyu888", shown.getText().toString());
        // A second look shows the account without charging again.
        chat.findViewById(R.id.rl_system).performClick();
        // The gold is still 50 after the second look.
        assertEquals(50, me.gold);

        // Following hides the follow bar and the backend stores the follow.
        chat.findViewById(R.id.follow_tv).performClick();
        await(() -> chat.findViewById(R.id.subtitle_bar).getVisibility() == View.GONE);
        assertTrue(backend.state.followsOf(me.t_id).contains(PARTNER));
    }

    @Test
    public void giftFromTheChatTakesTheGoldAndSendsTheGiftMessage() throws Exception {
        // With 30 gold, sending the gift leaves 10, so the gift costs 20.
        me.gold = 30;
        LanveRenActivity chat = openChatFromNearby();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        int before = lastRows(layout.getMessageLayout());
        chat.findViewById(R.id.btn_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView pages = gifts.findViewById(R.id.gift_rv);
        // The gifts come as one page, each page holding its own nested list.
        await(() -> pages.getAdapter().getItemCount() == 1);
        frame();
        // The nested list needs its own frame to lay out before the second gift in it is picked.
        RecyclerView firstPage = laidOutRow(pages, 0).findViewById(R.id.content_rv);
        frame();
        laidOutRow(firstPage, 1).findViewById(R.id.content_rl).performClick();
        // Until the balance arrives the dialog refuses for want of gold and stays open.
        await(() -> {
            // The reward is tapped again on each poll while the dialog stays open, until the gift
            // message row appears.
            if (gifts.isShowing()) {
                gifts.findViewById(R.id.reward_tv).performClick();
            }
            return lastRows(layout.getMessageLayout()) == before + 1;
        });
        assertEquals("[礼物]棒棒糖", lastMessage(layout.getMessageLayout()));
        assertEquals(10, me.gold);
        assertEquals("gift", backend.state.charges.get(0).getString("kind"));
        // The gift also leaves a system message addressed to the partner.
        assertEquals(PARTNER, backend.state.systemMessages.get(0).getIntValue("userId"));
    }

    @Test
    public void imKickedOffDuringACallSignsTheUserOutToTheLoginPage() throws Exception {
        me.gold = 200;
        main = start(Robolectric.buildActivity(MainActivity.class));
        // The wait for the IM login uses the id plus 10000 mapping, and the queue is cleared so
        // that only the call's intent is queued.
        await(() -> String.valueOf(me.t_id + 10000).equals(TIMManager.getInstance().getLoginUser()));
        shadowOf(app).clearNextStartedActivities();
        SZAudioChatIOActivity.startCall(main, PARTNER, 1, true);
        SZAudioChatIOActivity call = start(Robolectric.buildActivity(SZAudioChatIOActivity.class, shadowOf(app).getNextStartedActivity()));
        // The same account logs in elsewhere: another login in the IM service puts this one off.
        String mine = TIMManager.getInstance().getLoginUser();
        // Logging the same SDK in as the partner takes over the IM session, which the call screen
        // treats as being put off.
        TIMManager.getInstance().login(String.valueOf(PARTNER + 10000), "", null);
        frame();

        call.findViewById(R.id.reward_iv).performClick();
        frame();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The red_tv tab shows a list of gold amounts, and the first of them is chosen.
        gifts.findViewById(R.id.red_tv).performClick();
        RecyclerView golds = gifts.findViewById(R.id.red_rv);
        frame();
        laidOutRow(golds, 0).findViewById(R.id.content_rl).performClick();
        await(() -> {
            if (gifts.isShowing()) {
                gifts.findViewById(R.id.reward_tv).performClick();
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The user lands on the login page with the stored login cleared to t_id 0, and the gold
        // falls from 200 to 101, a charge of 99.
        assertEquals(SZScrollLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_id);
        assertEquals(101, me.gold);
        // Restores the IM login this test replaced.
        TIMManager.getInstance().login(mine, "", null);
    }

    /**
     * Main screen (it logs in to IM), the nearby list from the message tab's quick entry, and its
     * first row's message button.
     */
    private LanveRenActivity openChatFromNearby() throws Exception {
        main = start(Robolectric.buildActivity(MainActivity.class));
        await(() -> String.valueOf(me.t_id + 10000).equals(TIMManager.getInstance().getLoginUser()));
        // Location permission is granted before the nearby list opens, and the intent queue is
        // cleared so the next intent is the nearby screen's.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.message_ll).performClick();
        // Row 1 of the quick entries starts the nearby screen.
        laidOutRow(main.findViewById(R.id.quick_rv), 1).performClick();
        DistanceActivity nearby = start(Robolectric.buildActivity(DistanceActivity.class, shadowOf(app).getNextStartedActivity()));
        RecyclerView list = nearby.findViewById(R.id.content_rv);
        // Waits for the list to load, then lays it out before its first row is tapped.
        await(() -> list.getAdapter().getItemCount() > 0);
        frame();
        laidOutRow(list, 0).findViewById(R.id.private_message_iv).performClick();
        Intent toChat = shadowOf(app).getNextStartedActivity();
        assertEquals(LanveRenActivity.class.getName(), toChat.getComponent().getClassName());
        // The captured intent is used to start the chat, so the screen receives the extras the
        // nearby row sent.
        return start(Robolectric.buildActivity(LanveRenActivity.class, toChat));
    }

    private SZMessageFragment messageTab() {
        // Returns the first attached message fragment; the error means the tab was never shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SZMessageFragment) {
                return (SZMessageFragment) fragment;
            }
        }
        throw new AssertionError("no message tab");
    }

    private static String firstRowText(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null while row 0 is not bound, so callers can poll it inside await.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Types text in the chat input and taps send. */
    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText(text);
        // The input layout's child at index 1 is clicked as the send button.
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getChildAt(1).performClick();
        frame();
    }

    /** The test acts as the partner: logs in as them, sends text to this user, and logs back. */
    private void sendAsPartner(String text) {
        // Saves this user's IM id to address the message and to log back in.
        String mine = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().login(String.valueOf(PARTNER + 10000), "", null);
        // A one-to-one conversation addressed to this user's IM id, sent with no callback.
        TIMConversation toMe = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mine);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        toMe.sendMessage(msg, null);
        frame();
        // Logging back in restores this user's session so the chat receives the message.
        TIMManager.getInstance().login(mine, "", null);
        frame();
    }

    /** Messages in the list (the list's first row is an empty header). */
    private static int lastRows(MessageLayout list) {
        // The count leaves out the header row, so it counts messages only.
        return list.getAdapter().getItemCount() - 1;
    }

    private static String lastMessage(MessageLayout list) {
        frame();
        // Scrolls to the last row so it gets bound, then returns the text of the row's first
        // direct TextView child.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        frame();
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(last).itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                return ((TextView) row.getChildAt(i)).getText().toString();
            }
        }
        throw new AssertionError("no text in the last row");
    }
}

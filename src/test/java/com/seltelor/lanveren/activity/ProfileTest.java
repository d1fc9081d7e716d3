/*
 * Robolectric tests that drive the actor page, the actor video pager, the plain user page and the
 * share sheet against the in-memory `backend.state`. Each test seeds data on the `me` and `actor`
 * users, opens a screen through the same intent or list row the app uses, clicks views or dialog
 * items, and then checks both the shown text and what `backend.state` recorded. Screens load
 * asynchronously, so most checks go through `await` rather than asserting at once. `openUserPage`
 * changes the actor's role and nickname, so later pages in the same test show the new name.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.fragment.SZHomeContentFragment;
import com.seltelor.lanveren.im.LanveRenActivity;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * The signed-in viewer, rebuilt before every test; tests set its gold or VIP flag to steer
     * charging.
     */
    private State.User me;
    /**
     * The profile owner being viewed; its fields feed the expected texts, and tests may change it
     * mid-test.
     */
    private State.User actor;

    @Before
    public void setUp() throws Exception {
        // `me` is created with a phone number and `actor` with an empty one, so only `me` is used
        // for signing in.
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        actor = backend.state.createUser("");
        actor.t_role = 1;
        // The actor's sex (0) differs from `me`'s (1), so chat and call are allowed until a test
        // sets it equal.
        actor.t_sex = 0;
        actor.nickName = "小雨";
        actor.age = 22;
        actor.autograph = "你好";
        actor.onlineState = 0;
        // The video price here and `voiceGold` below combine into the price line: video 30 and
        // voice 20 per minute.
        actor.videoGold = 30;
        State.Profile profile = backend.state.profile(actor.t_id);
        profile.voiceGold = 20;
        profile.covers.add("https://img.example/cover/1.png");
        profile.weixin = "wx_xiaoyu";
        // Buying the WeChat number costs 50, so a buyer with 80 gold ends with 30.
        profile.weixinGold = 50;
        // Signing in last means all seeded users and profile data exist before any screen loads.
        signIn(me, me.t_sex);
    }

    @Test
    public void homeRowOpensTheActorPageWithProfileInfoTabAndRefusesSameSex() throws Exception {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = ((ViewPager) main.findViewById(R.id.content_vp)).getChildAt(0).findViewById(R.id.content_rv);
        // Row 1, not row 0, is clicked, so the list must hold at least two items first.
        await(() -> list.getAdapter().getItemCount() > 1);
        // The frame lets the RecyclerView lay out its rows before `laidOutRow` reads one.
        frame();
        laidOutRow(list, 1).findViewById(R.id.content_ll).performClick();
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class,
                shadowOf(app).getNextStartedActivity()));

        await(() -> text(page, R.id.nick_tv).equals("小雨"));
        assertEquals("ID：" + actor.t_id, text(page, R.id.id_card_tv));
        assertEquals(app.getString(R.string.free), text(page, R.id.status_tv));
        assertEquals("视频 30金币/分钟 语音 20金币/分钟", text(page, R.id.price_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.weixin_iv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.qq_iv).getVisibility());
        View infoTab = ((ViewPager) page.findViewById(R.id.content_vp)).getChildAt(0);
        // The info tab fills after the header, so its age text is awaited separately from the
        // nickname.
        await(() -> ((TextView) infoTab.findViewById(R.id.age_tv)).getText().toString().contains("22"));
        assertTrue(((TextView) infoTab.findViewById(R.id.sign_tv)).getText().toString().contains("你好"));

        // A boy's page seen by a boy: chat and call are refused.
        actor.t_sex = 1;
        // A fresh page is opened so it reads the changed sex; the first page has already loaded
        // the old value.
        SZActorInfoOneActivity same = openActorPage();
        click(same, R.id.chat_tv);
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
        // A refused chat must toast and start nothing, so no activity is queued.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void followFromTheActorPageIsStoredAndUndone() throws Exception {
        SZActorInfoOneActivity page = openActorPage();
        assertEquals("粉丝 0", text(page, R.id.fans_tv));
        click(page, R.id.follow_iv);
        await(() -> text(page, R.id.follow_tv).equals(app.getString(R.string.actor_followed)));
        assertTrue(backend.state.followsOf(me.t_id).contains(actor.t_id));
        // Opening a new page checks that the fan count comes from stored state, not only from the
        // first page's view.
        assertEquals("粉丝 1", text(openActorPage(), R.id.fans_tv));

        click(page, R.id.follow_iv);
        await(() -> text(page, R.id.follow_tv).equals(app.getString(R.string.sz_follow)));
        assertFalse(backend.state.followsOf(me.t_id).contains(actor.t_id));

        // The user page follows from its menu.
        SZUserInfoActivity user = openUserPage();
        await(() -> text(user, R.id.nick_tv).equals(actor.nickName));
        click(user, R.id.right_text);
        // The menu item is found by its shown text, since the dialog's items have no ids used
        // here.
        clickText(ShadowDialog.getLatestDialog(), "关注");
        await(() -> backend.state.followsOf(me.t_id).contains(actor.t_id));
        // Once followed, the page keeps its menu, now to unfollow.
        SZUserInfoActivity followed = openUserPage();
        await(() -> text(followed, R.id.nick_tv).equals(actor.nickName));
        // The right-hand menu button stays visible once the actor is already followed.
        assertTrue(followed.findViewById(R.id.right_text).isShown());
        click(followed, R.id.right_text);
        clickText(ShadowDialog.getLatestDialog(), "取消关注");
        await(() -> !backend.state.followsOf(me.t_id).contains(actor.t_id));
    }

    @Test
    public void homeRowOfAnActorWithAPublicVideoOpensTheVideoPageWithPricesAndFollowsFromItsHeart() throws Exception {
        // A paid private video comes first in the album; the page plays the public one.
        JSONObject paid = new JSONObject();
        paid.put("t_id", 8);
        paid.put("t_addres_url", "https://img.example/v/8.mp4");
        paid.put("t_money", 30);
        paid.put("t_is_private", 1);
        // The private video (`t_is_private` 1) is added first, so the page must skip it to play
        // the public one.
        backend.state.profile(actor.t_id).videos.add(paid);
        JSONObject video = new JSONObject();
        video.put("t_id", 9);
        video.put("t_addres_url", "https://img.example/v/9.mp4");
        video.put("t_is_private", 0);
        backend.state.profile(actor.t_id).videos.add(video);
        MainActivity main = launchToMain();
        // A swipe to the home's next page, the newest anchors.
        ViewPager pages = main.findViewById(R.id.content_vp);
        // Switching to the second page creates another `SZHomeContentFragment`; the loop below
        // keeps the last one found in the fragment manager.
        pages.setCurrentItem(1);
        frame();
        RecyclerView list = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SZHomeContentFragment) {
                list = fragment.getView().findViewById(R.id.content_rv);
            }
        }
        // Launching main may queue activities; clearing them ensures the intent read next comes
        // from this row click.
        shadowOf(app).clearNextStartedActivities();
        laidOutRow(list, 0).findViewById(R.id.content_ll).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SZActorPagerActivity.class.getName(), intent.getComponent().getClassName());
        SZActorPagerActivity pager = start(Robolectric.buildActivity(SZActorPagerActivity.class, intent));
        await(() -> text(pager, R.id.price_tv).equals("视频 30金币/分钟 语音 20金币/分钟"));
        assertEquals(app.getString(R.string.free), text(pager, R.id.status_tv));
        // The pager must have called the play-page endpoint; `backend.last` returns that request
        // or null.
        assertNotNull(backend.last("/api/app/getAnchorPlayPage.html"));
        View player = pager.findViewById(R.id.plv);
        // The player's `videoPath` field is private, so it is read through reflection and awaited
        // until the public video's address is set.
        await(() -> "https://img.example/v/9.mp4".equals(ReflectionHelpers.getField(player, "videoPath")));

        click(pager, R.id.like_tv);
        await(() -> pager.findViewById(R.id.like_tv).isSelected());
        assertTrue(backend.state.followsOf(me.t_id).contains(actor.t_id));
    }

    @Test
    public void aGiftFromTheActorPageShowsTheGiverAndTheGiftWhoseRowsOpenTheRankingAndGiftPack() throws Exception {
        me.gold = 100;
        SZActorInfoOneActivity page = openActorPage();
        // The bar's gift button (the info tab has a view of that id too).
        View giftButton = ((View) page.findViewById(R.id.chat_tv).getParent()).findViewById(R.id.gift_iv);
        giftButton.performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        await(() -> ((RecyclerView) gifts.findViewById(R.id.gift_rv)).getAdapter().getItemCount() == 1);
        // The gift list pages horizontally; each page is itself a RecyclerView of gifts, and row 0
        // of the first page is picked.
        RecyclerView firstPage = laidOutRow(gifts.findViewById(R.id.gift_rv), 0).findViewById(R.id.content_rv);
        frame();
        laidOutRow(firstPage, 0).findViewById(R.id.content_rl).performClick();
        // The reward tap is retried while the dialog is still open, until `me.gold` drops from 100
        // to 90.
        await(() -> {
            if (gifts.isShowing()) {
                gifts.findViewById(R.id.reward_tv).performClick();
            }
            return me.gold == 90;
        });

        View infoTab = ((ViewPager) openActorPage().findViewById(R.id.content_vp)).getChildAt(0);
        RecyclerView givers = infoTab.findViewById(R.id.close_rv);
        RecyclerView received = infoTab.findViewById(R.id.gift_rv);
        // Both adapters are set only after loading, so null is checked before counting.
        await(() -> givers.getAdapter() != null && givers.getAdapter().getItemCount() == 1
                && received.getAdapter() != null && received.getAdapter().getItemCount() == 1);
        // Queued activities are cleared so each click's started activity can be read in turn.
        shadowOf(app).clearNextStartedActivities();
        infoTab.findViewById(R.id.close_rl).performClick();
        assertEquals(SZRankListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        infoTab.findViewById(R.id.gift_rl).performClick();
        assertEquals(SZGiftPackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingTheWeChatNumberChargesGoldOnceAndShowsItWithCopy() throws Exception {
        me.gold = 80;
        SZActorInfoOneActivity page = openActorPage();
        click(page, R.id.weixin_iv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's text must name the price of 50 before anything is charged.
        assertTrue(((TextView) confirm.findViewById(R.id.see_des_tv)).getText().toString().contains("50"));
        confirm.findViewById(R.id.confirm_tv).performClick();
        AlertDialog number = awaitAlert();
        // 80 gold minus the price of 50 leaves 30.
        assertEquals(30, me.gold);
        assertEquals("wx_xiaoyu", ((TextView) number.findViewById(android.R.id.message)).getText().toString());
        // The negative button copies the number; the frame lets the clipboard write finish.
        number.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_xiaoyu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Bought once: the next tap shows it without a charge.
        SZActorInfoOneActivity again = openActorPage();
        click(again, R.id.weixin_iv);
        // A second tap goes straight to the number in an AlertDialog instead of the confirm
        // dialog, and the gold stays at 30.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(30, me.gold);
    }

    @Test
    public void contactWithoutGoldLeadsToTopUpAndIsFreeForVip() throws Exception {
        SZActorInfoOneActivity page = openActorPage();
        click(page, R.id.weixin_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // `me.gold` is never set in this test, so confirming leads to the top-up page instead of
        // the number.
        Intent next = awaitNext();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), next.getComponent().getClassName());

        me.t_is_vip = 0;
        click(page, R.id.weixin_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        awaitAlert();
        // This time the number is shown with the VIP toast, and the gold is still 0.
        assertEquals(app.getString(R.string.vip_free), ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.gold);
    }

    @Test
    public void userPageShowsDetailsAndLeadsToChatCallAndReport() throws Exception {
        SZUserInfoActivity page = openUserPage();
        // The nickname comes from `openUserPage`, which renamed the actor before searching.
        await(() -> text(page, R.id.nick_tv).equals("阿杰"));
        assertEquals("ID：" + actor.t_id, text(page, R.id.id_tv));
        assertEquals("年龄：22岁", text(page, R.id.age_tv));
        assertEquals("你好", text(page, R.id.sign_tv));

        click(page, R.id.send_message_fl);
        assertEquals(LanveRenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(page, R.id.send_video_fl);
        // Tapping video call opens a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(page, R.id.right_text);
        clickText(ShadowDialog.getLatestDialog(), "举报");
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SZReportActivity.class.getName(), report.getComponent().getClassName());
        // The report page receives the actor's id under `actor_id`; the default of 0 shows when
        // the extra is missing.
        assertEquals(actor.t_id, report.getIntExtra("actor_id", 0));
    }

    @Test
    public void blockFromTheUserPageMenuStoresTheBlacklist() throws Exception {
        SZUserInfoActivity page = openUserPage();
        await(() -> text(page, R.id.nick_tv).equals("阿杰"));
        click(page, R.id.right_text);
        clickText(ShadowDialog.getLatestDialog(), "加入黑名单");
        // The blacklist item asks for confirmation in an AlertDialog, so the latest dialog is cast
        // and its positive button pressed.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> app.getString(R.string.black_add_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.state.blacklistOf(me.t_id).contains(actor.t_id));
    }

    @Test
    public void reviewsTabListsTheActorsReviewsOrTheEmptyText() throws Exception {
        // Tab 1 of the actor page's pager is the reviews tab; with no reviews stored, only the
        // empty text shows.
        ViewPager none = openActorPage().findViewById(R.id.content_vp);
        none.setCurrentItem(1);
        await(() -> none.findViewById(R.id.no_comment_tv).getVisibility() == View.VISIBLE);

        JSONObject review = new JSONObject();
        review.put("t_user_nick", "大伟");
        review.put("t_label_name", "声音好听");
        // `computeIfAbsent` creates the actor's review list when it has no entry yet.
        backend.state.reviews.computeIfAbsent(actor.t_id, id -> new java.util.ArrayList<>()).add(review);
        // A new page is needed because the first one has already loaded the empty list.
        ViewPager pager = openActorPage().findViewById(R.id.content_vp);
        pager.setCurrentItem(1);
        await(() -> findText(pager, "大伟") != null);
        assertEquals(View.GONE, pager.findViewById(R.id.no_comment_tv).getVisibility());
    }

    @Test
    public void shareFromTheActorPageMenuOpensTheShareSheetWithTheLink() throws Exception {
        SZActorInfoOneActivity page = openActorPage();
        // Until the link has come, a tap only asks for it again: the menu is tried until it shares.
        await(() -> {
            click(page, R.id.dian_fl);
            clickText(ShadowDialog.getLatestDialog(), app.getString(R.string.sz_share));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The intent was only peeked inside the loop, so it is still queued and can be taken here.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(SZShareActivity.class.getName(), share.getComponent().getClassName());
        SZShareActivity.ShareParams params = (SZShareActivity.ShareParams)
                share.getSerializableExtra("share_params");
        // The share link carries the viewer's id, not the actor's, while the title names the
        // actor.
        assertEquals("https://www.example.com/share?uid=" + me.t_id, params.contentUrl);
        assertTrue(params.title.contains("小雨"));

        // The sheet's last item copies the link.
        SZShareActivity sheet = start(Robolectric.buildActivity(SZShareActivity.class, share));
        RecyclerView items = sheet.findViewById(R.id.share_rv);
        ((View) findText(items, app.getString(R.string.share_copy_link)).getParent()).performClick();
        frame();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(params.contentUrl));
    }

    /** The actor page through the intent the list rows build. */
    private SZActorInfoOneActivity openActorPage() throws InterruptedException {
        Intent intent = PauseConfig.createActorInfoIntent(app);
        intent.putExtra("actor_id", actor.t_id);
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        await(() -> text(page, R.id.nick_tv).equals(actor.nickName));
        return page;
    }

    /** A plain user's page, from a row of the search list. */
    private SZUserInfoActivity openUserPage() throws InterruptedException {
        actor.t_role = 0;
        actor.nickName = "阿杰";
        SZSearchActivity search = start(Robolectric.buildActivity(SZSearchActivity.class));
        ((TextView) search.findViewById(R.id.search_et)).setText(actor.nickName);
        click(search, R.id.search_tv);
        RecyclerView list = search.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        frame();
        laidOutRow(list, 0).findViewById(R.id.content_ll).performClick();
        // The user page is built from the intent the row click queued, so nothing else may be
        // queued before the click.
        return start(Robolectric.buildActivity(SZUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
    }

    private AlertDialog awaitAlert() throws InterruptedException {
        // Both checks are needed: the latest dialog may be an older, already dismissed AlertDialog
        // or a non-alert confirm dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the view showing `text` anywhere in the dialog's window, then runs a frame so the
     * click's effects are handled before the caller checks them.
     */
    private static void clickText(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
        frame();
    }
}

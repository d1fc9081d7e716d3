/*
 * Exercises the ranking, gift, follow, visitor and blacklist screens under Robolectric against the
 * in-process backend. Each test seeds backend.state with charges, follows, visits or blacklists,
 * opens a screen directly or by clicking through and rebuilding the next started activity, waits
 * for the asynchronous list load, runs a frame so rows are laid out, and asserts on row text and
 * visibility. give records gift charges with their gift id and count, openActorInfoTab opens an
 * actor's page on its first tab, and find searches a view tree by type. setUp creates the
 * signed-in user and the two givers the tests share.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.dialog.SZUserDialogFragment;
import com.seltelor.lanveren.fragment.SZAnchorMineFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {

    /**
     * me is signed in by setUp; rich and poor act as givers, followers and visitors whose
     * nicknames the assertions look for.
     */
    private State.User me;
    private State.User rich;
    private State.User poor;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        rich = backend.state.createUser("13800138001");
        rich.nickName = "大伟";
        poor = backend.state.createUser("13800138002");
        poor.nickName = "小李";
        // Signs in before each test; the received-gifts test saves its own login when it needs a
        // different role.
        signIn(me, me.t_sex);
    }

    @Test
    public void intimacyRankingFromTheActorPageAndTheLevelWithAGiver() throws Exception {
        me.t_role = 1;
        me.t_sex = 0;
        // 30 roses from rich and 5 from poor; rich's 300 heads the ranking.
        give(rich, me, 1, 30);
        give(poor, me, 1, 5);
        View info = openActorInfoTab(me.t_id);
        // On the anchor's own info tab, close_rl opens the intimacy ranking.
        info.findViewById(R.id.close_rl).performClick();
        SZRankListActivity rank = start(Robolectric.buildActivity(SZRankListActivity.class, awaitNext()));
        RecyclerView list = rank.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        frame();
        View first = laidOutRow(list, 0);
        assertEquals("大伟", text(first, R.id.name_tv));
        assertEquals("300", text(first, R.id.time_tv));

        // The anchor's own ranking opens the intimacy level with the giver: 300 gold is level 2.
        first.findViewById(R.id.rl_intimacy).performClick();
        IntimacyLevelActivity level = start(Robolectric.buildActivity(IntimacyLevelActivity.class, awaitNext()));
        // 300 intimacy is level 2 with 200 to go, so the next level starts at 500.
        await(() -> "与Ta亲密度等级2级".equals(text(level.getWindow().getDecorView(), R.id.tv_user_level)));
        assertEquals("至下一级：200亲密度", text(level.getWindow().getDecorView(), R.id.tv_user_gold));
        assertEquals("大伟", text(level.getWindow().getDecorView(), R.id.tv_right_user_name));
    }

    @Test
    public void spendingRankingShowsPodiumAndRestByPeriod() throws Exception {
        State.User[] spenders = new State.User[5];
        for (int i = 0; i < spenders.length; i++) {
            spenders[i] = backend.state.createUser("1390000000" + i);
            spenders[i].nickName = "花" + i;
            spenders[i].gold = 1000;
            // Spender i pays 100 - 10i today: 100, 90, 80, 70 and 60 for spenders 0 to 4.
            backend.state.charge(spenders[i], me.t_id, "text", 100 - 10 * i);
        }
        // Last month's spending counts in the total only.
        backend.state.charge(spenders[4], me.t_id, "text", 500);
        // Forty days back puts the 500 outside the day period but inside the total, where spender
        // 4 leads with 60 + 500 = 560.
        backend.state.charges.get(backend.state.charges.size() - 1).put("time", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);

        // From the launcher, the home list's banner row shows the banner that links to it ("Rank").
        backend.state.banners.removeIf(banner -> !"Rank".equals(banner.getString("t_link_url")));
        RecyclerView home = homeList(launchToMain());
        // Waits until the banner row is bound and its image view exists before reading it.
        await(() -> home.findViewHolderForAdapterPosition(0) != null
                && home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_iv) != null);
        View banner = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_iv);
        assertTrue(banner.isShown());
        banner.performClick();
        SZRankActivity rank = start(Robolectric.buildActivity(SZRankActivity.class, awaitNext()));
        View page = rank.getWindow().getDecorView();
        // Total period: 560, 100 and 90 on the podium, and the remaining 80 and 70 fill the list
        // headed by spender 2.
        await(() -> "花4".equals(text(page, R.id.one_nick_tv)));
        assertEquals("560", text(page, R.id.one_gold_tv));
        assertEquals("花0", text(page, R.id.two_nick_tv));
        assertEquals("花1", text(page, R.id.three_nick_tv));
        RecyclerView rest = page.findViewById(R.id.content_rv);
        assertEquals(2, rest.getAdapter().getItemCount());
        frame();
        assertEquals("花2", text(laidOutRow(rest, 0), R.id.nick_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_more_tv).getVisibility());

        // The day period drops the back-dated 500: 100, 90 and 80 on the podium, and spender 3's
        // 70 first in the rest.
        page.findViewById(R.id.day_fl).performClick();
        await(() -> "花0".equals(text(page, R.id.one_nick_tv)));
        assertEquals("100", text(page, R.id.one_gold_tv));
        assertEquals("花1", text(page, R.id.two_nick_tv));
        frame();
        assertEquals("花3", text(laidOutRow(rest, 0), R.id.nick_tv));
    }

    @Test
    public void contributionRankingOfARoomListsTheGivers() throws Exception {
        give(poor, me, 1, 2);
        // Two of gift 1 from poor and one of gift 3 from rich; rich is still asserted first.
        give(rich, me, 3, 1);
        SZUserDialogFragment dialog = new SZUserDialogFragment();
        Bundle args = new Bundle();
        args.putInt("actor_id", me.t_id);
        dialog.setArguments(args);
        // The dialog takes the room's actor from its actor_id argument; SZRankActivity only hosts
        // it.
        SZRankActivity host = start(Robolectric.buildActivity(SZRankActivity.class));
        dialog.show(host.getSupportFragmentManager(), "tag");
        frame();
        // The list is found by type in the dialog's view tree.
        RecyclerView list = find(dialog.getDialog().getWindow().getDecorView(), RecyclerView.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        frame();
        assertEquals("大伟", text(laidOutRow(list, 0), R.id.nick_tv));
    }

    @Test
    public void giftPackFromTheActorPage() throws Exception {
        State.User actor = backend.state.createUser("");
        actor.t_role = 1;
        actor.t_sex = 0;
        actor.nickName = "小雨";
        give(rich, actor, 1, 3);
        give(poor, actor, 1, 2);
        // Roses 3 + 2 = 5 plus one gift 3 make six gifts in two kinds, roses first with ×5.
        give(rich, actor, 3, 1);
        View info = openActorInfoTab(actor.t_id);
        info.findViewById(R.id.gift_rl).performClick();
        SZGiftPackActivity pack = start(Robolectric.buildActivity(SZGiftPackActivity.class, awaitNext()));
        await(() -> "共收到礼物6件".equals(text(pack.getWindow().getDecorView(), R.id.gift_number_tv)));
        RecyclerView gifts = pack.findViewById(R.id.content_rv);
        frame();
        assertEquals(2, gifts.getAdapter().getItemCount());
        assertEquals("玫瑰", text(laidOutRow(gifts, 0), R.id.name_tv));
        assertEquals("×5", text(laidOutRow(gifts, 0), R.id.number_tv));
    }

    @Test
    public void anAnchorsReceivedGiftsAndARedPacketsDetailFromTheMinePage() throws Exception {
        me.t_role = 1;
        // Saves a login with role 1 so the main page carries SZAnchorMineFragment.
        LanveRenUserInfo info = login(me, 0);
        info.t_role = 1;
        SharedPrefsHelper.saveLoginUser(app, info);
        give(rich, me, 2, 1);
        // Gold for the 66-gold red packet charged next.
        rich.gold = 100;
        // The red packet comes after the gift, so it is the newest row and the only one showing an
        // amount.
        backend.state.charge(rich, me.t_id, "red", 66);
        View page = minePage(launchToMain(), SZAnchorMineFragment.class);
        page.findViewById(R.id.rlt_gift).performClick();
        SZReceiveGiftListActivity received = start(Robolectric.buildActivity(SZReceiveGiftListActivity.class, awaitNext()));
        RecyclerView rows = received.findViewById(R.id.content_rv);
        await(() -> rows.getAdapter().getItemCount() == 2);
        frame();
        View newest = laidOutRow(rows, 0);
        assertEquals("大伟", text(newest, R.id.nick_tv));
        assertEquals("66", text(newest, R.id.amount_tv));
        assertEquals(View.GONE, laidOutRow(rows, 1).findViewById(R.id.amount_tv).getVisibility());

        // The red packet row opens its detail with sender and amount.
        newest.performClick();
        SZRedPackActivity red = start(Robolectric.buildActivity(SZRedPackActivity.class, awaitNext()));
        assertEquals("大伟", text(red, R.id.nick_one_tv));
        assertEquals("66金币", text(red, R.id.gold_number_tv));
    }

    @Test
    public void intimacyRankingFromTheHeadingOfAnActorPageOpenedOnTheHomeList() throws Exception {
        State.User actor = backend.state.createUser("");
        actor.t_role = 1;
        actor.t_sex = 0;
        actor.nickName = "小雨";
        give(rich, actor, 1, 30);
        give(poor, actor, 1, 5);
        RecyclerView home = homeList(launchToMain());
        await(() -> findText(home, "小雨") != null);
        View card = findText(home, "小雨");
        // Walks up from the nickname text to the card's container, the ancestor with id
        // content_ll, which takes the click.
        while (card.getId() != R.id.content_ll) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, awaitNext()));
        ViewPager pager = page.findViewById(R.id.content_vp);
        // Waits for the first tab and its intimacy list to be bound before reading the heading.
        await(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.close_rv)).getAdapter() != null);
        View heading = pager.getChildAt(0).findViewById(R.id.close_tv);
        assertEquals(View.VISIBLE, heading.getVisibility());
        heading.performClick();
        SZCloseRankActivity rank = start(Robolectric.buildActivity(SZCloseRankActivity.class, awaitNext()));
        RecyclerView list = rank.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        frame();
        View first = laidOutRow(list, 0);
        assertEquals("大伟", text(first, R.id.nick_tv));
        // The row's text is the close_des string followed by the 300 intimacy.
        assertEquals(app.getString(R.string.close_des) + 300, text(first, R.id.close_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rank_iv).getVisibility());
        assertEquals("小李", text(laidOutRow(list, 1), R.id.nick_tv));
    }

    @Test
    public void followsFansAndFriendsListAndFollowFromTheirRows() throws Exception {
        // me follows rich and poor, poor follows back and becomes a friend, and the fan follows
        // me: my fans are poor and the fan.
        backend.state.followsOf(me.t_id).add(rich.t_id);
        backend.state.followsOf(me.t_id).add(poor.t_id);
        backend.state.followsOf(poor.t_id).add(me.t_id);
        State.User fan = backend.state.createUser("13800138003");
        fan.nickName = "粉丝甲";
        backend.state.followsOf(fan.t_id).add(me.t_id);

        // The mine page opens follows with no type, friends with 1 and fans with 3.
        SZMyFocusActivity follows = start(Robolectric.buildActivity(SZMyFocusActivity.class, new Intent(app, SZMyFocusActivity.class)));
        RecyclerView list = follows.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        frame();
        assertEquals("大伟", text(laidOutRow(list, 0), R.id.name_tv));
        // Tapping the icon on a followed row unfollows rich in the backend.
        laidOutRow(list, 0).findViewById(R.id.follow_iv).performClick();
        await(() -> !backend.state.followsOf(me.t_id).contains(rich.t_id));
        awaitToast("取消关注成功");
        // Bound again, the row still offers to follow.
        list.getAdapter().notifyItemChanged(0);
        frame();
        assertEquals(R.mipmap.follow_guanzhu, shadowOf(laidOutRow(list, 0).findViewById(R.id.follow_iv).getBackground()).getCreatedFromResId());

        RecyclerView friends = openFocus(1);
        await(() -> friends.getAdapter().getItemCount() == 1);
        frame();
        assertEquals("小李", text(laidOutRow(friends, 0), R.id.name_tv));

        RecyclerView fans = openFocus(3);
        await(() -> fans.getAdapter().getItemCount() == 2);
        frame();
        View fanRow = laidOutRow(fans, 1);
        assertEquals("粉丝甲", text(fanRow, R.id.name_tv));
        // Following back from the fans list adds the fan to my follows.
        fanRow.findViewById(R.id.follow_iv).performClick();
        await(() -> backend.state.followsOf(me.t_id).contains(fan.t_id));

        // With no follows left, the default list shows its empty text.
        backend.state.followsOf(me.t_id).clear();
        SZMyFocusActivity none = start(Robolectric.buildActivity(SZMyFocusActivity.class));
        await(() -> none.findViewById(R.id.no_focus_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void visitorsAreCountedForAllAndShownToVip() throws Exception {
        // Opening a page records the visit.
        openActorInfoTab(rich.t_id);
        // Opening rich's page recorded me as a visitor.
        assertEquals(me.t_id, (int) backend.state.visits.get(rich.t_id).get(0));
        backend.state.visit(rich.t_id, me.t_id);
        // Poor's visit is recorded last, so it is the newest.
        backend.state.visit(poor.t_id, me.t_id);

        // Not VIP: the mine page passes the count; the button leads to VIP.
        Activity mine = start(Robolectric.buildActivity(SZRankActivity.class));
        SZMyVisitorActivity.start(mine, 2);
        SZMyVisitorActivity visitors = start(Robolectric.buildActivity(SZMyVisitorActivity.class, awaitNext()));
        // The 2 in the heading is the count passed to start.
        assertEquals("共有2人看过你", text(visitors.getWindow().getDecorView(), R.id.count_tv));
        click(visitors, R.id.vip_tv);
        assertEquals(SZNewVipCenterActivity.class.getName(), awaitNext().getComponent().getClassName());

        // VIP: who saw me, newest first.
        SZWhoSawTaActivity.start(mine);
        SZWhoSawTaActivity who = start(Robolectric.buildActivity(SZWhoSawTaActivity.class, awaitNext()));
        RecyclerView list = who.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        frame();
        // Newest first: poor's later visit heads the list.
        assertEquals("小李", text(laidOutRow(list, 0), R.id.title_tv));
        assertEquals("大伟", text(laidOutRow(list, 1), R.id.title_tv));
    }

    @Test
    public void pagedListLoadsTheNextPageOnPullUp() throws Exception {
        // Twelve blocked users against a first page of 10, so one more page of 2 remains.
        for (int i = 0; i < 12; i++) {
            backend.state.blacklistOf(me.t_id).add(backend.state.createUser("1370000000" + i).t_id);
        }
        SZBlackListActivity black = start(Robolectric.buildActivity(SZBlackListActivity.class));
        RecyclerView list = black.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        frame();
        long now = SystemClock.uptimeMillis();
        SmartRefreshLayout layout = black.findViewById(R.id.refreshLayout);
        // A press at y 2000 and a release at y 0 drag upward by 2000 pixels while the list sits at
        // its end, which makes the refresh layout load the next page.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> list.getAdapter().getItemCount() == 12);
        // With rows present the empty text stays hidden.
        assertEquals(View.GONE, black.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void blacklistShowsBlockedUsersAndUnblocks() throws Exception {
        backend.state.blacklistOf(me.t_id).add(rich.t_id);
        SZBlackListActivity black = start(Robolectric.buildActivity(SZBlackListActivity.class));
        RecyclerView list = black.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        frame();
        assertEquals("大伟", text(laidOutRow(list, 0), R.id.name_tv));
        // Removing the row unblocks rich in the backend and empties the list.
        laidOutRow(list, 0).findViewById(R.id.remove_tv).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(backend.state.blacklistOf(me.t_id).contains(rich.t_id));
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty_tv).getVisibility());
    }

    /** Gives count of gift giftId through the stand-in's gift endpoint rule (gold charged). */
    private void give(State.User from, State.User to, int giftId, int count) {
        // Finds the gift's price; if several gifts share the id the last one wins, and with no
        // match the price stays 0.
        int price = 0;
        for (JSONObject gift : backend.state.gifts) {
            if (gift.getIntValue("t_gift_id") == giftId) {
                price = gift.getIntValue("t_gift_gold");
            }
        }
        // Adds exactly the cost to the giver first, so the asserted charge cannot fail for lack of
        // gold.
        from.gold += price * count;
        assertTrue(backend.state.charge(from, to.t_id, "gift", price * count));
        // Tags the record just added with the gift id and count, which the gift pack and gift
        // lists show.
        backend.state.charges.get(backend.state.charges.size() - 1).fluentPut("giftId", giftId).put("giftNum", count);
    }

    private RecyclerView openFocus(int type) {
        // The type extra chooses the list: 1 for friends and 3 for fans.
        Intent intent = new Intent(app, SZMyFocusActivity.class).putExtra("type", type);
        return start(Robolectric.buildActivity(SZMyFocusActivity.class, intent)).findViewById(R.id.content_rv);
    }

    /** The info tab of an actor's page, opened as the list rows open it. */
    private View openActorInfoTab(int actorId) throws InterruptedException {
        // Builds the intent the app uses for an actor page.
        Intent intent = PauseConfig.createActorInfoIntent(app);
        intent.putExtra("actor_id", actorId);
        Activity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        ViewPager pager = page.findViewById(R.id.content_vp);
        // Waits for the first pager page and its close_rl to exist before returning it.
        await(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.close_rl) != null);
        // Clears intents started during loading, so a later awaitNext returns only what the test's
        // click starts.
        shadowOf(app).clearNextStartedActivities();
        return pager.getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first search that counts the root itself and returns the first view of the type,
        // or null when there is none.
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Robolectric tests drive the user-centre pages against an in-process backend. Each test seeds
 * backend.state for the signed-in user, starts a screen, polls with await until the asynchronous
 * load lands, then checks views, the backend's stored state or the requests it recorded. setUp
 * creates one user and signs them in before each test, and every test reuses that user through the
 * user field. Taps on entries are checked through the shadow application's queue of started
 * intents, and each getNextStartedActivity call removes the intent it returns. The helpers build
 * card JSON, find the mine tab's page and assert that a tap starts a given screen.
 */
package com.seltelor.lanveren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.MyCardAcitivity;
import com.seltelor.lanveren.activity.OrderActivty;
import com.seltelor.lanveren.activity.SZEditUserInfoActivity;
import com.seltelor.lanveren.activity.SZUpdateUserInfoActivity;
import com.seltelor.lanveren.activity.SecurityActivity;
import com.seltelor.lanveren.activity.TaskActivity;
import com.seltelor.lanveren.activity.UserLevelActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest extends AppTestBase {

    /**
     * Fresh for each test; tests change its fields before starting a screen so the backend serves
     * those values.
     */
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // createUser adds the user to the backend's state; the nickname below is what the pages
        // are expected to show.
        user = backend.state.createUser("13800138000");
        user.nickName = "小明";
        // Sign-in runs before any activity is built, so each screen starts with a stored login.
        signIn(user, 1);
    }

    @Test
    public void mineTabShowsTheUserCentreAndItsEntriesOpenTheirScreens() throws Exception {
        // Set before the activity is built because the page reads these values from the backend
        // while it loads.
        user.t_is_vip = 0;
        user.gold = 120;
        backend.state.anchorReview.put(user.t_id, 0);
        // Only the status-0 card counts toward the badge, so it reads 1 rather than 2; the cards
        // test below also puts status 2 in the expired list.
        backend.state.cards.put(user.t_id, new ArrayList<>(Arrays.asList(card(0, 1), card(2, 1))));
        View page = minePage(start(Robolectric.buildActivity(MainActivity.class)));
        TextView name = page.findViewById(R.id.tv_user_name);
        // The name arrives asynchronously, so an immediate assertion would race the load.
        await(() -> "小明".equals(name.getText().toString()));
        assertEquals("ID:" + user.t_id, text(page, R.id.tv_idcard));
        // The gold is stored as 120 but shown as "120.0", so the page formats it as a decimal.
        assertEquals("120.0", text(page, R.id.tv_gold));
        assertEquals("青铜", text(page, R.id.tv_level));
        await(() -> "1".equals(text(page, R.id.card_number_tv)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_number_tv).getVisibility());
        // The review entry of 0 for this user is what makes the anchor row show the actor_ing
        // text.
        await(() -> app.getString(R.string.actor_ing).equals(text(page, R.id.tv_anchor)));

        // Changing only the server copy and then pulling to refresh shows that the page reloads
        // from the backend rather than keeping its first values.
        backend.state.users.get(user.t_id).nickName = "小明明";
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> "小明明".equals(name.getText().toString()));

        // Each assertOpens removes one intent from the queue, so the taps and the checks must stay
        // in the same order.
        assertOpens(page, R.id.ll_task, TaskActivity.class);
        assertOpens(page, R.id.rl_level, UserLevelActivity.class);
        assertOpens(page, R.id.rlt_card, MyCardAcitivity.class);
        // The edit, security and anchor-form screens it opens come up.
        page.findViewById(R.id.iv_gai).performClick();
        // Starting each captured intent checks only that the screen comes up without failing;
        // there is no assertion on its content.
        start(Robolectric.buildActivity(SZEditUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
        page.findViewById(R.id.rlt_security).performClick();
        start(Robolectric.buildActivity(SecurityActivity.class, shadowOf(app).getNextStartedActivity()));
        page.findViewById(R.id.rlt_focus).performClick();
        start(Robolectric.buildActivity(SZUpdateUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void anAnchorGetsTheAnchorMinePage() throws Exception {
        // The role is set both on the server's user and in the saved login, so both copies say
        // anchor when MainActivity starts.
        user.t_role = 1;
        user.gold = 50;
        LanveRenUserInfo info = SharedPrefsHelper.getLoginUser(app);
        info.t_role = 1;
        SharedPrefsHelper.saveLoginUser(app, info);
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // The tap switches to the mine tab, and frame lets the fragment transaction run before the
        // fragments are scanned.
        main.findViewById(R.id.mine_ll).performClick();
        frame();
        View page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SZAnchorMineFragment) {
                page = fragment.getView();
            }
        }
        // Copied into an effectively final local so the await lambdas can capture it.
        View anchorPage = page;
        // A balance of 50 is shown as "50.0", the same decimal formatting as the user page.
        await(() -> "50.0".equals(text(anchorPage, R.id.tv_balance)));
        assertEquals("小明", text(anchorPage, R.id.tv_user_name));
        await(() -> app.getString(R.string.set_money).equals(text(anchorPage, R.id.tv_anchor)));
    }

    @Test
    public void dailyTaskRewardIsClaimedOnceAndGoOpensMatching() throws Exception {
        // The per-user progress map is created on first use; the test records progress 1 under key
        // 3 and later expects row 2 to offer the claim button.
        backend.state.taskProgress.computeIfAbsent(user.t_id, id -> new LinkedHashMap<>()).put(3, 1);
        TaskActivity tasks = start(Robolectric.buildActivity(TaskActivity.class));
        RecyclerView list = tasks.findViewById(R.id.content_rv);
        // Three tasks are expected once the list loads; frame then lays out the rows so laidOutRow
        // can reach them.
        await(() -> list.getAdapter().getItemCount() == 3);
        frame();
        View signIn = laidOutRow(list, 2);
        assertEquals("领取", text(signIn, R.id.tv_lq));
        signIn.findViewById(R.id.tv_lq).performClick();
        // The holder is looked up again on each poll because the row may be rebound after the
        // claim, so the earlier signIn view could be stale.
        await(() -> list.findViewHolderForAdapterPosition(2) != null
                && "已领取".equals(text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_lq)));
        // The claim leaves the user's backend gold at 5.
        assertEquals(5, backend.state.users.get(user.t_id).gold);

        // An unfinished chat task has nothing to claim and offers "去完成", which opens matching.
        View chat = laidOutRow(list, 1);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_lq).getVisibility());
        assertEquals("去完成", text(chat, R.id.tv_wc));
        chat.findViewById(R.id.tv_wc).performClick();
        // The "去完成" button starts OrderActivty, the screen the class's comments call matching.
        assertEquals(OrderActivty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userLevelShowsTheLevelTheWayToTheNextAndTheTables() throws Exception {
        // With a level value of 1500 the page shows level 2 with 3500 to go, which puts the next
        // level at 1500 + 3500 = 5000.
        backend.state.levelValue.put(user.t_id, 1500);
        UserLevelActivity level = start(Robolectric.buildActivity(UserLevelActivity.class));
        TextView title = level.findViewById(R.id.tv_user_level);
        await(() -> "用户等级2级".equals(title.getText().toString()));
        // The gold text is searched from the window's decor view, which covers the whole screen.
        assertEquals("至下一级：3500金币", text(level.getWindow().getDecorView(), R.id.tv_user_gold));
        assertEquals(3, ((RecyclerView) level.findViewById(R.id.user_rv)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) level.findViewById(R.id.user_level_rv)).getAdapter().getItemCount());
    }

    @Test
    public void cardsSplitIntoUsableAndExpiredAndAMatchCardOpensMatching() throws Exception {
        // Two status-0 cards (useType 3 and 1) and one status-2 card: 2 usable, 1 expired, so
        // "(2)" now and "(3)" in all.
        backend.state.cards.put(user.t_id, new ArrayList<>(Arrays.asList(card(0, 3), card(0, 1), card(2, 1))));
        MyCardAcitivity cards = start(Robolectric.buildActivity(MyCardAcitivity.class));
        RecyclerView usable = cards.findViewById(R.id.rv_card);
        await(() -> usable.getAdapter().getItemCount() == 2);
        assertEquals(1, ((RecyclerView) cards.findViewById(R.id.rv_old_card)).getAdapter().getItemCount());
        assertEquals("(2)", text(cards.getWindow().getDecorView(), R.id.tv_now));
        assertEquals("(3)", text(cards.getWindow().getDecorView(), R.id.tv_all));
        frame();
        // In the order seeded, row 0 is the useType 3 card and starts nothing, while row 1 is the
        // useType 1 card and opens matching.
        laidOutRow(usable, 0).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        laidOutRow(usable, 1).performClick();
        assertEquals(OrderActivty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redPacketsShowTheirCountAndOpeningThemClearsBothMarks() throws Exception {
        // Two packets worth 10 and 20: the badge reads 2 and opening them adds 10 + 20 = 30 gold.
        backend.state.redPackets.put(user.t_id, new ArrayList<>(Arrays.asList(10, 20)));
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        View page = minePage(main);
        await(() -> "2".equals(text(page, R.id.red_number_tv)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.red_number_tv).getVisibility());
        // This second mark sits on the main activity rather than on the page, so it is looked up
        // from main.
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_small_iv).getVisibility());

        page.findViewById(R.id.rlt_red).performClick();
        // getLatestDialog returns the dialog shown last, which here is the one the tap just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.count_tv)).getText().toString());
        dialog.findViewById(R.id.open_iv).performClick();
        // Opening the packets clears both marks, credits the gold and removes the user's packet
        // entry from the backend.
        await(() -> page.findViewById(R.id.red_number_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.red_small_iv).getVisibility());
        assertEquals(30, backend.state.users.get(user.t_id).gold);
        assertFalse(backend.state.redPackets.containsKey(user.t_id));

        // With none left, a tap says so and opens no dialog.
        page.findViewById(R.id.rlt_red).performClick();
        // The latest dialog being the same instance shows that the second tap opened no new one.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void chatSwitchIsStoredByTheServerAndTheCameraSwitchFlipsItsPref() throws Exception {
        View page = minePage(start(Robolectric.buildActivity(MainActivity.class)));
        View video = page.findViewById(R.id.iv_switch_voice);
        // The switch state comes after the index request, so the wait needs both the request and
        // the selected state.
        await(() -> backend.last("/api/app/index.html") != null && video.isSelected());
        video.performClick();
        await(() -> !video.isSelected());
        assertEquals(0, (int) backend.state.chatSwitches.get(user.t_id).get(0));
        // Switching off sends chatType "0", and the backend stores 0 as the first entry of the
        // user's switch list.
        assertEquals("0", backend.last("/api/app/setUpChatSwitch.html").string("chatType"));
        video.performClick();
        await(video::isSelected);
        assertEquals(1, (int) backend.state.chatSwitches.get(user.t_id).get(0));

        // The camera switch starts on and flips its pref and the call's mute flag together.
        View camera = page.findViewById(R.id.iv_switch_video);
        assertTrue(camera.isSelected());
        camera.performClick();
        assertFalse(camera.isSelected());
        // The camera pref is read with a default of 1, so the 0 here is a value actually written
        // by the tap.
        assertEquals(0, (int) SharedPrefsHelper.getInt2(app, "cammer", 1));
        assertTrue(SharedPrefsHelper.isMuted(app));
        camera.performClick();
        assertTrue(camera.isSelected());
        assertEquals(1, (int) SharedPrefsHelper.getInt2(app, "cammer", 1));
        assertFalse(SharedPrefsHelper.isMuted(app));
    }

    /**
     * Builds one card; JSONObject(true) makes fastjson keep insertion order. Only status and
     * useType vary between cards.
     */
    private static JSONObject card(int status, int useType) {
        JSONObject card = new JSONObject(true);
        card.put("title", "视频体验卡");
        card.put("validity", "2099-12-31");
        card.put("remark", "匹配时自动使用");
        card.put("status", status);
        card.put("useType", useType);
        return card;
    }

    /** Shows the mine tab and gives its page. */
    private static View minePage(MainActivity main) {
        // Passes the user page's fragment class to the shared overload.
        return minePage(main, SZNewMineFragment.class);
    }

    /**
     * Taps the view with the given id and checks that the next started intent targets the given
     * screen class.
     */
    private void assertOpens(View page, int id, Class<?> screen) {
        page.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}

package com.seltelor.lanveren.pause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.seltelor.lanveren.pause.swipefriends.SZSwipeFlingAdapterView;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.chat.net.BackendRedirect;
import backend.Backend;
import backend.State;
import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    private static final int PAGE_MEET = 1;
    private static final int PAGE_MESSAGE = 4;
    private static final int PAGE_MINE = 5;

    private Backend backend;
    private Application app;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        PauseConfig.setPauseEnabled(true);
        resetClickGuard();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendRedirect.PROPERTY);
        backend.stop();
        PauseConfig.setPauseEnabled(true);
    }

    @Test
    public void launcherInPauseModeOpensThePauseHomeWhoseTabsSwitchPages() throws Exception {
        signIn("0");
        backend.state.config.put("t_showAction", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent next = awaitNext();
        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());

        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class, next));
        ViewPager pager = home.findViewById(R.id.content_vp);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.pause_home_tv).isSelected());
        click(home, R.id.pause_mine_tv);
        assertEquals(PAGE_MINE, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.pause_mine_tv).isSelected());
        assertFalse(home.findViewById(R.id.pause_home_tv).isSelected());
    }

    @Test
    public void aReviewUserGetsThePauseHomeEvenWhenTheServerTurnsPauseOff() throws Exception {
        signIn("1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent next = awaitNext();
        assertFalse(PauseConfig.shouldUsePauseActivity());
        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightSwipeFollowsTapOpensThePauseActorPageAndChatOpensTheLocalChat() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        SZSwipeFlingAdapterView cards = home.findViewById(R.id.swipe_view);
        await(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        State.User first = anchor(((com.seltelor.lanveren.bean.SZGirlListBean) cards.getAdapter().getItem(0)).t_id);
        int before = cards.getAdapter().getCount();

        drag(topCard(cards), cards.getWidth() / 2f);
        await(() -> backend.state.followsOf(user.t_id).contains(first.t_id));
        assertEquals(before - 1, cards.getAdapter().getCount());
        assertEquals("关注了" + first.nickName, ShadowToast.getTextOfLatestToast());

        View top = topCard(cards);
        int topId = ((com.seltelor.lanveren.bean.SZGirlListBean) cards.getAdapter().getItem(0)).t_id;
        drag(top, 0);
        Intent actor = shadowOf(app).getNextStartedActivity();
        assertEquals(SZPauseActorInfoOneActivity.class.getName(), actor.getComponent().getClassName());
        assertEquals(topId, actor.getIntExtra("actor_id", -1));

        top.findViewById(R.id.chat_her_tv).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(topId), chat.getStringExtra("id"));
    }

    @Test
    public void leftSwipePassesWithoutFollowing() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        SZSwipeFlingAdapterView cards = home.findViewById(R.id.swipe_view);
        await(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        int before = cards.getAdapter().getCount();
        drag(topCard(cards), -cards.getWidth() / 2f);
        frame();
        assertEquals(before - 1, cards.getAdapter().getCount());
        assertTrue(backend.state.followsOf(user.t_id).isEmpty());
    }

    @Test
    public void localChatKeepsTheConversationTheMessageTabListsItAndReportOpensTheReportPage() throws Exception {
        signIn("0");
        Intent open = new Intent(app, MineChatActivity.class)
                .putExtra("name", "小雨").putExtra("id", "10021").putExtra("img", "");
        MineChatActivity chat = start(Robolectric.buildActivity(MineChatActivity.class, open));
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好");
        click(chat, R.id.btn_send);
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        List<SZMessageBean> stored = SharedPrefsHelper.getImMessageList();
        assertEquals(1, stored.size());
        assertEquals("10021", stored.get(0).t_id);
        assertEquals("你好", stored.get(0).lastMessage);

        // Opened again, the chat shows its history.
        MineChatActivity again = start(Robolectric.buildActivity(MineChatActivity.class, open));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());

        click(again, R.id.more);
        clickText(ShadowDialog.getLatestDialog(), "举报");
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SZReportActivity.class.getName(), report.getComponent().getClassName());

        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_message_tv);
        ViewPager pager = home.findViewById(R.id.content_vp);
        RecyclerView list = pageView(pager, PAGE_MESSAGE).findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        frame();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小雨", ((TextView) row.findViewById(R.id.nick_tv)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        row.performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("10021", reopen.getStringExtra("id"));
    }

    @Test
    public void mineShowsTheProfileAndDeletingTheAccountReturnsToTheLandingPage() throws Exception {
        signIn("0");
        user.nickName = "阿明";
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_mine_tv);
        View mine = pageView(home.findViewById(R.id.content_vp), PAGE_MINE);
        TextView nick = mine.findViewById(R.id.nick_name_tv);
        await(() -> "阿明".equals(nick.getText().toString()));

        mine.findViewById(R.id.cancellation_account).performClick();
        frame();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Intent next = awaitNext();
        assertEquals(SZScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(backend.state.users.containsKey(user.t_id));
    }

    private void signIn(String review) {
        user = backend.state.createUser("13800138000");
        user.t_sex = 1;
        user.review = review;
        LanveRenUserInfo info = new LanveRenUserInfo();
        info.t_id = user.t_id;
        info.t_token = user.token;
        info.t_sex = 1;
        info.review = review;
        SharedPrefsHelper.saveLoginUser(app, info);
    }

    private State.User anchor(int id) {
        return backend.state.user(id);
    }

    private static View topCard(SZSwipeFlingAdapterView cards) {
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    /** A finger on the card moved by dx and lifted; 0 is a tap. */
    private static void drag(View card, float dx) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        if (dx != 0) {
            card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        frame();
    }

    /** The root view of a pager page, found by its fragment's place in the adapter. */
    private static View pageView(ViewPager pager, int page) {
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView();
    }

    private static void clickText(Dialog dialog, String text) {
        View found = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        found.performClick();
        frame();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void resetClickGuard() throws Exception {
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
    }

    private static <T extends Activity> T start(ActivityController<T> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        frame();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            frame();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("not reached in time");
    }

    private Intent awaitNext() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            frame();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen started");
    }
}

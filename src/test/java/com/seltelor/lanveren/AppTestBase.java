package com.seltelor.lanveren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.chat.net.BackendRedirect;
import backend.Backend;
import backend.State;
import butterknife.internal.DebouncingOnClickListener;

/**
 * What the screen tests share: the backend stand-in the app is sent to, frames run only as the
 * clock moves, pause mode off, and the helpers that start screens, click and wait.
 */
public abstract class AppTestBase {

    protected Backend backend;
    protected Application app;
    /** How many steps await waits for its condition. */
    protected int awaitRounds = 200;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start();
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        freshLocalBroadcasts();
        appMode();
    }

    /**
     * The socket's in-app broadcasts go through a static LocalBroadcastManager, whose handler and
     * receivers would stay those of the test that made it.
     */
    public static void freshLocalBroadcasts() throws Exception {
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
    }

    /** Frames run only as the clock moves, pause mode is off and no click is held back. */
    protected void appMode() throws Exception {
        // The landing page's strip scrolls without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        PauseConfig.setPauseEnabled(false);
        clickGuardOff();
    }

    @After
    public void stopBackend() {
        System.clearProperty(BackendRedirect.PROPERTY);
        backend.stop();
    }

    /**
     * Lets butterknife's click guard go, so that a click is taken however soon after the last: it
     * re-arms through a post, and a test that ends right after a click leaves it closed, since
     * that post dies with the old looper.
     */
    protected static void clickGuardOff() throws Exception {
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
    }

    /** What the app keeps of a signed-in user: id, token and this sex. */
    protected static LanveRenUserInfo login(State.User user, int sex) {
        LanveRenUserInfo info = new LanveRenUserInfo();
        info.t_id = user.t_id;
        info.t_token = user.token;
        info.t_sex = sex;
        return info;
    }

    /** Signs the user in with this sex, as a login leaves it. */
    protected LanveRenUserInfo signIn(State.User user, int sex) {
        LanveRenUserInfo info = login(user, sex);
        SharedPrefsHelper.saveLoginUser(app, info);
        return info;
    }

    /** Goes from the launcher through the splash, which is then closed, to the main screen. */
    protected MainActivity launchToMain() throws InterruptedException {
        return launchTo(MainActivity.class);
    }

    /** Goes from the launcher in pause mode (the server's t_showAction off) to the pause home. */
    protected SZPauseActivity launchToPause() throws InterruptedException {
        backend.state.config.put("t_showAction", false);
        return launchToPauseHome();
    }

    /**
     * Goes from the launcher through the splash, which is then closed, to the pause home, where
     * pause mode or a review user (review "1") is sent.
     */
    protected SZPauseActivity launchToPauseHome() throws InterruptedException {
        return launchTo(SZPauseActivity.class);
    }

    /** Starts the launcher's splash, then the screen it sends to, and closes the splash. */
    private <T extends Activity> T launchTo(Class<T> home) throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch);
        start(splash);
        T screen = start(Robolectric.buildActivity(home, awaitNext()));
        splash.pause().stop().destroy();
        return screen;
    }

    /** Shows the mine tab and gives its page. */
    protected static View minePage(MainActivity main, Class<? extends Fragment> type) {
        main.findViewById(R.id.mine_ll).performClick();
        frame();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no mine page");
    }

    /** The list of the main screen's first (home) page. */
    protected static RecyclerView homeList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.content_vp);
        return pager.getChildAt(0).findViewById(R.id.content_rv);
    }

    /** A pull up past the trigger distance, as a finger at the end of the list does. */
    protected static void pullUp(SmartRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The view under this one showing exactly this text, or null. */
    protected static View findText(View view, String text) {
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

    /**
     * The row at this position once the list has laid it out: an answer that changes the list
     * leaves its rows unbound until the next layout.
     */
    protected View laidOutRow(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the screen and runs its first frames (views attach there). */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    /**
     * Moves the clock by one frame: a layout pass holds back posted work (HTTP answers, the
     * click guard) until the frame runs.
     */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A finger drags the picker list down by this many rows, slowly, and lifts. */
    protected static void dragRows(RecyclerView list, int rows) {
        int dy = rows * list.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    /** Clicks the view and runs a step (the click guard re-arms there). */
    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        step();
    }

    /** What the waits run between their looks: a frame. */
    protected void step() {
        frame();
    }

    /** Runs steps until the HTTP answers have done what is awaited. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < awaitRounds; i++) {
            step();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(60);
        }
        fail("not reached in time");
    }

    protected void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs steps until a screen is started and gives its intent. */
    protected Intent awaitNext() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(60);
        }
        throw new AssertionError("no screen started");
    }
}

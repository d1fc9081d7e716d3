/*
 * Runs SplashActivity and checks which screen it starts next. On a fresh install that is the
 * landing login; for a saved user with t_sex 2 it is the gender chooser; when the backend config
 * sets t_showAction to false it is the pause home. The fresh-install test also checks what the
 * splash copies from the getAppConfig reply into SharedPrefsHelper. Pause mode starts on for every
 * test, and each step idles the main looper so the config request and the next start can complete
 * inside awaitNext.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /** A fresh process starts in pause mode until the config says otherwise. */
    @Override
    protected void appMode() {
        PauseConfig.setPauseEnabled(true);
    }

    /** Frames run as the main looper idles. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshInstallStoresTheConfigAndLandsOnTheLoginPage() throws Exception {
        // The launch intent is resolved from the manifest, which proves SplashActivity is the
        // launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Intent next = launchAndAwaitNext(launch);

        assertEquals(SZScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(backend.last("/api/app/getAppConfig.html"));
        // These values are copied from the backend's default config reply into preferences.
        assertEquals("wx0000000000000000", SharedPrefsHelper.getWxId(app));
        assertEquals("1", SharedPrefsHelper.getString2(app, "videoChatType", ""));
        assertEquals("kefu001", SharedPrefsHelper.getString2(app, "serviceWechat", ""));
        assertTrue(SharedPrefsHelper.isReverStatus(app));
    }

    @Test
    public void signedInUserWithoutAGenderChoosesOne() throws Exception {
        signIn();

        Intent next = launchAndAwaitNext(new Intent(app, SplashActivity.class));

        assertEquals(SZChooseGenderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reviewModeSendsASignedInUserToThePauseHome() throws Exception {
        // The config is changed before launch so that the splash reads it in its first request.
        backend.state.config.put("t_showAction", false);
        signIn();

        Intent next = launchAndAwaitNext(new Intent(app, SplashActivity.class));

        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());
        // The pause flag stays on after this launch.
        assertTrue(PauseConfig.shouldUsePauseActivity());
    }

    private void signIn() {
        LanveRenUserInfo user = new LanveRenUserInfo();
        // The saved user has an id, a token and t_sex 2, with review "0".
        user.t_id = 10001;
        user.t_sex = 2;
        user.t_token = "token-10001";
        user.review = "0";
        SharedPrefsHelper.saveLoginUser(app, user);
    }

    /** Starts the screen, then idles the main looper until it starts the next one. */
    private Intent launchAndAwaitNext(Intent intent) throws InterruptedException {
        // setup runs create, start and resume; the controller is discarded because only the
        // started intent matters.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return awaitNext();
    }
}

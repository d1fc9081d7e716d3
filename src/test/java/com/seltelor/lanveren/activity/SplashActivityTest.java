package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.net.BackendRedirect;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        // A fresh process starts in pause mode until the config says otherwise.
        PauseConfig.setPauseEnabled(true);
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendRedirect.PROPERTY);
        backend.stop();
    }

    @Test
    public void freshInstallStoresTheConfigAndLandsOnTheLoginPage() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Intent next = launchAndAwaitNext(launch);

        assertEquals(SZScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(backend.last("/api/app/getAppConfig.html"));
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
        backend.state.config.put("t_showAction", false);
        signIn();

        Intent next = launchAndAwaitNext(new Intent(app, SplashActivity.class));

        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PauseConfig.shouldUsePauseActivity());
    }

    private void signIn() {
        LanveRenUserInfo user = new LanveRenUserInfo();
        user.t_id = 10001;
        user.t_sex = 2;
        user.t_token = "token-10001";
        user.review = "0";
        SharedPrefsHelper.saveLoginUser(app, user);
    }

    /** Starts the screen, then idles the main looper until it starts the next one. */
    private Intent launchAndAwaitNext(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(60);
        }
        throw new AssertionError("the splash started no screen");
    }
}

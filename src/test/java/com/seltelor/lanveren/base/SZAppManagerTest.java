/*
 * Checks how the app manager's user-centre fetch handles the server's answer, using Robolectric
 * and a local backend whose URL reaches the app through a system property. Each test stores a
 * signed-in user in shared preferences and in the manager, starts the fetch, waits for the backend
 * to record the request, then idles the main looper until the expected effect appears. One test
 * checks the request's sign-in fields and that the server's VIP flag reaches both the in-memory
 * user and the stored one. The other sends a token different from the one the backend issued and
 * expects a full sign-out to the login screen.
 */
package com.seltelor.lanveren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.net.BackendRedirect;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class SZAppManagerTest {

    private Backend backend;
    /**
     * Process-wide singleton shared by both tests, so each test overwrites its user through
     * signIn.
     */
    private SZAppManager app;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        // Set before any fetch so the app's requests reach this backend, and cleared in tearDown
        // so no later test inherits it.
        System.setProperty(BackendRedirect.PROPERTY, backend.url());
        app = SZAppManager.getInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendRedirect.PROPERTY);
        backend.stop();
    }

    @Test
    public void userCenterBringsTheVipTheServerGranted() throws Exception {
        State.User user = backend.state.createUser("13800000001");
        signIn(user.t_id, user.token);
        backend.state.user(user.t_id).t_is_vip = 0;

        app.fetchUserCenter();
        // Returns as soon as the request is recorded, but the answer may still be on its way, so
        // the loop below keeps idling.
        Backend.Request request = waitFor("/api/app/index.html");
        // Up to 250 rounds of idling plus a 20 ms sleep, about five seconds, until the flag from
        // the answer is applied.
        for (int i = 0; i < 250 && app.getUserInfo().t_is_vip != 0; i++) {
            idle();
        }

        assertEquals(String.valueOf(user.t_id), request.string("tokenId"));
        assertEquals(user.token, request.string("t_token"));
        assertEquals("com.xbywyltjy.ag", request.headers.get("packetId"));
        assertEquals(0, app.getUserInfo().t_is_vip);
        // The flag must also be written back to preferences, not only to the in-memory user.
        assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_is_vip);
    }

    @Test
    public void aRejectedTokenSignsTheUserOutToTheLandingPage() throws Exception {
        State.User user = backend.state.createUser("13800000002");
        // Differs from user.token, so the backend rejects it.
        signIn(user.t_id, "stale-token");

        app.fetchUserCenter();
        waitFor("/api/app/index.html");
        Intent next = null;
        // Polls because the redirect to the login screen is started only after the answer arrives
        // on the main looper.
        for (int i = 0; i < 250 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals("com.seltelor.lanveren.activity.SZScrollLoginActivity", next.getComponent().getClassName());
        // A sign-out leaves id 0 in memory and in preferences, and an empty token.
        assertEquals(0, app.getUserInfo().t_id);
        assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_id);
        assertEquals("", app.getToken());
    }

    private void signIn(int id, String token) {
        LanveRenUserInfo info = new LanveRenUserInfo();
        info.t_id = id;
        info.t_token = token;
        info.t_sex = 1;
        SharedPrefsHelper.saveLoginUser(app, info);
        app.setUserInfo(info);
    }

    /**
     * Fails with an AssertionError naming the path if nothing arrives within 250 rounds, about
     * five seconds.
     */
    private Backend.Request waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Backend.Request request = backend.last(path);
            if (request != null) {
                return request;
            }
            idle();
        }
        throw new AssertionError("no request to " + path);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives network threads time to progress before the next check.
        Thread.sleep(20);
    }
}

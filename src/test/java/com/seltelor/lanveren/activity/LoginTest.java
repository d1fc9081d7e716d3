/*
 * Drives the login screens under Robolectric against the backend that AppTestBase holds, then
 * checks both the UI (toasts, button text, dialogs, started intents) and backend.state afterwards.
 * The tests chain screens by hand: each test builds an activity, types into its views, clicks,
 * reads the next started intent, and builds the screen that intent names. Steps that depend on
 * time, such as the send-code countdown, are moved forward with the main Looper's idleFor. The
 * first test expects backend.state.users to start empty, so it relies on no user being left over
 * from another test.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * An 11-digit number used as the account key in backend.state: in smsCodes, createUser and
     * userByPhone.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void smsLoginSendsACodeAndSignsANewUserUpForGenderChoice() throws Exception {
        // From the launcher: the splash reads the config (pause off) and opens the landing page.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent toLanding = awaitNext();
        assertEquals(SZScrollLoginActivity.class.getName(), toLanding.getComponent().getClassName());
        // The controller is kept so the landing page can be driven through pause, stop and destroy
        // once it has handed off.
        ActivityController<SZScrollLoginActivity> landing = Robolectric.buildActivity(SZScrollLoginActivity.class, toLanding);
        start(landing);
        ((CheckBox) landing.get().findViewById(R.id.ck)).setChecked(true);
        click(landing.get(), R.id.phone_tv);
        // getNextStartedActivity is read right after the click, with no await, so the phone-login
        // screen is expected to start without waiting on the backend.
        Intent phoneLogin = shadowOf(app).getNextStartedActivity();
        // Only the phone-login screen stays alive from here on.
        landing.pause().stop().destroy();
        assertEquals(NewPhoneLoginActivity.class.getName(), phoneLogin.getComponent().getClassName());
        NewPhoneLoginActivity screen = start(Robolectric.buildActivity(NewPhoneLoginActivity.class, phoneLogin));
        EditText mobile = screen.findViewById(R.id.mobile_et);
        TextView send = screen.findViewById(R.id.send_verify_tv);

        // The first attempt uses a number that fails the format check. The toast is read straight
        // after the click and smsCodes stays empty, so this check runs before any request is sent.
        mobile.setText("12345678901");
        click(screen, R.id.send_verify_tv);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state.smsCodes.isEmpty());

        // A code is sent and the button waits 60 s.
        mobile.setText(PHONE);
        click(screen, R.id.send_verify_tv);
        awaitToast("验证码已发送，请注意查收");
        String code = backend.state.smsCodes.get(PHONE);
        // After 1 s of looper time the label shows 59 seconds left. After 60 s more (61 s in all)
        // it is back to its idle text and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        EditText codeEt = screen.findViewById(R.id.code_et);
        // This always picks a code that differs from the real one: 000000 is typed unless the real
        // code is 000000, in which case 111111 is typed.
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.login_tv);
        awaitToast("验证码错误");
        // A rejected code must not create an account.
        assertTrue(backend.state.users.isEmpty());

        codeEt.setText(code);
        click(screen, R.id.login_tv);
        // A first login with the right code creates the user and opens gender choice. The test
        // expects the new user's t_sex to be 2 and the saved login token to equal the backend's
        // token.
        assertEquals(SZChooseGenderActivity.class.getName(), awaitNext().getComponent().getClassName());
        State.User user = backend.state.userByPhone(PHONE);
        assertEquals(2, user.t_sex);
        assertEquals(user.token, SharedPrefsHelper.getLoginUser(app).t_token);
        // The login carries the address the IP lookup answered.
        assertEquals("127.0.0.1", backend.last("/api/app/login.html").string("ip"));
    }

    @Test
    public void smsLoginOfAClosedAccountShowsTheClosedDialog() throws Exception {
        // The account already exists with a closed reason. The code is put straight into smsCodes,
        // so this test skips the send step.
        backend.state.createUser(PHONE).closedReason = "账号已被封禁";
        backend.state.smsCodes.put(PHONE, "123456");
        // The screen is built without an intent; the number and code are typed in.
        NewPhoneLoginActivity screen = start(Robolectric.buildActivity(NewPhoneLoginActivity.class));
        ((EditText) screen.findViewById(R.id.mobile_et)).setText(PHONE);
        ((EditText) screen.findViewById(R.id.code_et)).setText("123456");
        click(screen, R.id.login_tv);

        // Login is answered asynchronously, so this polls until the latest dialog is one that has
        // des_tv.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.des_tv) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView des = ShadowDialog.getLatestDialog().findViewById(R.id.des_tv);
        assertEquals("账号已被封禁", des.getText().toString());
        // A closed account must not lead to any further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordLoginChecksLengthAndPasswordThenOpensMain() throws Exception {
        // An existing user with a known password and t_sex 1. The test expects this user to go
        // straight to MainActivity with no gender step.
        State.User user = backend.state.createUser(PHONE);
        user.password = "secret12";
        user.t_sex = 1;
        NewPhoneLoginActivity phoneScreen = start(Robolectric.buildActivity(NewPhoneLoginActivity.class));
        ((EditText) phoneScreen.findViewById(R.id.mobile_et)).setText(PHONE);
        // The password link carries the typed number over, as the next assertion checks.
        click(phoneScreen, R.id.password_small_tvs);
        NewPasswordLoginActivity screen = start(Robolectric.buildActivity(NewPasswordLoginActivity.class,
                shadowOf(app).getNextStartedActivity()));
        assertEquals(PHONE, ((EditText) screen.findViewById(R.id.mobile_et)).getText().toString());
        // On this screen code_et holds the password.
        EditText password = screen.findViewById(R.id.code_et);

        // Five characters fall below the 6 to 16 range. No userLogin request is recorded, so
        // length is checked before anything is sent.
        password.setText("12345");
        click(screen, R.id.login_tv);
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/app/userLogin.html"));

        // This differs from the stored password only in its last character, and the server refuses
        // it.
        password.setText("secret13");
        click(screen, R.id.login_tv);
        awaitToast("手机号或密码错误");

        password.setText("secret12");
        click(screen, R.id.login_tv);
        assertEquals(MainActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(user.t_id, SharedPrefsHelper.getLoginUser(app).t_id);
    }

    @Test
    public void touristLoginInPauseModeOpensThePauseHome() throws Exception {
        // Pause mode is switched on before the landing page is built.
        PauseConfig.setPauseEnabled(true);
        SZScrollLoginActivity landing = start(Robolectric.buildActivity(SZScrollLoginActivity.class));
        ((CheckBox) landing.findViewById(R.id.ck)).setChecked(true);
        click(landing, R.id.yk_tv);

        assertEquals(SZPauseActivity.class.getName(), awaitNext().getComponent().getClassName());
        // The test creates no user itself, so the only user in users is the tourist.
        State.User tourist = backend.state.users.values().iterator().next();
        assertEquals("", tourist.phone);
        assertEquals(tourist.token, SharedPrefsHelper.getLoginUser(app).t_token);
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppSaysItIsNotInstalled() {
        // A WeChat app id is saved before the landing page is built. The Robolectric package
        // manager has no WeChat app installed, so the test expects the not-installed toast and no
        // started screen.
        SharedPrefsHelper.saveWxId(app, "wx0000000000000000");
        SZScrollLoginActivity landing = start(Robolectric.buildActivity(SZScrollLoginActivity.class));
        ((CheckBox) landing.findViewById(R.id.ck)).setChecked(true);
        click(landing, R.id.we_chat_tv);

        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

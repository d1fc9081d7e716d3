/*
 * Drives the account screens through the helpers of AppTestBase. It covers registration from the
 * pause-mode login, password reset from the password login, choosing a gender, and the agreement
 * links on the landing page's dialog. Each test builds an activity from the intent that the
 * previous screen fired, then checks the toasts and the backend state: SMS codes, user records and
 * recorded requests. The overrides turn pause mode off and make every step idle the main looper
 * once, so awaitNext and awaitToast can wait for replies that arrive on that looper.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.PauseLoginActivity;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConstants;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterGenderAgreementTest extends AppTestBase {

    /**
     * Every code lookup goes through this eleven-digit number; sendCode first types a seven-digit
     * one so the format check fires before the real request.
     */
    private static final String PHONE = "13900139000";

    @Test
    public void registerStoresTheAccountAndPasswordLoginThenWorks() throws Exception {
        // The register link is on the pause-mode login. Robolectric records started activities
        // instead of launching them, so the recorded intent is handed to a new controller.
        PauseLoginActivity login = start(Robolectric.buildActivity(PauseLoginActivity.class));
        click(login, R.id.register_tv);
        SZRegisterActivity screen = start(Robolectric.buildActivity(SZRegisterActivity.class,
                shadowOf(app).getNextStartedActivity()));
        // The same SZRegisterActivity serves both flows; the title tells them apart, and the reset
        // test expects a different one.
        assertEquals("注册", ((TextView) screen.findViewById(R.id.middle_title)).getText().toString());

        sendCode(screen);
        ((EditText) screen.findViewById(R.id.code_et)).setText(backend.state.smsCodes.get(PHONE));
        EditText password = screen.findViewById(R.id.pass_code_et);
        // Five characters is one short of the six-character minimum named in the toast. Validation
        // stops the click before any request, so backend.last finds no register call.
        password.setText("12345");
        click(screen, R.id.confirm_tv);
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/app/register.html"));

        // Eight characters falls inside the 6 to 16 range, so this click reaches the server.
        password.setText("secret12");
        click(screen, R.id.confirm_tv);
        Intent next = awaitNext();
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // The backend record holds the plain password that the login below types back in.
        assertEquals("secret12", backend.state.userByPhone(PHONE).password);

        // The password login opens with the phone filled in, and the new account signs in.
        assertEquals(NewPasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from next keeps its extras, and the phone field is filled from them.
        NewPasswordLoginActivity passwordLogin = start(Robolectric.buildActivity(NewPasswordLoginActivity.class, next));
        assertEquals(PHONE, ((EditText) passwordLogin.findViewById(R.id.mobile_et)).getText().toString());
        ((EditText) passwordLogin.findViewById(R.id.code_et)).setText("secret12");
        click(passwordLogin, R.id.login_tv);
        // A freshly registered account lands on the gender chooser rather than the home page.
        assertEquals(SZChooseGenderActivity.class.getName(), awaitNext().getComponent().getClassName());

        // A second register of the same phone is refused.
        SZRegisterActivity again = start(Robolectric.buildActivity(SZRegisterActivity.class,
                new Intent(app, SZRegisterActivity.class).putExtra("join_type", 0)));
        sendCode(again);
        ((EditText) again.findViewById(R.id.code_et)).setText(backend.state.smsCodes.get(PHONE));
        ((EditText) again.findViewById(R.id.pass_code_et)).setText("other123");
        click(again, R.id.confirm_tv);
        // The refusal comes from the server reply, so the test waits for the toast, and the stored
        // password stays the first one.
        awaitToast("该手机号已注册");
        assertEquals("secret12", backend.state.userByPhone(PHONE).password);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // createUser returns the live record, so the old password is set in place before the
        // screen opens.
        backend.state.createUser(PHONE).password = "oldpass1";
        NewPasswordLoginActivity login = start(Robolectric.buildActivity(NewPasswordLoginActivity.class));
        click(login, R.id.password_tv);
        SZRegisterActivity screen = start(Robolectric.buildActivity(SZRegisterActivity.class,
                shadowOf(app).getNextStartedActivity()));
        assertEquals("忘记密码", ((TextView) screen.findViewById(R.id.middle_title)).getText().toString());

        sendCode(screen);
        EditText code = screen.findViewById(R.id.code_et);
        String sent = backend.state.smsCodes.get(PHONE);
        // Picks a six-digit code that cannot match the one sent: if sent is "000000" the test
        // types "111111", otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.pass_code_et)).setText("newpass1");
        click(screen, R.id.confirm_tv);
        awaitToast("验证码错误");
        // A wrong code changes nothing on the server.
        assertEquals("oldpass1", backend.state.userByPhone(PHONE).password);

        // Only the code changes here; the password field still holds newpass1 from before.
        code.setText(sent);
        click(screen, R.id.confirm_tv);
        Intent next = awaitNext();
        assertEquals("密码已重设，请登录", ShadowToast.getTextOfLatestToast());
        // A successful reset returns to the password login, not the home page.
        assertEquals(NewPasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newpass1", backend.state.userByPhone(PHONE).password);
    }

    @Test
    public void chosenGenderIsSavedAndTheHomePageOpens() throws Exception {
        // The saved login user carries the backend's id and token, which the gender update request
        // needs.
        State.User user = backend.state.createUser(PHONE);
        LanveRenUserInfo info = new LanveRenUserInfo();
        info.t_id = user.t_id;
        info.t_token = user.token;
        info.review = "0";
        SharedPrefsHelper.saveLoginUser(app, info);
        SZChooseGenderActivity screen = start(Robolectric.buildActivity(SZChooseGenderActivity.class));

        // right_text confirms the choice. With nothing chosen it only shows a toast, so no
        // updateSex request is recorded.
        click(screen, R.id.right_text);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/app/updateSex.html"));

        // Tapping girl and then boy shows the choice is exclusive: the last tap is selected and
        // the other is cleared.
        click(screen, R.id.girl_iv);
        click(screen, R.id.boy_iv);
        assertTrue(screen.findViewById(R.id.boy_iv).isSelected());
        assertFalse(screen.findViewById(R.id.girl_iv).isSelected());
        click(screen, R.id.right_text);
        assertEquals(MainActivity.class.getName(), awaitNext().getComponent().getClassName());
        // Boy is saved as t_sex 1 in both the backend record and the saved login user.
        assertEquals(1, user.t_sex);
        assertEquals(1, SharedPrefsHelper.getLoginUser(app).t_sex);
    }

    @Test
    public void agreementLinksOpenTheWebPageWithTheirTitle() throws Exception {
        // The landing page's strip scrolls without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        SZScrollLoginActivity landing = start(Robolectric.buildActivity(SZScrollLoginActivity.class));
        // The dialog is found by its tag after start, so it is already showing when the landing
        // page opens.
        DialogFragment dialog = (DialogFragment) landing.getSupportFragmentManager().findFragmentByTag("CloseYoungModeDialog");
        // The dialog has its own window, so its buttons are found through its decor view, not
        // through the activity.
        View dialogView = dialog.getDialog().getWindow().getDecorView();

        dialogView.findViewById(R.id.privacy_tv).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(SZCommonWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppConstants.userPrivacyUrl, privacy.getStringExtra("url"));
        // Confirm dismisses the dialog. Moving the paused clock 100 ms lets the queued removal run
        // before isAdded is checked.
        dialogView.findViewById(R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isAdded());

        click(landing, R.id.agree_tv);
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConstants.userAgreementUrl, agreement.getStringExtra("url"));
        // The web page reads both the URL and the title from the agreement intent.
        SZCommonWebViewActivity page = start(Robolectric.buildActivity(SZCommonWebViewActivity.class, agreement));
        TextView title = page.findViewById(R.id.middle_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("用户协议", title.getText().toString());
        WebView webView = page.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the URL it was asked to load without rendering it.
        assertEquals(AppConstants.userAgreementUrl, shadowOf(webView).getLastLoadedUrl());
    }

    /** Types the phone (after a malformed one is refused) and has the stand-in send a code. */
    private void sendCode(SZRegisterActivity screen) throws InterruptedException {
        EditText mobile = screen.findViewById(R.id.mobile_et);
        mobile.setText("1234567");
        click(screen, R.id.send_verify_tv);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        mobile.setText(PHONE);
        click(screen, R.id.send_verify_tv);
        awaitToast("验证码已发送，请注意查收");
        // After a successful send the button stays disabled, so a second sendCode on the same
        // screen would fail here; each call in this file uses a fresh screen.
        assertFalse(screen.findViewById(R.id.send_verify_tv).isEnabled());
    }

    /** Pause mode is off (frames run as the main looper idles, see step). */
    @Override
    protected void appMode() {
        PauseConfig.setPauseEnabled(false);
    }

    /** Lets the main looper run (the click guard re-arms there, HTTP answers come in). */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

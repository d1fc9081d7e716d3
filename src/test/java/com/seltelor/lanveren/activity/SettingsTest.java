/*
 * Covers the settings reached from the mine tab of MainActivity. This includes the sound and
 * vibrate switches, cache size and clearing, the version check, logout and exit, the security
 * screen's phone, password and WeChat rows, teen mode, and the help centre. Before each test,
 * setUp creates a user with no phone and signs them in with sex 1. openSettings reaches the screen
 * the way a user does, through MainActivity's mine page. The local click follows each performClick
 * with a frame, and results that come from server replies are polled with await.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.fragment.SZNewMineFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectService;
import com.seltelor.lanveren.view.ConfirmDialog;
import com.tencent.imsdk.TIMManager;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * This user is created with a null phone, and the security test relies on that when it expects
     * the unbound label.
     */
    private State.User user;

    @Before
    public void setUp() throws Exception {
        user = backend.state.createUser(null);
        signIn(user, 1);
    }

    @Test
    public void settingsTogglesStickCacheClearsVersionIsCheckedAndEntriesOpen() throws Exception {
        // Writes 2048 zero bytes into the cache directory so the size label has a known amount to
        // show.
        File cached = new File(app.getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SZSettingActivity settings = openSettings();
        View sound = settings.findViewById(R.id.sound_iv);
        // Sound starts selected before any toggle.
        assertTrue(sound.isSelected());
        click(sound);
        assertFalse(SharedPrefsHelper.isTipSound(app));
        click(settings.findViewById(R.id.vibrate_iv));
        assertFalse(SharedPrefsHelper.isTipVibrate(app));
        // A second screen started with no intent reads the stored preferences, which shows that
        // the toggles persist.
        SZSettingActivity again = start(Robolectric.buildActivity(SZSettingActivity.class));
        assertFalse(again.findViewById(R.id.sound_iv).isSelected());
        assertFalse(again.findViewById(R.id.vibrate_iv).isSelected());

        // 2 KB, with whatever Glide's disk cache of the main screen has written by then.
        assertTrue(text(settings, R.id.cache_number_tv).matches("2\\.0\\dKB"));
        click(settings.findViewById(R.id.clear_cache_tv));
        assertFalse(cached.exists());
        // Clearing deletes the file and the label drops to the zero form.
        assertEquals("0.0Byte", text(settings, R.id.cache_number_tv));

        // The current version: a toast and nothing to download; a newer one is offered.
        click(settings.findViewById(R.id.check_rl));
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Raising latestVersion on the backend makes the next check offer an update, and the
        // dialog title names that version.
        backend.state.latestVersion = "2.5.0";
        click(settings.findViewById(R.id.check_rl));
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.5.0", ((TextView) offer.findViewById(R.id.title_tv)).getText().toString());
        // Cancel closes the offer without starting anything.
        click(offer.findViewById(R.id.cancel_tv));

        click(settings.findViewById(R.id.opinion_rl));
        assertEquals(SZReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings.findViewById(R.id.black_tv));
        assertEquals(SZBlackListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutSignsOutOfTheAppAndImAndExitClosesEveryScreen() throws Exception {
        SZSettingActivity settings = openSettings();
        // The IM login id is t_id plus 10000 as a string; a t_id of 3 gives "10003".
        assertEquals(String.valueOf(user.t_id + 10000), TIMManager.getInstance().getLoginUser());
        click(settings.findViewById(R.id.logout_tv));
        // A frame lets the work queued by logout run before the results are checked.
        frame();
        assertEquals(SZScrollLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout also stops the socket service.
        assertEquals(ConnectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The saved login user is reset, which reads as t_id 0.
        assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_id);
        assertEquals("", TIMManager.getInstance().getLoginUser());

        // The next user to sign in is the one IM logs in.
        State.User next = backend.state.createUser("13900139000");
        next.password = "secret12";
        // With a sex already set, this login opens MainActivity instead of the gender chooser that
        // a fresh registration sees.
        next.t_sex = 1;
        NewPasswordLoginActivity login = start(Robolectric.buildActivity(NewPasswordLoginActivity.class));
        ((EditText) login.findViewById(R.id.mobile_et)).setText("13900139000");
        ((EditText) login.findViewById(R.id.code_et)).setText("secret12");
        click(login.findViewById(R.id.login_tv));
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, awaitNext()));
        assertEquals(String.valueOf(next.t_id + 10000), TIMManager.getInstance().getLoginUser());
        SZSettingActivity other = start(Robolectric.buildActivity(SZSettingActivity.class));
        // Exit finishes every screen, including the MainActivity started earlier, not only
        // settings.
        click(other.findViewById(R.id.exit_tv));
        assertTrue(other.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void securityBindsAPhoneWithAnSmsCodeSetsAPasswordAndSendsWechatToTheSdk() throws Exception {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        click(minePage(main).findViewById(R.id.rlt_security));
        // The security screen is started from the intent the mine page fired.
        SecurityActivity security = start(Robolectric.buildActivity(SecurityActivity.class, nextStarted()));
        // The labels are filled from a server reply, so the test waits for them.
        await(() -> "未绑定".equals(text(security, R.id.mobile_tv)));
        assertEquals("未设置", text(security, R.id.pass_tv));
        // The password row stays hidden while no phone is bound.
        assertEquals(View.GONE, security.findViewById(R.id.pass_rl).getVisibility());

        click(security.findViewById(R.id.phone_rl));
        // The phone row starts its screen for a result; the intent is kept so that result can be
        // delivered back later.
        Intent verifyIntent = shadowOf(security).getNextStartedActivityForResult().intent;
        SZPhoneVerifyActivity verify = start(Robolectric.buildActivity(SZPhoneVerifyActivity.class, verifyIntent));
        ((EditText) verify.findViewById(R.id.mobile_et)).setText("13900139000");
        click(verify.findViewById(R.id.get_tv));
        await(() -> backend.state.smsCodes.containsKey("13900139000"));
        await(() -> !verify.findViewById(R.id.get_tv).isEnabled());
        // A wrong code is refused and the screen stays.
        ((EditText) verify.findViewById(R.id.code_et)).setText("x");
        click(verify.findViewById(R.id.finish_tv));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.code_et)).setText(backend.state.smsCodes.get("13900139000"));
        click(verify.findViewById(R.id.finish_tv));
        // The verify screen finishes only after the server accepts the code and binds the phone.
        await(verify::isFinishing);
        assertEquals("13900139000", backend.state.users.get(user.t_id).phone);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass results between separate controllers, so the verify screen's
        // result is handed to security by hand.
        shadowOf(security).receiveResult(verifyIntent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertEquals("13900139000", text(security, R.id.mobile_tv));

        // With a phone the password row shows; the password is stored and reads as set.
        SecurityActivity again = start(Robolectric.buildActivity(SecurityActivity.class));
        await(() -> again.findViewById(R.id.pass_rl).getVisibility() == View.VISIBLE);
        click(again.findViewById(R.id.pass_rl));
        Intent passIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        PasswordActivity password = start(Robolectric.buildActivity(PasswordActivity.class, passIntent));
        ((EditText) password.findViewById(R.id.password_one_tv)).setText("abc123");
        ((EditText) password.findViewById(R.id.password_two_tv)).setText("abc123");
        click(password.findViewById(R.id.finish_tv));
        await(password::isFinishing);
        assertEquals("abc123", backend.state.users.get(user.t_id).password);
        // Delivering the result lets the screen change the password label to its set form.
        shadowOf(again).receiveResult(passIntent, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        assertEquals("已设置", text(again, R.id.pass_tv));

        // WeChat is not installed here: the SDK says so and nothing is bound.
        click(again.findViewById(R.id.wx_rl));
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.state.wechatNames.containsKey(user.t_id));
    }

    @Test
    public void teenModeTurnsOnWithAFourDigitPasswordAndOffOnlyWithTheSameOne() throws Exception {
        SZSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.young_mode_tv));
        // The controller is kept so the screen can be paused and resumed later to refresh its
        // label.
        ActivityController<SZYoungModeActivity> youngScreen = Robolectric.buildActivity(SZYoungModeActivity.class, nextStarted());
        SZYoungModeActivity young = start(youngScreen);
        assertEquals("开启青少年模式", text(young, R.id.open_tv));

        click(young.findViewById(R.id.open_tv));
        SZYoungModePasswordActivity on = start(Robolectric.buildActivity(SZYoungModePasswordActivity.class, nextStarted()));
        // Two digits are refused with a toast, and the screen stays on the first entry.
        enter(on, "12");
        assertEquals("请输入4位数字密码", ShadowToast.getTextOfLatestToast());
        // After four digits the title switches to the confirmation stage.
        enter(on, "1234");
        assertEquals("确认密码", text(on, R.id.title_password_tv));
        enter(on, "1234");
        // A matching confirmation finishes the screen and stores the password in preferences.
        assertTrue(on.isFinishing());
        assertEquals("1234", SharedPrefsHelper.getYoungModePassword(app));
        // Pausing and resuming runs onResume again, which rereads the stored password and flips
        // the button label.
        youngScreen.pause().resume();
        assertEquals("关闭青少年模式", text(young, R.id.open_tv));

        click(young.findViewById(R.id.open_tv));
        SZYoungModePasswordActivity off = start(Robolectric.buildActivity(SZYoungModePasswordActivity.class, nextStarted()));
        // Turning the mode off checks the entry against the stored password; a mismatch gives a
        // toast and leaves it stored.
        enter(off, "4321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(off.isFinishing());
        assertEquals("1234", SharedPrefsHelper.getYoungModePassword(app));
        enter(off, "1234");
        assertTrue(off.isFinishing());
        // The right password clears it to an empty string.
        assertEquals("", SharedPrefsHelper.getYoungModePassword(app));
    }

    @Test
    public void teenModeRefusesAConfirmationThatDiffers() throws Exception {
        // Started with no intent, the screen opens in the set-password flow, as the title check
        // below shows.
        SZYoungModePasswordActivity on = start(Robolectric.buildActivity(SZYoungModePasswordActivity.class));
        enter(on, "1234");
        enter(on, "5678");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // After a mismatch the title returns to the first stage, so both entries must be typed
        // again.
        assertEquals("设置密码", text(on, R.id.title_password_tv));
        assertFalse(on.isFinishing());
        assertEquals("", SharedPrefsHelper.getYoungModePassword(app));
    }

    @Test
    public void helpCentreListsTheQuestionsAndEachOpensItsAnswer() throws Exception {
        // A banner whose link names HelpCenter opens it with a plain intent.
        SZHelpCenterActivity help = start(Robolectric.buildActivity(SZHelpCenterActivity.class,
                new Intent(app, SZHelpCenterActivity.class)));
        RecyclerView list = help.findViewById(R.id.content_rv);
        // The backend holds three help items, and the list is filled from a server reply.
        await(() -> list.getAdapter().getItemCount() == 3);
        // A frame lays out the rows so laidOutRow can find position 1.
        frame();
        View row = laidOutRow(list, 1);
        assertEquals("视频通话如何收费？", text(row, R.id.title_tv));
        View answer = row.findViewById(R.id.content_tv);
        assertEquals(View.GONE, answer.getVisibility());
        // The title area toggles the answer: the first tap shows it and the second hides it.
        click(row.findViewById(R.id.title_rl));
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The answer text is the t_content of the same backend item, index 1.
        assertEquals(backend.state.helpItems.get(1).getString("t_content"), text(row, R.id.content_tv));
        click(row.findViewById(R.id.title_rl));
        assertEquals(View.GONE, answer.getVisibility());
    }

    private SZSettingActivity openSettings() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        click(minePage(main).findViewById(R.id.rlt_setting));
        return start(Robolectric.buildActivity(SZSettingActivity.class, nextStarted()));
    }

    /**
     * Each call is one stage: it types the digits and taps option_tv.
     */
    private static void enter(SZYoungModePasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.pass_code_et)).setText(password);
        click(screen.findViewById(R.id.option_tv));
    }

    /** Clicks, then lets the click guard re-arm. */
    private static void click(View view) {
        view.performClick();
        frame();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Shows the mine tab and gives its page, a frame later. */
    private static View minePage(MainActivity main) {
        // A frame after showing the tab lets the page lay out before its rows are clicked.
        View page = minePage(main, SZNewMineFragment.class);
        frame();
        return page;
    }
}

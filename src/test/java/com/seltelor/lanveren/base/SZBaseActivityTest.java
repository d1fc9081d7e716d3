/*
 * Checks that a socket push with mid 30006, delivered as a local broadcast, signs the user out
 * only while the main screen is resumed. The same broadcast is sent twice. The first time, the
 * screen is paused and stopped, and the user id must stay 10001. The second time, the screen is
 * started and resumed again, and the id must become 0 both in memory and in preferences, with the
 * login screen started.
 */
package com.seltelor.lanveren.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SZBaseActivityTest {

    @Test
    public void socketShutDownPushLogsOutOnlyWhileTheScreenIsInFront() throws Exception {
        AppTestBase.freshLocalBroadcasts();
        Application app = RuntimeEnvironment.getApplication();
        LanveRenUserInfo user = new LanveRenUserInfo();
        user.t_id = 10001;
        SharedPrefsHelper.saveLoginUser(app, user);
        Intent push = new Intent("com.boluoyue.chat.socket").putExtra("message", "{\"mid\":30006}");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        // The receiver runs on the main looper, so the looper is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10001, SZAppManager.getInstance().getUserInfo().t_id);

        // Brings the screen back to the front so the same push now takes effect.
        main.start().resume();
        LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SZAppManager.getInstance().getUserInfo().t_id);
        assertEquals(0, SharedPrefsHelper.getLoginUser(app).t_id);
        assertEquals(SZScrollLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

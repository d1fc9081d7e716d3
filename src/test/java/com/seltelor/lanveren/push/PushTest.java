/*
 * Drives push flows under Robolectric: after sign-in, each brand's registration must fill
 * PushConfig's platform and token and hand that token to the IM SDK. A notification tap or a
 * launcher intent carrying chat data must end at LanveRenActivity with that chat. Each test starts
 * from a signed-in user, with PushConfig blanked and sticky EventBus events cleared. Started
 * intents are read from the shadow application and then built by hand, so the splash, main and
 * chat chain is checked one step at a time.
 */
package com.seltelor.lanveren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.im.LanveRenActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConstants;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    /**
     * IM id of the chat partner; every payload below carries it, and assertChatOpened expects it
     * back as the ChatInfo id.
     */
    private static final String PARTNER_IM = "20011";

    private State.User me;

    @Before
    public void setUp() throws Exception {
        // Blanked so that a platform or token left by an earlier registration cannot satisfy the
        // awaits below.
        PushConfig.pushPlatform = "";
        PushConfig.pushToken = "";
        // Otherwise a sticky event posted in an earlier test would be redelivered to the
        // activities started here.
        EventBus.getDefault().removeAllStickyEvents();
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        signIn(me, 1);
    }

    @After
    public void tearDown() {
        // Undoes the fake running task set in tapWhileRunningOpensTheChat, so later tests see no
        // running app.
        activityManager().setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    @Test
    public void xiaomiRegistersAfterSignInThroughItsReceiverAndImGetsTheToken() throws Exception {
        brand("Xiaomi");
        start(Robolectric.buildActivity(MainActivity.class));
        // Registration finishes asynchronously, so the test waits until the platform name is
        // recorded before checking the token.
        await(() -> "XIAOMI".equals(PushConfig.pushPlatform));
        assertTrue(PushConfig.pushToken.startsWith("mi-"));
        awaitUploaded(AppConstants.xmPushBuzId);
    }

    @Test
    public void vivoRegistersAfterSignInThroughTheCallbackAndImGetsTheToken() throws Exception {
        brand("vivo");
        start(Robolectric.buildActivity(MainActivity.class));
        await(() -> "VIVO".equals(PushConfig.pushPlatform));
        awaitUploaded(AppConstants.vivoPushBuzId);
    }

    @Test
    public void tapWhileNotRunningSavesTheChatAndTheStartedAppOpensIt() throws Exception {
        // No running task is set, so this is the not-running case: the chat goes to prefs and the
        // splash is launched.
        new SZXiaoMiMessageReceiver().onNotificationMessageClicked(app, notification());
        assertTrue(SharedPrefsHelper.getPushChatInfo(app).contains(PARTNER_IM));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Each activity's next started intent is built in turn, following splash to main to chat.
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent toMain = awaitNext();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        start(Robolectric.buildActivity(MainActivity.class, toMain));
        assertChatOpened(awaitNext());
        // The saved chat is consumed once MainActivity has opened it.
        assertEquals("", SharedPrefsHelper.getPushChatInfo(app));
    }

    @Test
    public void tapWhileRunningOpensTheChat() throws Exception {
        // A task whose top and base are MainActivity makes the receiver see the app as running, so
        // it opens the chat directly and saves nothing.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.baseActivity = task.topActivity;
        activityManager().setTasks(Collections.singletonList(task));

        new SZXiaoMiMessageReceiver().onNotificationMessageClicked(app, notification());
        assertChatOpened(shadowOf(app).getNextStartedActivity());
        assertEquals("", SharedPrefsHelper.getPushChatInfo(app));
    }

    @Test
    public void launcherSavesHuaweiAndOppoOfflinePushDataAndTheStartedAppOpensTheChat() throws Exception {
        brand("HUAWEI");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The offline push data arrives as an ext JSON string on the launcher intent, with both id
        // and chatName.
        launch.putExtra("ext", "{\"id\":\"" + PARTNER_IM + "\",\"chatName\":\"小雨\"}");
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        assertTrue(SharedPrefsHelper.getPushChatInfo(app).contains(PARTNER_IM));
        awaitNext();

        SharedPrefsHelper.saveImChatInfo(app, "");
        brand("OPPO");
        // The second shape carries id and chatName as plain extras instead of JSON.
        Intent oppo = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("id", PARTNER_IM).putExtra("chatName", "小雨");
        start(Robolectric.buildActivity(SplashActivity.class, oppo));
        Intent toMain = awaitNext();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        start(Robolectric.buildActivity(MainActivity.class, toMain));
        assertChatOpened(awaitNext());
    }

    /**
     * The ext JSON holds only the id; the chat name that assertChatOpened expects is set as the
     * message title.
     */
    private static MiPushMessage notification() {
        MiPushMessage message = new MiPushMessage();
        message.setTitle("小雨");
        Map<String, String> extra = new HashMap<>();
        extra.put("ext", "{\"id\":\"" + PARTNER_IM + "\"}");
        message.setExtra(extra);
        return message;
    }

    private static void assertChatOpened(Intent intent) {
        assertEquals(LanveRenActivity.class.getName(), intent.getComponent().getClassName());
        ChatInfo chat = (ChatInfo) intent.getSerializableExtra("chatInfo");
        assertEquals(PARTNER_IM, chat.getId());
        assertEquals("小雨", chat.getChatName());
    }

    /**
     * Reads TIMManager's private pushTokens map by reflection, then waits until the entry for this
     * user holds the same token as PushConfig. Finally it checks that the entry's business id is
     * the brand's constant.
     */
    private void awaitUploaded(long bussid) throws Exception {
        Field field = TIMManager.class.getDeclaredField("pushTokens");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, TIMOfflinePushToken> tokens = (Map<String, TIMOfflinePushToken>) field.get(TIMManager.getInstance());
        // Accounts are keyed by user id plus 10000; a t_id of 5 gives the key "10005".
        String account = String.valueOf(me.t_id + 10000);
        await(() -> tokens.get(account) != null && PushConfig.pushToken.equals(tokens.get(account).getToken()));
        assertEquals(bussid, tokens.get(account).getBussid());
    }

    private static void brand(String brand) {
        // Both fields get the same value, so brand detection sees it whichever one it reads.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
    }

    /**
     * setTasks on this shadow controls which tasks the receiver sees as running.
     */
    private org.robolectric.shadows.ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }
}

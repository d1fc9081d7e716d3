package com.seltelor.lanveren.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import app.net.callback.ResultCallback;

import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;

/**
 * The tip that asks the user to turn on notifications, so new messages are not missed.
 */
public class SZImNotifyManager {

    private static SZImNotifyManager sInstance;

    public static synchronized SZImNotifyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SZImNotifyManager();
        }
        return sInstance;
    }

    /**
     * Hands the tip text to callback: empty when notifications are already on, so the tip bar
     * hides.
     */
    public void loadNotificationTip(Activity activity, ResultCallback<String> callback) {
        if (activity == null || callback == null) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        callback.onResult(enabled ? "" : activity.getString(R.string.notification_tip));
    }

    /** Opens the system page where the user turns on this app's notifications. */
    public void openNotification() {
        Context context = SZAppManager.getInstance();
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

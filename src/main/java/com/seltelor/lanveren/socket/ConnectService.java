package com.seltelor.lanveren.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lanveren.util.LogUtils;
import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;

/**
 * Keeps the socket to the server up while a user is signed in: connects when started and checks
 * again every few seconds, connecting anew whenever the connection is down or not logged in.
 * Stopping it (sign-out) disconnects.
 */
public class ConnectService extends Service {

    private static final long CHECK_INTERVAL = 15 * 1000L;
    private static final String CHANNEL_ID = "socket";
    private static final int NOTIFICATION_ID = 12580;

    private final Handler handler = new Handler();

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (SZAppManager.getInstance().getUserInfo().t_id == 0) {
                stopSelf();
                return;
            }
            ConnectHelper.get().resConnect();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // WakeupService starts this as a foreground service from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        LogUtils.logMessage("ConnectService start");
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(check);
        ConnectHelper.get().disConnect();
    }
}

/*
 * Started service that shows the floating call window using the room id, peer user id, flag and
 * link-user flag carried in the intent's bundle extra, and removes the window when destroyed.
 */
package com.seltelor.lanveren.callFloat;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public class FloatWindowService extends Service {

    /**
     * Created when the service is instantiated on the main thread, so it posts to the main looper.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dismiss runs on a later pass of the main looper, after onDestroy has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.dismiss(getApplicationContext());
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int roomId = 0;
        int actorId = 0;
        String type = "";
        boolean isLinkUser = false;
        // A null intent keeps the defaults 0, 0, empty string and false and still shows the
        // window; a non-null intent must carry the bundle extra, since it is read without a null
        // check.
        if(intent != null){
            Bundle dataBundle = intent.getBundleExtra("bundle");
            roomId = dataBundle.getInt("room_id");
            actorId = dataBundle.getInt("pass_user_id");
            type = dataBundle.getString("t_virtual_flag");
            isLinkUser = dataBundle.getBoolean("is_link_user",false);
        }
        FloatWindowManager.show(getApplicationContext(), roomId,actorId,type,isLinkUser);

        // Not sticky: a call does not outlive the process, so the service is not restarted with a
        // null intent.
        return START_NOT_STICKY;
    }
}

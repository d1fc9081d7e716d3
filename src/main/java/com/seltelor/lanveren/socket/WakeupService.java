/*
 * A scheduled job that starts ConnectService each time it runs, as a foreground service on Android
 * O and later. onStartJob only posts the job parameters to a handler on the service's thread and
 * reports the work as still running. The handler then finishes the job and starts the service.
 */
package com.seltelor.lanveren.socket;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lanveren.util.LogUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WakeupService extends JobService {

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters params = (JobParameters) msg.obj;
            // Passing true to jobFinished asks the scheduler to run the job again under its
            // backoff policy.
            jobFinished(params, true);
            Intent intent = new Intent(getApplicationContext(), ConnectService.class);
            LogUtils.logMessage("--------------一次job");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        Message m = Message.obtain();
        m.obj = params;
        handler.sendMessage(m);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Dropping the pending message means the service is not started if the job is stopped
        // first. Returning false asks for no reschedule.
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}

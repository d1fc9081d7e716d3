/*
 * Wraps CountDownTimer so that each tick reaches a TimerCallback as hours, minutes and seconds,
 * and the finish event passes through unchanged.
 */
package com.lanveren.util;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {

    private TimerCallback callback;

    public CountDownHelper(long millisInFuture, long countDownInterval,
            TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int hours = 0;
        // Values are truncated. For example, 3,725,000 ms gives miniute 62 and second 5, and the
        // branch below splits that into 1 hour and 2 minutes.
        int miniute = (int) (millisUntilFinished / 1000 / 60);
        int second = (int) (millisUntilFinished / 1000) % 60;
        if (miniute >= 60) {
            hours = miniute / 60;
            miniute = miniute % 60;
        }
        callback.onTimeUpdate(hours, miniute, second);
    }

    public interface TimerCallback {
        void onTimeUpdate(int hours, int miniute, int second);

        void onFinish();
    }

}

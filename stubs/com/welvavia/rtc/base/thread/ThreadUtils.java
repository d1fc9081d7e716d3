// Stand-in for the renamed Pano RTC SDK: runs work on the main thread.
package com.welvavia.rtc.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /**
     * Runs at once when already on the main thread, otherwise posts there.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

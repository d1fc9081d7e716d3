package com.lanveren.util;

import android.os.SystemClock;

/**
 * Keeps an order from being submitted twice by quick repeated taps: a submission is refused while
 * the previous allowed one is less than two seconds old.
 */
public class SubmitGuard {

    private static final long MIN_INTERVAL_MS = 2000;

    private static long lastSubmitTime = -1;

    public static synchronized boolean canSubmit() {
        long now = SystemClock.elapsedRealtime();
        // A clock that has not moved on since the last submission (or stands behind it, as after
        // a restart) starts a new window.
        if (lastSubmitTime >= 0 && now > lastSubmitTime && now - lastSubmitTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastSubmitTime = now;
        return true;
    }
}

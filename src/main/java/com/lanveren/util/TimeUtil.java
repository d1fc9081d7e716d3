package com.lanveren.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for lists and call timers.
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Takes milliseconds. A value under one day is a length, as the call timers and video
     * durations count it: "mm:ss", or "HH:mm:ss" from one hour on, so 65000 gives "01:05". A
     * larger value is a moment (milliseconds since 1970) told relative to now: "刚刚" under a
     * minute (or in the future), then "N分钟前", "N小时前", "N天前" up to 30 days, and after that
     * the date, e.g. "2023-05-01".
     */
    public static String formatTime(long time) {
        if (time < DAY) {
            long seconds = Math.max(time, 0) / 1000;
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            if (h > 0) {
                return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
            }
            return String.format(Locale.US, "%02d:%02d", m, s);
        }
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}

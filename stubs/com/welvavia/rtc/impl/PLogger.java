// Stand-in for the renamed Pano RTC SDK: logging through android.util.Log.
package com.welvavia.rtc.impl;

import android.util.Log;

public class PLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Sets the given activity's status bar to a single fixed colour, then sets its mode, through two
 * StatusBarUtil calls.
 */
package com.seltelor.lanveren.pause.statusbar;

import android.app.Activity;
import android.graphics.Color;

import common.statusbar.StatusBarUtil;

public class StatusBarHelper {

    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, 0, Color.parseColor("#B53F26"));
        StatusBarUtil.setStatusBarMode(activity, true, true);
    }
}

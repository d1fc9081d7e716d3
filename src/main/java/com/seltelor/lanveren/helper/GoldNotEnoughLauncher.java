/*
 * Opens SZGoldNotEnoughActivity from the activity passed in, using an explicit intent with no
 * extras.
 */
package com.seltelor.lanveren.helper;

import android.app.Activity;
import android.content.Intent;

import com.seltelor.lanveren.activity.SZGoldNotEnoughActivity;

public class GoldNotEnoughLauncher {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SZGoldNotEnoughActivity.class));
    }
}

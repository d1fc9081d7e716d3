/*
 * Holds one process-wide switch that picks between the pause and the regular actor-info screen,
 * and copies every change of it into TMPauseUtils.
 */
package com.seltelor.lanveren.pause;

import android.content.Context;
import android.content.Intent;

import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.tencent.qcloud.tim.uikit.TMPauseUtils;

public class PauseConfig {
    /**
     * Starts true, so until setPauseEnabled(false) runs, createActorInfoIntent returns an intent
     * for SZPauseActorInfoOneActivity.
     */
    private static boolean pauseEnabled = true;

    public static Intent createActorInfoIntent(Context context) {
        if (pauseEnabled) {
            return new Intent(context, SZPauseActorInfoOneActivity.class);
        }
        return new Intent(context, SZActorInfoOneActivity.class);
    }

    public static boolean shouldUsePauseActivity() {
        return pauseEnabled && !isForceDisabled();
    }

    public static void setPauseEnabled(boolean enabled) {
        // isForceDisabled always returns false, so the passed value is currently stored as given.
        if (isForceDisabled()) {
            enabled = false;
        }
        pauseEnabled = enabled;
        // Keeps the chat UI library's pause flag equal to the local one, with the forced override
        // already applied.
        TMPauseUtils.setIsPauseStatus(enabled);
    }

    public static boolean isForceDisabled() {
        return false;
    }
}

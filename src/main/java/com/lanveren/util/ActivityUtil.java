package com.lanveren.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.seltelor.lanveren.helper.SharedPrefsHelper;

/**
 * Steps the sign-in screens share.
 */
public class ActivityUtil {

    /**
     * The id of the user who shared the app with this one: a user id on the clipboard (profile
     * pages copy the user's id there to invite others), else the one stored earlier.
     */
    public static String getShareUserId(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                String id = text == null ? "" : text.toString().trim();
                if (id.matches("[0-9]{1,10}")) {
                    return id;
                }
            }
        }
        return SharedPrefsHelper.getShareUserId(context);
    }

    /**
     * Runs after every successful sign-in: closes the landing page if it is still open.
     */
    public static void onLoginSuccess(Context context) {
        context.sendBroadcast(new Intent("com.boluoyue.chat.close"));
    }

    /**
     * Closes the screen unless it is gone or already closing.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

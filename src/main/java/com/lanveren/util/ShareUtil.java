/*
 * Builds a plain-text ACTION_SEND intent with the title as subject and the url as text, and shows
 * it in a system chooser titled with the same title.
 */
package com.lanveren.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a link as text through the system's share sheet.
 */
public class ShareUtil {

    public static void share(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

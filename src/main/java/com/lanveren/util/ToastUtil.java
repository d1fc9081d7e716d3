/*
 * Shows short toasts through one shared Toast. The first call creates it with the given context's
 * application context or the app instance. Later calls only replace its text and show it again, so
 * a new message replaces the visible one instead of queuing.
 */
package com.lanveren.util;

import android.content.Context;
import android.widget.Toast;

import com.seltelor.lanveren.base.SZAppManager;

public class ToastUtil {
    /**
     * Created lazily and never reset, so the context chosen on the first call stays in use for
     * every later call.
     */
    private static Toast toast;

    public static void showToastRes(int resId) {
        if (toast == null) {
            toast = Toast.makeText(SZAppManager.getInstance(), resId, Toast.LENGTH_SHORT);
        } else toast.setText(resId);
        toast.show();
    }

    public static void showToastResIn(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else toast.setText(resId);
        toast.show();
    }

    public static void showToastTextIn(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else toast.setText(text);
        toast.show();
    }

    public static void showToastText(String text) {
        if (toast == null) {
            toast = Toast.makeText(SZAppManager.getInstance(), text, Toast.LENGTH_SHORT);
        } else toast.setText(text);
        toast.show();
    }

    public static void showToastResWith(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else toast.setText(resId);
        toast.show();
    }

}

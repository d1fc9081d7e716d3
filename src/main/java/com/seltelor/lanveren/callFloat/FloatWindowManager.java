/*
 * Keeps at most one FloatCallView on screen through static state: show adds a new view only when
 * none is held, and dismiss removes it and clears the reference so a later show can add another.
 * Layout params are built once and reused: an overlay window that is neither focusable nor
 * touch-modal, anchored top-left, full screen width and 400 px tall. The WindowManager is fetched
 * from the first context passed in and cached for later calls.
 */
package com.seltelor.lanveren.callFloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {

    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static FloatCallView view;

    public static void show(Context context, int roomId,int actorId,String type,boolean isLinkUser) {
        WindowManager windowManager = getWindowManager(context);

        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // A show while a view is still held does nothing, so a second invitation's room and ids
        // are dropped.
        if (view == null) {
            view = new FloatCallView(context, roomId,actorId,type,isLinkUser);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // From API 26 windows over other apps must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_SYSTEM_ALERT. Both need the overlay permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                if (view.isAttachedToWindow()) {
                    layoutParams.token = view.getWindowToken();
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                // FLAG_NOT_FOCUSABLE leaves key input with the app below, and FLAG_NOT_TOUCH_MODAL
                // passes touches outside the 400 px strip to the windows behind it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.width = screenWidth;
                layoutParams.height = 400;
                layoutParams.x = 0;
                layoutParams.y = 0;
            }
            view.setParams(layoutParams);
            windowManager.addView(view, layoutParams);
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void dismiss(Context context) {
        // The null check makes dismiss do nothing when no view is shown, so hangUp, a successful
        // accept and service destruction can each call it.
        if (view != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(view);
            view = null;
        }
    }
}

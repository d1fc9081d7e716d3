/*
 * Creates, once per process, the app-wide overlay window that holds the gift banner layout. The
 * window sits 45 dp from the top, with the splash activity passed to setFilter. The first time the
 * permission check succeeds, the banner content is pushed off-screen to the left. The window is
 * also made unfocusable and untouchable, so it overlays screens without taking input.
 */
package com.lanveren.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.seltelor.lanveren.activity.SZSplashActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;

public class FloatGiftUtils {

    /**
     * This flag is static and never reset. The first onSuccess configures the window, and later
     * callbacks do nothing.
     */
    static boolean floatShown = false;

    /**
     * Returns early when FloatWindow.get() is non-null, so repeated calls never build a second window.
     */
    public static final void showFloatGift() {
        if(FloatWindow.get()!=null){
            return ;
        }
        FloatWindow.B builder = FloatWindow.with(SZAppManager.getInstance().getApplicationContext());
        builder.setDesktopShow(false);

        builder.setFilter(false, SZSplashActivity.class);
        builder.setMoveType(1);

        builder.setY(DensityUtil.dp2px(SZAppManager.getInstance(), 45.0F));
        builder.setWidth(-1);
        builder.setView(R.layout.sz_floting_gift);

        builder.setPermissionListener(new PermissionListener() {

            @Override
            public void onSuccess() {
                if (!floatShown) {
                    try {
                        View view = FloatWindow.get().getView();
                        ViewGroup contentView = (ViewGroup) view;
                        View content = contentView.getChildAt(0);
                        // Offsets the content by the same screen width that FloatGiftManager
                        // animates across.
                        content.setTranslationX(-ScreenUtils.getScreenWidth(SZAppManager.getInstance()));

                        WindowManager manager = (WindowManager) SZAppManager.getInstance().getSystemService(Context.WINDOW_SERVICE);
                        // The window's own layout params are changed in place and then reapplied
                        // through WindowManager. Changing the flags field alone has no effect
                        // until updateViewLayout runs.
                        WindowManager.LayoutParams viewParams = (WindowManager.LayoutParams) FloatWindow.get().getView().getLayoutParams();
                        //FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE
                        viewParams.flags = 24;
                        manager.updateViewLayout(FloatWindow.get().getView(), viewParams);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // The flag is set even when a null view made the block above throw, so a
                    // failed setup is not retried.
                    floatShown = true;

                }

            }

            @Override
            public void onFail() {

            }

        });
        builder.build();
    }

}

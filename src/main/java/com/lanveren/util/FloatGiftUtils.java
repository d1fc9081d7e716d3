package com.lanveren.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cjt2325.cameralibrary.k.g_2;
import com.seltelor.lanveren.activity.SZSplashActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;
import com.yhao.floatwindow.e_2;
import com.yhao.floatwindow.j_2;

public class FloatGiftUtils {

    static boolean floatShown = false;

    /**
     * Returns early when e_2.c() is non-null, so repeated calls never build a second window.
     */
    public static final void showFloatGift() {
        if(e_2.c()!=null){
            return ;
        }
        e_2.a_2 builder = e_2.e(SZAppManager.getInstance().getApplicationContext());
        builder.b(false);

        builder.c(false, SZSplashActivity.class);
        builder.d(1);

        builder.i(DensityUtil.dpToPx(SZAppManager.getInstance(), 45.0F));
        builder.h(-1);
        builder.g(R.layout.sz_floting_gift);

        builder.f(new j_2() {

            @Override
            public void onSuccess() {
                // floatShown limits this setup to the first onSuccess for the life of the process.
                // It is set even after the NullPointerException path, so setup is never retried.
                if (!floatShown) {
                    try {
                        View view = e_2.c().a();
                        ViewGroup contentView = (ViewGroup) view;
                        View content = contentView.getChildAt(0);
                        // Offsets the content by the same g_2.b value that FloatGiftManager
                        // animates across.
                        content.setTranslationX(-g_2.b(SZAppManager.getInstance()));

                        WindowManager manager = (WindowManager) SZAppManager.getInstance().getSystemService(Context.WINDOW_SERVICE);
                        WindowManager.LayoutParams viewParams = (WindowManager.LayoutParams) e_2.c().a().getLayoutParams();
                        //FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE
                        viewParams.flags = 24;
                        manager.updateViewLayout(e_2.c().a(), viewParams);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    floatShown = true;

                }

            }

            @Override
            public void a() {

            }

        });
        builder.a();
    }

}

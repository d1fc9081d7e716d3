package com.lanveren.util;

import android.content.Context;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZBannerBean;
import com.xbywyltjy.ag.R;

public class BannerImageLoader extends com.youth.banner.i.a_2 {

    @Override
    public void c(Context context, Object path, ImageView imageView) {

        try {

            // Only SZBannerBean items load an image. Other path types leave the ImageView
            // unchanged, and load errors are logged and swallowed.
            if (path instanceof SZBannerBean) {
                b.b.a.c_2.u(context).u(((SZBannerBean) path).t_img_url).i(R.mipmap.ic_launcher).B0(imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

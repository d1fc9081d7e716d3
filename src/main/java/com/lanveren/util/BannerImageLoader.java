/*
 * Supplies images to the banner widget. When the item is an SZBannerBean, Glide loads its
 * t_img_url into the view and shows the launcher icon on error. Any other item leaves the view
 * untouched.
 */
package com.lanveren.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltelor.lanveren.bean.SZBannerBean;
import com.xbywyltjy.ag.R;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        try {

            if (path instanceof SZBannerBean) {
                Glide.with(context).load(((SZBannerBean) path).t_img_url).error(R.mipmap.ic_launcher).into(imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

/*
 * Supplies the banner with rounded-corner image views and fills each one by loading the cover
 * image of an SZActorCoverBean through Glide, showing a default head drawable if the load fails.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltelor.lanveren.bean.SZActorCoverBean;
import com.xbywyltjy.ag.R;
import com.youth.banner.loader.ImageLoader;

 public class BannerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new RoundCornerImageView(context);

        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        try{
            // Any other item type leaves the view unchanged.
            if (path instanceof SZActorCoverBean){
                SZActorCoverBean imgBean = (SZActorCoverBean) path;
                Glide.with(context)
                        .load(imgBean.t_cover_img)
                        .error(R.drawable.sz_default_head)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

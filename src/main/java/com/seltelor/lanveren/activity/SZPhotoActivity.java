/*
 * Shows one picture, loaded by Glide from the image_url extra, in a zoomable view with the screen
 * header off; a tap that lands on the photo finishes the activity.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

/**
 * One photo full screen, zoomable; a tap on the photo closes the screen. Extra: image_url.
 */
public class SZPhotoActivity extends SZBaseActivity {

    PhotoView mContentPv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_photo_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        String url = getIntent().getStringExtra("image_url");
        Glide.with(this).load(url).into(mContentPv);
        PhotoViewAttacher attacher = mContentPv.getAttacher();
        // PhotoView reports taps outside the drawn image to a separate listener, so only a tap on
        // the picture itself closes the screen.
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
    }
}

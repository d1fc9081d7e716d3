/*
 * Wraps Glide in static helpers that each start a request from the given Context, set the source,
 * an optional decode size, an optional crossfade and a transformation chain, then load the result
 * into an ImageView. Every method first asks canLoadImage whether the Context can still take a
 * request, and returns without doing anything when it cannot. The chains combine CenterCrop, the
 * wasabeef BlurTransformation and the app's ContextGlideTransform or RoundGlideTransform, and
 * Glide applies the transformations passed to one transform call in the order they are listed. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.seltelor.lanveren.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import app.glide.ContextGlideTransform;
import app.glide.RoundGlideTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.xbywyltjy.ag.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片加载
 */

public class GlideImageLoader {

    /**
     * 加载图片带有大小
     * @param context
     * @param uri   url地址
     * @param imageView     图片所在view
     * @param size  图片的尺寸
     */
    public static void loadImageWithSize(Context context,
                                         String uri,
                                         ImageView imageView,
                                         int size) {
        // When canLoadImage rejects the Context, no Glide call is made at all, so the ImageView
        // keeps whatever it already showed.
        if (!canLoadImage(context)) {
            return;
        }
        // override(size, size) gives Glide a square decode target, so a size of 200 decodes toward
        // 200x200 before any transformation runs.
        RequestBuilder<Drawable> builder = Glide
                .with(context)
                .load(uri)
                .override(size, size);
                // withCrossFade(1000) fades the new drawable in over 1000 milliseconds instead of
                // swapping it in at once.
                builder.transition(DrawableTransitionOptions
                                .withCrossFade(1000));
        // Order matters here: the image is center-cropped to the requested square first, then
        // blurred with BlurTransformation(25, 2) (radius and sampling in the wasabeef library),
        // and only then handed to ContextGlideTransform.
        builder.transform(new CenterCrop(), new BlurTransformation(25, 2),
                new ContextGlideTransform(context))
                .into(imageView);
    }
    /***
     * 加载通用图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUriImage(Context context, Uri url, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // Loads the Uri at the view's own size with ContextGlideTransform as the only
        // transformation. Unlike loadHeadImage, it sets no error drawable.
        Glide
                .with(context)
                .load(url)
                .transform(new ContextGlideTransform(context))
                .into(imageView);
    }

    /***
     * 加载通用图片
     * @param context
     * @param url
     * @param imageView
     * @param x
     * @param y
     */
    public static void loadUriImageWithSize(Context context, Uri url, ImageView imageView, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // Same chain as loadUriImage, but it decodes toward an x by y target instead of the view's
        // measured size. For example, x 300 and y 150 request a 300x150 result.
        Glide
                .with(context)
                .load(url)
                .override(x, y)
                .transform(new ContextGlideTransform(context))
                .into(imageView);
    }

    /***
     * 加载头像
     * @param context
     * @param uri
     * @param imageView
     */
    public static void loadHeadImage(Context context, String uri, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // If the load fails, Glide shows R.drawable.sz_default_head_img instead. On success the
        // only change to the image is ContextGlideTransform.
        Glide
                .with(context)
                .load(uri)
                .transform(new ContextGlideTransform(context))
                .error(R.drawable.sz_default_head_img)
                .into(imageView);
    }

    /***
     * 加载指定尺寸的图片
     * @param context
     * @param uri
     * @param imageView
     */
    public static void loadImageWithSizeBlur(Context context, String uri, ImageView imageView, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // Despite the method name, no blur is applied. The chain is override(x, y) plus
        // ContextGlideTransform, the same as loadUriImageWithSize but for a String source.
        Glide
                .with(context)
                .load(uri)
                .override(x, y)
                .transform(new ContextGlideTransform(context))
                .into(imageView);
    }
    public static void loadImageBlurDefault(Context context, String uri, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // Uses the same 1000 and blur (25, 2) arguments as loadImageWithSize. It ends with
        // RoundGlideTransform(2) instead of ContextGlideTransform and requests no size.
        Glide
                .with(context)
                .load(uri)
                .transition(DrawableTransitionOptions
                        .withCrossFade(1000))
                .transform(new CenterCrop(), new
                                BlurTransformation(25,
                                2),
                  new RoundGlideTransform(2))
                .into(imageView);
    }

    // round
    public static void loadImageRounded(Context context, String uri, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // CenterCrop runs before RoundGlideTransform(5), so the second transformation receives the
        // already cropped bitmap. No size is requested, so the view's size decides the crop.
        Glide.with(context)
                .load(uri)
                .transform(new CenterCrop(), new RoundGlideTransform(5))
                .into(imageView);
    }

    // custom round
    public static void loadImageWithRadius(Context context, String uri, ImageView imageView,
                                    int radius, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // Same chain as loadImageRounded, but the caller supplies both the RoundGlideTransform
        // argument and the x by y decode target.
        Glide.with(context)
                .load(uri)
                .override(x, y)
                .transform(new CenterCrop(),
                        new RoundGlideTransform(radius))
                .into(imageView);
    }

    public static void loadImageFade(Context context, String uri, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // Differs from loadImageWithSizeFade by passing 5 instead of 2 as the second blur argument
        // and by requesting no size.
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .transform(new CenterCrop(), new BlurTransformation(25,
                        5))
                .into(imageView);
    }
    public static void loadImageWithSizeFade(Context context, String uri, ImageView imageView, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // Sized form of the blur chain: a center-crop to x by y, then BlurTransformation(25, 2),
        // shown with a 1000 ms crossfade. No app transformation follows the blur.
        Glide.with(context)
                .load(uri)
                .override(x, y)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .transform(new CenterCrop(), new BlurTransformation(25,
                        2))
                .into(imageView);
    }


    /***
     * 加载通用图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUriImageCropped(Context context, Uri url, ImageView imageView, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // Uses Glide's built-in centerCrop() option rather than transform(new CenterCrop()) and
        // adds no app transformation, so the result is a plain x by y crop of the Uri's image.
        Glide
                .with(context)
                .load(url)
                .override(x, y)
                .centerCrop()
                .into(imageView);
    }
    /***
     * 加载通用图片
     * @param context 上下文对象
     * @param url
     * @param imageView
     */
    public static void loadDefaultImage(Context context, String url, ImageView imageView) {
        if (!canLoadImage(context)) {
            return;
        }
        // Loads the URL at the view's size with no transformation, and falls back to
        // R.mipmap.moren only when the request fails.
        Glide
                .with(context)
                .load(url)
                .error(R.mipmap.moren)
                .into(imageView);
    }

    /***
     * 加载通用图片
     * @param context 上下文对象
     * @param url
     * @param imageView
     */
    public static void loadImageCropped(Context context, String url, ImageView imageView, int x, int y) {
        if (!canLoadImage(context)) {
            return;
        }
        // String counterpart of loadUriImageCropped: an x by y decode target followed by Glide's
        // center crop.
        Glide
                .with(context)
                .load(url)
                .override(x, y)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Returns false only for an Activity that is already destroyed while the call runs on the main
     * thread. A non-Activity Context always passes, and so does a destroyed Activity when called
     * from another thread. Example: a click handler running after onDestroy sees isDestroyed()
     * true and the main looper, so the result is false and the load is skipped.
     */
    private static boolean canLoadImage(Context context) {
        if (context instanceof Activity) {
            //如果该类是 Activity对象
            boolean hasDestroyed = ((Activity) context).isDestroyed();
            // Compares the calling thread's Looper with the main Looper. On a background thread
            // without a Looper, myLooper() is null, which also counts as not the main thread.
            boolean canUpdateUI = Looper.myLooper() == Looper.getMainLooper();
            if (!hasDestroyed || !canUpdateUI) {
                return true;
            } else {
                return false;
            }
        } else {
            //如果该类是 Application、Service等对象
            return true;
        }
    }


}

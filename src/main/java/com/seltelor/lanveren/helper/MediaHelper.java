/*
 * Runs two kinds of media task. One compresses a single image file with Luban into a target
 * directory and forwards start, result and failure to a DownloadCallback. The other opens the
 * Matisse picker for one item after a storage permission check. The two compress methods differ
 * only in whether an existing target directory is cleared first, and the three pick methods differ
 * only in what they pass to choose. Nothing is kept between calls.
 */
package com.seltelor.lanveren.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.net.callback.DownloadCallback;

import com.lanveren.util.FileUtil;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;

public class MediaHelper {

    // 压缩 path 处的图片到 targetPath，targetPath 已存在时先清空，gif 不压缩
    public static void compressImages(Context context, String path,String targetPath, final DownloadCallback callback) {
        // mkdir creates only the last path segment and its result is ignored, so the parent of
        // targetPath must already exist. Creating FileUtil.ROOT_PATH first helps only when
        // targetPath sits directly under it.
        File file2 = new File(FileUtil.ROOT_PATH);
        if (!file2.exists()) {
            file2.mkdir();
        }
        // A missing target directory is created. An existing one is passed to
        // FileUtil.clearDirectory before compressing, a step compressImagesKeepDir leaves out.
        File file = new File(targetPath);
        if (!file.exists()) {
            file.mkdir();
        }else {
            FileUtil.clearDirectory(targetPath);
        }
        Luban.Builder builder = Luban.with(context);

        builder.load(path);
        // ignoreBy(50) tells Luban to leave files smaller than 50 KB uncompressed.
        builder.ignoreBy(50);
        builder.setTargetDir(targetPath);
        // The predicate decides which paths Luban compresses. An empty path returns false, and so
        // does any name ending in .gif in any letter case: because toLowerCase runs before the
        // suffix check, photo.GIF is skipped as well.
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        // Each Luban event is forwarded to the matching DownloadCallback method, so callback must
        // be non-null. The compressed file arrives only through onDownloaded, never as a return
        // value.
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                callback.onDownloaded(file);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
        // Nothing is compressed until launch() is called, so every builder setting above must come
        // before it.
        builder.launch();
    }

    // 同 compressImages，但不清空 targetPath 中已有的文件
    public static void compressImagesKeepDir(Context context, String path,String targetPath, final DownloadCallback callback) {
        File file2 = new File(FileUtil.ROOT_PATH);
        if (!file2.exists()) {
            file2.mkdir();
        }
        // Same directory handling as compressImages, except that an existing targetPath keeps its
        // files, so outputs of earlier runs stay beside the new one.
        File file = new File(targetPath);
        if (!file.exists()) {
            file.mkdir();
        }
        Luban.Builder builder = Luban.with(context);

        builder.load(path);
        builder.ignoreBy(50);
        builder.setTargetDir(targetPath);
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                callback.onDownloaded(file);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
        builder.launch();
    }

    /**
     * Opens the picker only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it only
     * requests the permission with request code 1 and returns, so the caller must call again once
     * the grant arrives in onRequestPermissionsResult. The requestCode argument is used only for
     * the picker's result.
     */
    public static void pickImages(Activity context,int requestCode) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // maxSelectable(1) limits the pick to one item. The grid cell size comes from
            // R.dimen.grid_expected_size, thumbnails are scaled by 0.65, and MatisseImageEngine
            // draws them.
            Matisse.from(context)
                    .choose(MimeType.ofAll())
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.65f)
                    .imageEngine(new MatisseImageEngine())
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }

    }
    public static void pickVideos(Activity context,int requestCode){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // Same flow as pickImages, but choose(MimeType.ofVideo()) limits the grid to video
            // types.
            Matisse.from(context)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.65f)
                    .imageEngine(new MatisseImageEngine())
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }
    }

    public static void pickImagesAndVideos(Activity context,int requestCode) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // Differs from pickImages only by passing true as the second argument of choose, with
            // the same MimeType.ofAll() set.
            Matisse.from(context)
                    .choose(MimeType.ofAll(), true)
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.65f)
                    .imageEngine(new MatisseImageEngine())
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }

    }
}

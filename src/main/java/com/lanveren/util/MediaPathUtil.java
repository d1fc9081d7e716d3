package com.lanveren.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.seltelor.lanveren.bean.SZVideoRetrieverBean;

import java.io.IOException;

public class MediaPathUtil {
    /**
     * Return video file path
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            // Reads the _data column of the first row; a null cursor, no row or any exception
            // yields null, and the cursor is always closed.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        String path;
        // From KitKat, document URIs from the system picker need their ids resolved; older
        // versions query the URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = getDocumentPath(context, uri);
        } else {
            path = getLegacyPath(context, uri);
        }
        return path;
    }

    @SuppressLint("NewApi")
    private static String getDocumentPath(Context context, Uri uri) {

        String img_path = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Expects docId as type:id, so "video:42" yields "42"; an image id is looked up in
                // the image table, any other in the video table.
                String[] ids = docId.split(":");
                String realId = ids[1];
                String sel = MediaStore.Video.Media._ID + "=?";
                Uri table = "image".equals(ids[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                img_path = queryDataColumn(context, table, sel, new String[]{realId});
            } else if (isDownloadsDocument(uri)) {
                // docId must be numeric here; it is appended to the public downloads URI and
                // queried there.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                img_path = queryDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are queried directly, file URIs return their path, and any other
            // case gives null.
            img_path = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            img_path = uri.getPath();
        }
        return img_path;
    }

    private static String getLegacyPath(Context context, Uri uri) {

        String path = queryDataColumn(context, uri, null, null);
        return path;
    }

    /**
     * Gets a frame of the video
     *
     * @param videoPath media path
     */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a path it cannot open.
            mmr.setDataSource(videoPath);
            Bitmap bitmap = mmr.getFrameAtTime();
            return bitmap;
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Gets a frame and the formatted duration of the video
     *
     * @param videoFilePath
     */
    public static SZVideoRetrieverBean getVideoInfo(String videoFilePath) {
        SZVideoRetrieverBean videoRetrieverBean = new SZVideoRetrieverBean();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Any failure, including missing duration metadata in parseLong, is printed and swallowed,
        // so the bean may come back with only the frame set, or empty.
        try {
            mmr.setDataSource(videoFilePath);
            videoRetrieverBean.bitmap = mmr.getFrameAtTime();
            //get video duration
            long videoDurationInLong = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoRetrieverBean.videoDuration = TimeUtil.formatTime(videoDurationInLong);
        } catch (Exception e) {
            e.printStackTrace();
        } finally
        {
            // Released on every path, including after an exception.
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return videoRetrieverBean;
    }

    /**
     * Gets a thumbnail of the video scaled to the given size
     *
     * @param videoPath video path
     * @param width     the width of picture
     * @param height    the height of picture
     * @param kind      provide or pick a value of MediaStore.Images.Thumbnails
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // Get the picture thumbnail of the video
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // createVideoThumbnail returns null for files it cannot read; extractThumbnail then
        // center-crops to width x height and recycles the uncropped bitmap.
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /*
     * Whether the Uri authority is DownloadsProvider
     * @param uri The Uri to check. @return Whether the Uri authority is
     * DownloadsProvider. */

    private static boolean isDownloadsDocument(Uri uri) {
        // Exact authority match; document URIs from other providers get a null path in
        // getDocumentPath.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /*
     * Whether the Uri authority is MediaProvider
     * @param uri The Uri to check. @return Whether the Uri authority is
     * MediaProvider. */

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}

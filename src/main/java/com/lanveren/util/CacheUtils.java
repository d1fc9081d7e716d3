/*
 * Measures and clears the app's cache. Both public methods cover the internal cache directory, and
 * the external cache directory only while external storage is mounted. In that case clearing also
 * deletes two WebView databases. getCacheSize sums bytes through getFolderSize and turns the total
 * into a readable string with formatSize.
 */
package com.lanveren.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具类
 */
public class CacheUtils {
    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clearAppCache(Context context) {
        // The cache directory itself is deleted along with its contents, and the boolean result is
        // not checked.
        deleteRecursive(context.getCacheDir());
        //判断sd卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param fileOrDirectory
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failed child stops the walk and returns false, which leaves later siblings in place.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String aChildren : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, aChildren));
                if (!success) {
                    return false;
                }
            }

        // A null argument yields false rather than throwing.
        return fileOrDirectory!=null && fileOrDirectory.delete();
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     * @throws Exception
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed and the partial sum is returned. A null directory, such
            // as getExternalCacheDir can give, throws at once and so yields 0.
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private static String formatSize(double size) {
        // Each step divides by 1024 and picks the first unit whose value is under 1. For example,
        // 1536 bytes gives kiloByte 1.5 and returns "1.50KB". 500 bytes returns "500.0Byte"
        // because size is a double.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getCacheSize(Context context) throws Exception {
        //得到缓存目录
        File filesDir = context.getCacheDir();
        long fileSize = getFolderSize(filesDir);
        //加上sd卡里缓存文件的大小
        //判断sd卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(fileSize);

    }

}

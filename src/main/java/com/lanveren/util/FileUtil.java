package com.lanveren.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * The app's folder on external storage, ending in a slash so sub-folders can be appended.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "lanveren" + File.separator;

    /**
     * Deletes everything inside the folder, sub-folders included, and keeps the folder itself. A
     * missing folder or a plain file is left alone.
     */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child.getPath());
            }
            child.delete();
        }
    }

    /**
     * A Uri that the app's own image loader can open for the local file.
     */
    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}

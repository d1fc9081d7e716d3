/*
 * Validates a DownloadTask and runs it through the library Downloader, allowing only one transfer
 * at a time. Progress and the outcome are relayed to a DownloadCallback through a main-looper
 * handler. The downloading flag and the downloader instance are shared state: startDownload sets
 * them, and the listener clears both when a transfer ends so that the next task starts afresh.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.common.lib.download.task.DownloadListener;
import app.common.lib.download.task.DownloadRequest;
import app.common.lib.download.task.Downloader;

import java.io.File;

public class DownloadManager {

    private Context context;
    private String cacheDir;
    private Downloader downloader = null;
    private boolean downloading;
    private Handler mainHandler;
    private DownloadCallback callback;

    /**
     * A null context leaves mainHandler null, so the listener posts nothing and the callback never
     * hears about progress or results.
     */
    public DownloadManager(Context context, String cacheDir) {
        this.cacheDir = cacheDir;
        if (context != null) {
            this.context = context;
            mainHandler = new Handler(this.context.getMainLooper());
        }
    }

    /**
     * Returns the text after the last dot in the whole path, so "/sdcard/update.apk" gives "apk",
     * and a null, empty or dotless path gives "".
     */
    private String extensionOf(String path) {
        if (path != null && path.length() != 0) {
            int index = path.lastIndexOf(".");
            if (index != -1) {
                return path.substring(index + 1);
            }
        }

        return "";
    }

    // 返回 0 表示任务已开始，其余为错误码
    public int startDownload(final DownloadTask task) {
        if (downloading) {
            return 1009;
        }

        // Codes 1010, 1012 and 1013 reject a null task, an empty URL and an empty target path,
        // checked in that order.
        if (task == null) {
            return 1010;
        }

        if (TextUtils.isEmpty(task.url)) {
            return 1012;
        }

        if (TextUtils.isEmpty(task.filePath)) {
            return 1013;
        }

        // The target path must already name an existing regular file; an exception during the
        // check also counts as missing and returns 1014.
        boolean fileExist = false;
        try {
            File file = new File(task.filePath);
            fileExist = file.isFile() && file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!fileExist) {
            return 1014;
        }

        // A patch is optional: when none is given, patchPath and its extension stay "", but a
        // named patch that does not exist fails with 1016.
        String patchPath = "";
        if (!TextUtils.isEmpty(task.patchPath)) {
            patchPath = task.patchPath;
            File patchFile = new File(patchPath);
            if (!patchFile.exists()) {
                return 1016;
            }
        }

        // Only a new Downloader receives the task's resumable and overwrite flags; a downloader
        // kept after a failed start gets just the new URL and keeps its earlier flags.
        if (downloader == null) {
            downloader = new Downloader(context, cacheDir, task.url, task.resumable, task.overwrite, 30);
        } else {
            downloader.setUrl(task.url);
        }

        final DownloadRequest request = new DownloadRequest(extensionOf(task.filePath), task.filePath, extensionOf(patchPath), patchPath, task.checksum);

        // The listener clears state on whatever thread calls it, but it reaches the callback only
        // through the main handler, and it reads the callback field when the posted task runs.
        int code = downloader.download(request, new DownloadListener() {

            @Override public void onSuccess(final String filePath, final String checksum, String patchPath) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override public void run() {
                            if (callback != null) {
                                DownloadResult result = new DownloadResult();
                                result.code = 0;
                                result.filePath = filePath;
                                result.checksum = checksum;
                                callback.onResult(result);
                            }
                        }
                    });
                }
                // Clearing the downloader here makes the next startDownload build a fresh one with
                // that task's options.
                downloader = null;
                downloading = false;

            }

            @Override public void onError(final int code, String errMsg) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override public void run() {
                            if (callback != null) {
                                DownloadResult result = new DownloadResult();
                                result.code = code;
                                callback.onResult(result);
                            }
                        }
                    });
                }
                downloader = null;
                downloading = false;
            }

            @Override public void onProgress(final long downloaded, final long total) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override public void run() {
                            if (callback != null) {
                                callback.onProgress(downloaded, total);
                            }
                        }
                    });
                }
            }
        });

        // Only a return of 0 marks a transfer as running; any other library code is passed back
        // unchanged and leaves the manager free.
        if (code == 0) {
            downloading = true;
        } else {
            downloading = false;
        }

        return code;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

}

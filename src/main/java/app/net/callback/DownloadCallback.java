/*
 * Reports a download's start, its resulting file, or the failure cause.
 */
package app.net.callback;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onDownloaded(File file);

    void onFailure(Throwable t);
}

/*
 * Receives a download's byte progress and then its final result.
 */
package app.download;

public interface DownloadCallback {

    void onProgress(long downloaded, long total);

    void onResult(DownloadResult result);
}

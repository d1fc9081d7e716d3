package app.common.lib.download.task;

/**
 * What a transfer reports: the stored file's id and address, an error code, or progress.
 */
public interface DownloadListener {

    void onSuccess(String filePath, String checksum, String patchPath);

    void onError(int code, String errMsg);

    void onProgress(long downloaded, long total);
}

/*
 * Receives transfer progress, completion with a size, or cancellation; the flag marks downloads.
 */
package app.net.callback;

public interface TransferListener {
    void onProgress(int progress, boolean download);
    void onFinish(boolean download, int size);
    void onCancel();
}

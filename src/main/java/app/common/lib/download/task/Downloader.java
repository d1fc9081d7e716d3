/*
 * Uploads the file named by a DownloadRequest to the current url as a streamed PUT, on a new
 * thread per call, and reports through a DownloadListener. download checks readability right away
 * and returns at once; success, HTTP failure or an exception are reported later on the worker
 * thread. The client is derived from OkHttpUtils' shared client, so it keeps that client's
 * interceptors and connection pool but uses its own read and write timeouts.
 */
package app.common.lib.download.task;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends a file to the given address by HTTP PUT on a worker thread, through the app's HTTP client
 * (so the backend setting applies), reporting progress. On success the listener gets the request's
 * id and the address the file now has.
 */
public class Downloader {

    private final OkHttpClient client;
    /**
     * Not final, because setUrl changes the target for later calls.
     */
    private String url;

    public Downloader(Context context, String cacheDir, String url, boolean resumable, boolean overwrite, int timeoutSeconds) {
        this.url = url;
        this.client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts the transfer and answers 0, or 1015 when the file cannot be read.
     */
    public int download(final DownloadRequest request, final DownloadListener listener) {
        final File file = new File(request.filePath);
        // A missing or unreadable file is refused before any thread starts, and the listener is
        // not called in that case.
        if (!file.canRead()) {
            return 1015;
        }
        // Captured here so a setUrl during the transfer does not change this request's target.
        final String target = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public long contentLength() {
                        // The declared length lets the body be sent with a Content-Length header
                        // rather than chunked.
                        return file.length();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // onProgress runs on the network thread after each read of up to 8192
                        // bytes. Example: a 20000-byte file reports 8192, 16384, then 20000 of
                        // 20000.
                        long total = file.length();
                        long sent = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = new FileInputStream(file)) {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                sink.write(buffer, 0, n);
                                sent += n;
                                listener.onProgress(sent, total);
                            }
                        }
                    }
                };
                try (Response response = client.newCall(new Request.Builder().url(target).put(body).build()).execute()) {
                    if (response.isSuccessful()) {
                        // The listener gets the request's checksum first, then the address the
                        // file was sent to, then patchPath.
                        listener.onSuccess(request.checksum, target, request.patchPath);
                    } else {
                        // Any non-2xx status is passed on as the error code, with the HTTP reason
                        // phrase as the message.
                        listener.onError(response.code(), response.message());
                    }
                } catch (Exception e) {
                    // 1017 covers I/O and all other exceptions; String.valueOf turns a null
                    // message into the text "null".
                    listener.onError(1017, String.valueOf(e.getMessage()));
                }
            }
        }).start();
        return 0;
    }
}

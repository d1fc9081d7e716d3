// Stand-in for the Tencent COS XML SDK: uploads a file by a signed HTTP PUT to <bucket>.cos.<region>.myqcloud.com/<path>, or to the server named by the system property backend.url when that is set (the setting the app's HTTP client follows too), which then serves the file at the returned URL.
package com.tencent.cos.xml;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CosXmlService {
    public static final String BACKEND_PROPERTY = "backend.url";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentials;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentials) {
        this.config = config;
        this.credentials = credentials;
    }

    /**
     * Runs on a worker thread; the listeners are called there too.
     */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CosXmlResult result = null;
                CosXmlClientException clientException = null;
                CosXmlServiceException serviceException = null;
                try {
                    result = putObject(request);
                } catch (CosXmlClientException e) {
                    clientException = e;
                } catch (CosXmlServiceException e) {
                    serviceException = e;
                }
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onSuccess(request, result);
                } else {
                    listener.onFail(request, clientException, serviceException);
                }
            }
        });
    }

    private CosXmlResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File file = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (file == null || !file.isFile()) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "source file not found: " + request.getSrcPath(), null);
        }
        if (TextUtils.isEmpty(request.getBucket()) || TextUtils.isEmpty(config.getRegion())) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "bucket or region is empty", null);
        }
        String host = bucketHost(request.getBucket());
        String path = request.getCosPath();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(targetBase(host) + path).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", contentType(path));
            conn.setRequestProperty("Authorization", authorization("put", path, request.getSignDuration()));
            CosXmlProgressListener progress = request.getProgressListener();
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(sent, total);
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                // Only the HTTP status and status text are kept, whereas the SDK also reads the
                // XML error body for its error code and request id.
                throw new CosXmlServiceException(code, conn.getResponseMessage());
            }
            CosXmlResult result = new CosXmlResult();
            result.httpCode = code;
            result.httpMessage = conn.getResponseMessage();
            // With the backend property set, accessUrl carries that server's scheme and host
            // instead of the scheme-less bucket address COS returns.
            result.accessUrl = TextUtils.isEmpty(System.getProperty(BACKEND_PROPERTY)) ? host + path : targetBase(host) + path;
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The app id is appended to the bucket name when the name does not end with it.
     */
    private String bucketHost(String bucket) {
        String appid = config.getAppid();
        String name = TextUtils.isEmpty(appid) || bucket.endsWith("-" + appid) ? bucket : bucket + "-" + appid;
        return name + ".cos." + config.getRegion() + ".myqcloud.com";
    }

    private String targetBase(String host) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (!TextUtils.isEmpty(backend)) {
            return backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend;
        }
        return config.getProtocol() + "://" + host;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /**
     * COS request signature (sha1) over the method and path, valid from now for the given seconds.
     */
    private String authorization(String method, String path, long duration) throws IOException {
        if (credentials == null) {
            return "";
        }
        long now = System.currentTimeMillis() / 1000;
        String keyTime = now + ";" + (now + duration);
        try {
            String signKey = hex(hmacSha1(credentials.getSecretKey(), keyTime));
            String httpString = method + "\n" + path + "\n\n\n";
            String stringToSign = "sha1\n" + keyTime + "\n"
                    + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
            String signature = hex(hmacSha1(signKey, stringToSign));
            return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId() + "&q-sign-time=" + keyTime
                    + "&q-key-time=" + keyTime + "&q-header-list=&q-url-param-list=&q-signature=" + signature;
        } catch (Exception e) {
            throw new IOException("cannot sign request", e);
        }
    }

    private static byte[] hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

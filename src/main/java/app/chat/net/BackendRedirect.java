package app.chat.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server named by the system property {@value #PROPERTY} (for example
 * "http://127.0.0.1:8080"), keeping path and query. Without the property requests go to the hosts
 * the code names.
 */
public class BackendRedirect implements Interceptor {

    public static final String PROPERTY = "backend.url";

    /**
     * The server from the property, or null when it is unset or not an http(s) URL.
     */
    public static HttpUrl backend() {
        String value = System.getProperty(PROPERTY);
        return TextUtils.isEmpty(value) ? null : HttpUrl.parse(value);
    }

    /**
     * The url with scheme, host and port of the server from the property; unchanged without it.
     */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl backend = backend();
        if (backend == null || url == null) {
            return url;
        }
        return url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}

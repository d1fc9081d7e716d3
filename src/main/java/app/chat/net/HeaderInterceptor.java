/*
 * Rewrites every outgoing OkHttp request: it strips the caching headers and adds OS version,
 * device model, app version, channel and package identifiers before passing the request down the
 * chain.
 */
package app.chat.net;

import com.seltelor.lanveren.base.SZAppManager;
import com.lanveren.util.AppInfoUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // Both cache headers are removed first, so the request never carries cache directives set
        // earlier by the caller.
        builder.removeHeader("Pragma");
        builder.removeHeader("Cache-Control");
        builder.addHeader("mobileVersion", AppInfoUtils.getOsVersion());
        builder.addHeader("deviceInfo", AppInfoUtils.getDeviceModel());
        builder.addHeader("version", "2.4.5");
        builder.addHeader("channelId", AppInfoUtils.getChannel(SZAppManager.getInstance()));
        builder.addHeader("packetId", "com.xbywyltjy.ag");

        return chain.proceed(builder.build());
    }
}

package app.chat.net;

import com.seltelor.lanveren.base.SZAppManager;
import com.lanveren.util.AppInfoUtils;

import g.a0;
import g.c0;
import g.u;

import java.io.IOException;

/**
 * The version and packetId headers are fixed literals; the other three values are read again on
 * every request.
 */
public class HeaderInterceptor implements u {

    @Override public c0 intercept(u.a_2 chain) throws IOException {
        a0.a_2 builder = chain.n().g();

        builder.j("Pragma");
        builder.j("Cache-Control");
        builder.f("mobileVersion", AppInfoUtils.getOsVersion());
        builder.f("deviceInfo", AppInfoUtils.getDeviceModel());
        builder.f("version", "2.4.5");
        builder.f("channelId", AppInfoUtils.getChannel(SZAppManager.getInstance()));
        builder.f("packetId", "com.xbywyltjy.ag");

        return chain.a(builder.b());
    }
}

// Stand-in for vivo Push: a host with no vivo server; turning push on succeeds and the reg id is one of its own making.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private final String regId = "vivo-" + UUID.randomUUID();
    private boolean on;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        on = true;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(0);
            }
        });
    }

    /**
     * null until push is turned on.
     */
    public String getRegId() {
        return on ? regId : null;
    }
}

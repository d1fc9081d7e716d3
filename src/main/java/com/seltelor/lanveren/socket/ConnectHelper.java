package com.seltelor.lanveren.socket;

import android.text.TextUtils;

import app.chat.net.BackendRedirect;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;

import okhttp3.HttpUrl;

/**
 * The app's one socket connection to the server: whether it is up and logged in, and connecting
 * it again. Connecting blocks until Mina is done, so it runs off the calling thread.
 */
public class ConnectHelper {

    private static final ConnectHelper instance = new ConnectHelper();

    private ConnectManager manager;

    public static ConnectHelper get() {
        return instance;
    }

    /**
     * Connected and logged in (30002 received).
     */
    public boolean isConnected() {
        return manager != null && manager.isConnected();
    }

    /**
     * Connects again unless connected; the login (30001) is sent when the session opens.
     */
    public void resConnect() {
        if (isConnected()) {
            return;
        }
        final ConnectManager connectManager = getManager();
        if (connectManager == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectManager.connect();
            }
        }, "socket-connect").start();
    }

    /**
     * Closes the connection and drops it; the next resConnect builds a new one.
     */
    public synchronized void disConnect() {
        if (manager != null) {
            final ConnectManager connectManager = manager;
            manager = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connectManager.disConnect();
                }
            }, "socket-disconnect").start();
        }
    }

    private synchronized ConnectManager getManager() {
        if (manager == null) {
            HttpUrl server = BackendRedirect.backend();
            if (server == null || TextUtils.isEmpty(server.host())) {
                return null;
            }
            ConnectConfig.Builder builder = new ConnectConfig.Builder(SZAppManager.getInstance())
                    .setIp(server.host());
            // The socket port the server's app config names (stored by the splash screen).
            int port = SharedPrefsHelper.getInt2(SZAppManager.getInstance(), "socketPort", 0);
            if (port > 0) {
                builder.setPort(port);
            }
            ConnectConfig config = builder.build();
            manager = new ConnectManager(config);
        }
        return manager;
    }
}

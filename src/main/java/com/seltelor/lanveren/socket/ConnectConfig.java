/*
 * Holds the socket settings that ConnectManager reads: server host, port, read buffer size, a
 * connection timeout and an Android Context. Instances are made only through the nested Builder,
 * whose setters chain. Its build() copies the current values into a new config, so later builder
 * changes do not reach configs already built.
 */
package com.seltelor.lanveren.socket;

import android.content.Context;

public class ConnectConfig {
    private String ip;
    private int port;
    private int readBufferSize;
    private long connectionTimeout;
    private Context mContext;

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    String getIp() {
        return ip;
    }

    public Context getContext() {
        return mContext;
    }

    int getPort() {
        return port;
    }

    int getReadBufferSize() {
        return readBufferSize;
    }

    /**
     * Defaults are an empty host, port 12580, a 10240-byte read buffer and a 30000 ms timeout. The
     * constructor, most setters and build() are package-private, so configs can only be built
     * inside this package.
     */
    public static class Builder {

        private String ip = "";
        private int port = 12580;
        private int readBufferSize = 1024 * 10;
        private long connectionTimeout = 30 * 1000L;
        private Context mContext;

        Builder(Context context) {
            this.mContext = context;
        }

        Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        Builder setPort(int port) {
            this.port = port;
            return this;
        }

        Builder setReadBufferSize(int size) {
            this.readBufferSize = size;
            return this;
        }

        Builder setConnectionTimeout(long timeout) {
            this.connectionTimeout = timeout;
            return this;
        }

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        ConnectConfig build() {
            ConnectConfig config = new ConnectConfig();
            config.connectionTimeout = this.connectionTimeout;
            config.ip = this.ip;
            config.port = this.port;
            config.mContext = this.mContext;
            config.readBufferSize = this.readBufferSize;
            return config;
        }
    }


}

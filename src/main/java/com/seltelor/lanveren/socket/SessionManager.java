/*
 * Holds the single current MINA IoSession for the app. Writes reach it only while a session is
 * set; otherwise they are dropped without error.
 */
package com.seltelor.lanveren.socket;

import org.apache.mina.core.session.IoSession;

public class SessionManager {
    private static SessionManager mInstance;
    private IoSession ioSession;

    private SessionManager() {
    }

    static SessionManager getInstance() {
        if (mInstance == null) {
            synchronized (SessionManager.class) {
                if (mInstance == null) {
                    mInstance = new SessionManager();
                }
            }
        }
        return mInstance;
    }

    public void setIoSession(IoSession ioSession) {
        this.ioSession = ioSession;
    }

    public void writeToServer(Object message) {
        if (ioSession != null) {
            ioSession.write(message);
        }
    }

    public void removeSession() {
        ioSession = null;
    }

    /**
     * closeOnFlush sends pending writes before closing but leaves the field set. Only
     * removeSession clears the reference.
     */
    public void closeSession() {
        if (ioSession != null) {
            ioSession.closeOnFlush();
        }
    }
}

/*
 * Tracks whether any activity is started, by counting start and stop lifecycle events, and tells
 * listeners when that flips. The single instance registers itself with SZAppManager on the first
 * getInstance call, so no events are seen before then. notifyForegroundChanged compares the
 * derived state with the last value it reported.
 */
package com.seltelor.lanveren.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.net.callback.ResultCallback;

import com.seltelor.lanveren.base.SZAppManager;

import java.util.ArrayList;
import java.util.List;

public class ForegroundStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static ForegroundStateMonitor instance;
    /**
     * Started minus stopped activities seen since registration; zero is read as background.
     */
    private int activeCount;
    private List<ResultCallback<Boolean>> callbacks=new ArrayList<>();
    /**
     * Last value sent to listeners; it starts false, so the first start (count 1) sends nothing.
     */
    private boolean inBackground;

    private ForegroundStateMonitor() {
        SZAppManager.getInstance().registerActivityLifecycleCallbacks(this);
    }

    public static ForegroundStateMonitor getInstance() {
        if (instance == null) {
            instance = new ForegroundStateMonitor();
        }
        return instance;
    }

    private void notifyForegroundChanged() {
        // true when no activity is started
        boolean state = activeCount == 0;
        // Listeners hear only real changes: count 1 to 0 sends true once, and 2 to 1 sends
        // nothing.
        if (state != inBackground) {
            inBackground = state;
            for (ResultCallback<Boolean> cb : callbacks) {
                cb.onResult(inBackground);
            }
        }
    }

    public final void addForegroundListener(ResultCallback<Boolean> resultCallback) {
        // Null and repeat registrations are skipped, so each listener is called once per change.
        if (resultCallback != null && !callbacks.contains(resultCallback)) {
            callbacks.add(resultCallback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
        notifyForegroundChanged();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        notifyForegroundChanged();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

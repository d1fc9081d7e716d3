/*
 * Keeps one process-wide list of weak references to activities, in the order they were pushed.
 * Callers push each new activity and remove it when it is done, and the last two entries give the
 * top and previous activity. Entries whose activity was collected are pruned only during remove.
 * Only creating the single instance is synchronized.
 */
package com.lanveren.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
    private List<WeakReference <Activity>> activities = new ArrayList<>();
    private ActivityStack() {}

    private static ActivityStack instance;
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null || activity == null) return;
        activities.add(new WeakReference<>(activity));
    }

    public Activity getPreviousActivity() {
        if (activities==null || activities.size()<2) {
            return null;
        } else {
            // Reads the second-to-last entry, so with three pushed it returns index 1. The result
            // can still be null if that activity was already collected.
            return activities.get(activities.size() - 2).get();
        }
    }

    public Activity getTopActivity() {
        if (activities==null || activities.isEmpty()) {
            return null;
        } else {
            return activities.get(activities.size() - 1).get();
        }
    }

    public void remove(Activity activity) {
        if (activities == null || activity == null) {
            return;
        }
        Iterator<WeakReference <Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference <Activity> a = iterator.next();
            if (a == null) {
                continue;
            }
            Activity temp = a.get();
            // Collected entries are dropped on every scan, and the loop keeps going after a match,
            // so duplicate pushes of the same activity are all removed.
            if (temp == null) {
                iterator.remove();
                continue;
            } else if (temp == activity){
                iterator.remove();
            }
        }
    }

}

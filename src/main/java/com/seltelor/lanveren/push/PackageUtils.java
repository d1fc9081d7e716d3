/*
 * Static helpers that inspect and start app packages through PackageManager and ActivityManager.
 * The push routing code uses them to tell whether this app has a task, whether that task is on
 * top, to bring the task forward, and to start the app from its launch entry. The task checks read
 * ActivityManager.getRunningTasks and match on package names.
 */
package com.seltelor.lanveren.push;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils {
    /**
     * 获取某个应用程序的PackageInfo
     *
     * @param context     Context上下文
     * @param packagename 应用程序的包名
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo2(Context context, String packagename) {
        PackageInfo pkgInfo = null;
        try {
            // A package that is not installed gives null instead of an exception, and launchApp
            // uses that null as its not-installed test.
            pkgInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pkgInfo;
    }

    /**
     * 获取应用程序包名
     *
     * @param context
     * @return 应用程序包名
     */
    public static String getAppPackageName(Context context) {
        try {
            // Reads packageName from this app's own PackageInfo, which gives the same name that
            // context.getPackageName() passes in. On any exception it returns the fixed text "no
            // version name" instead.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = packageInfo.packageName;
            return versionName;
        } catch (Exception e) {
            return "no version name";
        }
    }

    /**
     * 判断指定包名的应用是否有运行中的任务
     *
     * @param context
     * @return 是否存在
     */
    public static boolean isPackageRunningTask(Context context, String pkgname) {
        boolean isAppRunned = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are scanned. A task counts only when both its top and its base
        // activity belong to pkgname, so a task that only starts in that package, or only ends in
        // it, does not match.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo appProcess : list) {
            if (appProcess.topActivity.getPackageName().equals(pkgname)
                    && appProcess.baseActivity.getPackageName().equals(pkgname)) {
                isAppRunned = true;
                break;
            }
        }
        return isAppRunned;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. An empty list means there is nothing on top to
        // compare, so the answer is false.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);//返回当前运行的app任务
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            String appPackageName = context.getPackageName();
            String topPackageName = topActivity.getPackageName();
            String msg = "topPackageName:" + topPackageName;
            String msg2 = "appPackageName:" + appPackageName;
            return topPackageName.equals(appPackageName);
        } else {
            return false;
        }
    }

    //将本应用的任务唤起到前台
    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo rti : list) {
            // Uses the same both-ends match as isPackageRunningTask, against this app's own
            // package. Only the first matching task is used, because the loop breaks after
            // sending.
            if (rti.topActivity.getPackageName().equals(getAppPackageName(context)) &&
                    rti.baseActivity.getPackageName().equals(getAppPackageName(context))) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(rti.topActivity);
                // The intent targets the task's current top activity. FLAG_ACTIVITY_NEW_TASK lets
                // a non-activity context start it and brings an existing task for that activity
                // forward instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                // Sent as a PendingIntent with request code 0 and no flags. A cancelled intent is
                // only printed and is not retried.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 跳转呼起应用程序
     *
     * @param pkgName 包名
     */
    public static void launchApp(Context context, String pkgName) {
        // Returns silently when the context is null, the package name is empty, the package is not
        // installed or it has no launch intent. Exceptions thrown while starting are swallowed.
        if (context == null || TextUtils.isEmpty(pkgName))
            return;
        PackageInfo pkgInfo = getPackageInfo2(context, pkgName);
        if (pkgInfo == null) {
            return;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                // Clears the intent's package field. The explicit component still picks the
                // activity to start.
                intent.setPackage(null);
                context.startActivity(intent);
            }

        } catch (Exception e) {
        }
    }
}

/*
 * Reads facts about the running app and device: manifest meta-data such as a channel tag, the app
 * label, brand and model, the OS release, and a device id. getDeviceId prefers an MD5 hex of
 * ANDROID_ID plus the build serial and falls back to a value based on the current time, with
 * md5Hex serving both paths. Failures are printed and turned into empty, null or fallback values
 * rather than thrown to the caller.
 */
package com.lanveren.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {

    /**
     * Looks up the manifest meta-data key "JPUSH_CHANNEL" through getMetaData, so it gives the
     * same empty or null results that method does.
     */
    public static String getChannel(Context context) {
        String Channel = getMetaData(context,"JPUSH_CHANNEL");
        return Channel;
    }

    public static String getMetaData(Context context, String key) {
        // Returns "" for a null context, an empty key or any lookup failure; a key missing from
        // the meta-data bundle gives null instead, as Bundle.getString does.
        String appInfo = "";
        if (context == null || TextUtils.isEmpty(key))
            return appInfo;

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required; without it the returned ApplicationInfo has no
                // metaData bundle.
                ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null)
                    appInfo = info.metaData.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }


    /**
     * 获取应用的信息
     */
    public synchronized static String getAppName(Context context) {
        try {
            // Resolves the label through its resource id, so any failure, such as a label that is
            // not a string resource, returns null.
            return context.getResources().getString(
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceModel() {
        return android.os.Build.BRAND + "; " + android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String deviceId = getHashedAndroidId(context);

        if (!TextUtils.isEmpty(deviceId))
            return deviceId;

        try {
            // On this fallback path each call hashes a different timestamp, so the id is not
            // stable between calls; if MD5 is unavailable the raw millisecond count is returned
            // instead.
            deviceId = md5Hex(String.valueOf(System.currentTimeMillis()));
            if (TextUtils.isEmpty(deviceId))
                return String.valueOf(System.currentTimeMillis());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return String.valueOf(System.currentTimeMillis());
        }

        return deviceId;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    private static String getHashedAndroidId(Context context) {
        String hashedId = "";
        try {
            // context must be non-null here; only NoSuchAlgorithmException is caught, and in that
            // case "" is returned.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            hashedId = md5Hex(androidId + Build.SERIAL);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hashedId;
    }

    private static String md5Hex(String message) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        // getBytes uses the platform default charset.
        byte[] hash = messageDigest.digest(message.getBytes());

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking maps the signed byte into 0..255; a value such as 0x0A gives "a", so a 0 is
            // prepended to keep two digits per byte and 32 characters in all.
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() < 2)
                hex.append(0);
            hex.append(h);
        }

        return hex.toString();
    }
}

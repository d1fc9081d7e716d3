/*
 * Static token and platform name, overwritten by the push registration handlers.
 */
package com.seltelor.lanveren.push;

public class PushConfig {
    //推送token
    public static String pushToken = "";
    //推送平台
    public static String pushPlatform = "";
}

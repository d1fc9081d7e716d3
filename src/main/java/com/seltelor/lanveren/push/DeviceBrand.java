/*
 * Returns the device brand string that android.os.Build reports.
 */
package com.seltelor.lanveren.push;

import android.os.Build;

public class DeviceBrand {

    /**
     * 得到设备的品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

}

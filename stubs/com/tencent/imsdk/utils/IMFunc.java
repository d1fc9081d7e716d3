// Stand-in for Tencent IM SDK v4 (in-process text chat): phone brand checks from android.os.Build.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    private static boolean brandIs(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String name : names) {
            if (brand.equalsIgnoreCase(name) || maker.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandXiaoMi() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isBrandHuawei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isBrandMeizu() {
        return brandIs("meizu");
    }

    public static boolean isBrandOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return brandIs("vivo");
    }
}

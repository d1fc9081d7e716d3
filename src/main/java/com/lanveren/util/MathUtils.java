/*
 * Rounds integers up to a power of a base.
 */
package com.lanveren.util;

public class MathUtils {

    public static int ceilPower(int x, int base) {
        double logx = logBase(x, base);
        int intLogx = (int) (logx);
        boolean isNormal = Math.round(Math.pow(base, intLogx)) == x;
        // For example, with x 10 and base 2 the log is 3.32. 2^3 = 8 is not 10, so the result is
        // 2^4 = 16.
        return isNormal ? x : (int) (Math.pow(base, intLogx + 1));

    }

    // 求x 的对数，以base 为底
    public static double logBase(int x, int base) {
        return Math.log(x) / Math.log(base);
    }

}

/*
 * Reads the first four bytes of an array as a big-endian int, so {0, 0, 1, 2} gives 258.
 */
package com.seltelor.lanveren.socket;

public class MinaUtil {
    static int byteArrayToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i] & 0x000000FF) << shift;
        }
        return value;
    }
}

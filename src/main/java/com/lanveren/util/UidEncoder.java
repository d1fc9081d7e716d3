package com.lanveren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the user id that is appended to an H5 pay page url as "?uid=": URL-safe Base64 of its
 * UTF-8 bytes, without line breaks or padding, so it can stand in a query string as it is.
 */
public class UidEncoder {

    public static String encode(String uid) {
        if (uid == null) {
            uid = "";
        }
        return Base64.encodeToString(uid.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

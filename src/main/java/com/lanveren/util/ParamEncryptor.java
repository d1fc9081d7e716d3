package com.lanveren.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the request JSON for the "param" field: Base64 (standard alphabet, padded, one line) of
 * its UTF-8 bytes. The server decodes it the same way.
 */
public class ParamEncryptor {

    public static String encrypt(String json) {
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

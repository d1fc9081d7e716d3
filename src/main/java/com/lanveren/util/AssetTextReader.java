/*
 * Reads a text asset as UTF-8 and returns its lines joined into one string. readAssetFile opens
 * the asset through the context's AssetManager and wraps it in a reader chain. In every outcome it
 * closes each layer through closeQuietly, which skips nulls and swallows close errors.
 */
package com.lanveren.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetTextReader {

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            AssetManager assetManager = context.getAssets();
            fIn = assetManager.open(fileName);
            isr = new InputStreamReader(fIn, "utf-8");
            input = new BufferedReader(isr);
            String line;
            while ((line = input.readLine()) != null) {
                // Line breaks are dropped, so an asset with the lines a and b returns "ab".
                returnString.append(line);
            }
        } catch (IOException e) {
            // If the open or a read fails, the text gathered so far is returned instead of an
            // error, and it may be empty.
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(isr);
            closeQuietly(fIn);
        }
        return returnString.toString();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

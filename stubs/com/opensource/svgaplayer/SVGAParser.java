// Stand-in for SVGAPlayer 2.x SVGAParser: nothing is downloaded or decoded; a named source completes with an empty entity on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.URL;

/**
 * Unlike SVGAParser, no file is read: a non-empty asset name or a non-null URL succeeds with an
 * empty entity.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        finish(!TextUtils.isEmpty(name), callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        finish(url != null, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    private void finish(final boolean ok, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }
}

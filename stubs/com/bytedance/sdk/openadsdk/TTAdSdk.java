// Stand-in for the Pangle ad SDK: entry point; its ad manager serves no ads.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    /** Error code passed with the "no ad" answer. */
    private static final int NO_AD = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(android.content.Context context) {
            return new NoAdNative();
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Answers every splash request on the main thread with the "no ad" error. */
    private static final class NoAdNative implements TTAdNative {
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            if (listener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }
    }
}

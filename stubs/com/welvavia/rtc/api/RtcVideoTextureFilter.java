// Stand-in for the renamed Pano RTC SDK: an app filter run on each captured video texture.
package com.welvavia.rtc.api;

public interface RtcVideoTextureFilter {
    /**
     * Returns the texture to send on: -1 or the input id keeps the frame as it is.
     */
    int onVideoFrame(int textureId, int width, int height, int rotation, byte[] yuv);

    void releaseOnGlThread();
}

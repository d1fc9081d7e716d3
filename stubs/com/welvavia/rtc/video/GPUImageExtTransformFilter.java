// Stand-in for the renamed Pano RTC SDK's 3D-transform GL filter: there is no GPU work here, a draw hands the input texture back.
package com.welvavia.rtc.video;

import java.nio.FloatBuffer;

public class GPUImageExtTransformFilter {
    public GPUImageExtTransformFilter(String vertexShader, String fragmentShader) {
    }

    public void onInit() {
    }

    public void initGPUImageInputFrameBuffer(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void setTransform3D(float[] matrix) {
    }

    public int onDrawToTexture(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    public int onDrawToFBO(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    public void destroy() {
    }
}

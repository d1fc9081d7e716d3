// Stand-in for the renamed Pano RTC SDK's face-beauty GL filter: there is no GPU work here, a draw hands the input texture back.
package com.welvavia.rtc.video;

import java.nio.FloatBuffer;

public class GPUImageInput {
    public GPUImageInput(String vertexShader, String fragmentShader) {
    }

    public void onInit() {
    }

    public void setBeautyLevel(float level) {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void initGPUImageInputFrameBuffer(int width, int height) {
    }

    public void setTextureTransformMatrix(float[] matrix) {
    }

    public int onDrawToTexture(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    public void destroy() {
    }
}

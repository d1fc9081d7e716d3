// Stand-in for the Pano fork of WebRTC's RendererCommon: matrix conversion.
package video.pano;

import android.graphics.Matrix;

public class RendererCommon {
    /**
     * The 3x3 android.graphics.Matrix as a 4x4 column-major GL matrix that leaves z as it is.
     */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return new float[] {
                v[0], v[3], 0, v[6],
                v[1], v[4], 0, v[7],
                0, 0, 1, 0,
                v[2], v[5], 0, v[8],
        };
    }
}

// Stand-in for the Pano fork's GPUImage TextureRotationUtil: texture coordinates for an unrotated quad.
package video.pano.android.gpuimage.util;

public class TextureRotationUtil {
    /**
     * Corners in the order bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] TEXTURE_NO_ROTATION = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
}

// Stand-in for the Pano fork of WebRTC's YuvHelper: copies strided I420 planes into one packed buffer.
package video.pano;

import java.nio.ByteBuffer;

public class YuvHelper {
    /**
     * Writes Y (width x height), then U, then V (each ceil(width/2) x ceil(height/2)) into dst
     * from position 0.
     */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        if (dst.capacity() < width * height + 2 * cw * ch) {
            throw new IllegalArgumentException("dst is too small");
        }
        int pos = 0;
        pos = copyPlane(srcY, srcStrideY, dst, pos, width, height);
        pos = copyPlane(srcU, srcStrideU, dst, pos, cw, ch);
        copyPlane(srcV, srcStrideV, dst, pos, cw, ch);
    }

    private static int copyPlane(ByteBuffer src, int stride, ByteBuffer dst, int pos, int w, int h) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                dst.put(pos++, src.get(row * stride + col));
            }
        }
        return pos;
    }
}

// Stand-in for the Pano fork of WebRTC's TextureBufferImpl: a GL texture id with size, type and transform; no GPU to read it back.
package video.pano;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Matrix transformMatrix;
    private Type type;
    private int id;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix == null ? new Matrix() : transformMatrix;
    }

    @Override
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    public void setTextureId(int id) {
        this.id = id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Texture pixels cannot be read without a GPU, so this is a black frame of the same size.
     */
    @Override
    public VideoFrame.I420Buffer toI420() {
        final int cw = (width + 1) / 2;
        final int ch = (height + 1) / 2;
        final ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        final ByteBuffer u = ByteBuffer.allocateDirect(cw * ch);
        final ByteBuffer v = ByteBuffer.allocateDirect(cw * ch);
        for (int i = 0; i < cw * ch; i++) {
            u.put(i, (byte) 128);
            v.put(i, (byte) 128);
        }
        return new VideoFrame.I420Buffer() {
            @Override
            public ByteBuffer getDataY() {
                return y.duplicate();
            }

            @Override
            public ByteBuffer getDataU() {
                return u.duplicate();
            }

            @Override
            public ByteBuffer getDataV() {
                return v.duplicate();
            }

            @Override
            public int getStrideY() {
                return width;
            }

            @Override
            public int getStrideU() {
                return cw;
            }

            @Override
            public int getStrideV() {
                return cw;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public VideoFrame.I420Buffer toI420() {
                return this;
            }

            @Override
            public void release() {
            }
        };
    }

    /**
     * Does nothing here, whereas WebRTC's TextureBufferImpl counts references and runs its release
     * callback once the count reaches zero.
     */
    @Override
    public void release() {
    }
}

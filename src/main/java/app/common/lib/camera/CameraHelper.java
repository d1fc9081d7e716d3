/*
 * Wraps one legacy Camera built through the Builder. The first startPreview opens the camera, sets
 * display orientation and preview size, binds the TextureView's SurfaceTexture, registers this
 * object for frames, then reports the open camera to the CameraCallback. Later startPreview calls
 * only restart the existing preview, and pausePreview stops it. release frees the camera, so the
 * next startPreview opens it afresh. The three lifecycle methods are synchronized on the helper,
 * so they do not interleave on mCamera.
 */
package app.common.lib.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import app.camera.callback.CameraCallback;

import java.util.List;

/**
 * Opens a camera on the legacy Camera API and shows its preview in a TextureView. The preview
 * size is the camera's supported size closest to the one asked for.
 */
public class CameraHelper implements Camera.PreviewCallback {

    /**
     * Null until startPreview opens a camera, and null again after release or a failed open.
     */
    private Camera mCamera;
    /**
     * May be changed to 0 in startPreview when the requested id is beyond the device's camera
     * count.
     */
    private int mCameraId;
    private final Point previewViewSize;
    private final TextureView previewDisplayView;
    private final int rotation;
    private final CameraCallback cameraListener;
    /**
     * True only when the id given to the Builder equals CAMERA_FACING_FRONT; it is not recomputed
     * when startPreview replaces the id with 0.
     */
    private boolean isMirror;

    private CameraHelper(Builder builder) {
        previewDisplayView = builder.previewDisplayView;
        mCameraId = builder.specificCameraId;
        cameraListener = builder.cameraListener;
        rotation = builder.rotation;
        previewViewSize = builder.previewViewSize;
        isMirror = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public synchronized void startPreview() {
        // An already open camera keeps its orientation, size and texture; only the preview is
        // started again, and no onCameraOpened is sent.
        if (mCamera != null) {
            mCamera.startPreview();
            return;
        }
        try {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new IllegalStateException("no camera");
            }
            // Example: asking for id 1 on a device with one camera falls back to id 0.
            if (mCameraId >= count) {
                mCameraId = 0;
            }
            mCamera = Camera.open(mCameraId);
            int displayOrientation = getCameraOri(rotation);
            mCamera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = getBestSupportedSize(parameters.getSupportedPreviewSizes());
            // With no supported sizes reported, the camera keeps its default preview size.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            mCamera.setParameters(parameters);
            SurfaceTexture texture = previewDisplayView.getSurfaceTexture();
            // If the TextureView has no surface yet, the preview starts without a target, and this
            // class does not attach the texture later.
            if (texture != null) {
                mCamera.setPreviewTexture(texture);
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (cameraListener != null) {
                cameraListener.onCameraOpened(mCamera, mCameraId, displayOrientation, isMirror);
            }
        } catch (Exception e) {
            // Any failure in the open sequence releases a partly opened camera, so a later
            // startPreview starts again from scratch, then the exception goes to the callback.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (cameraListener != null) {
                cameraListener.onCameraError(e);
            }
        }
    }

    public synchronized void pausePreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public synchronized void release() {
        if (mCamera != null) {
            // The frame callback is removed before stopping, so no frame is delivered for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // onCameraClosed fires only when a camera was actually open.
            if (cameraListener != null) {
                cameraListener.onCameraClosed();
            }
        }
    }

    private int getCameraOri(int rotation) {
        // Values other than the four Surface constants keep rotation times 90.
        int degrees = rotation * 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor orientation 270 with display rotation 90 gives
            // (270+90)%360 = 0, then (360-0)%360 = 0. The second step mirrors the angle for the
            // front lens.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera example: sensor orientation 90 with rotation 0 gives (90-0+360)%360 =
            // 90; adding 360 keeps the result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        if (previewViewSize == null) {
            return best;
        }
        // Areas are compared as long so large sizes cannot overflow an int. Ties keep the earlier
        // size, because only a strictly smaller difference replaces best. Example: want 1080x1920
        // = 2073600, so 1920x1080 beats 1280x720 (921600).
        long want = (long) previewViewSize.x * previewViewSize.y;
        for (Camera.Size s : sizes) {
            if (Math.abs((long) s.width * s.height - want) < Math.abs((long) best.width * best.height - want)) {
                best = s;
            }
        }
        return best;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (cameraListener != null) {
            cameraListener.onPreview(data, camera);
        }
    }

    public static final class Builder {
        private TextureView previewDisplayView;
        private Point previewViewSize;
        private CameraCallback cameraListener;
        private int rotation;
        private int specificCameraId;

        public Builder setTextureView(TextureView view) {
            previewDisplayView = view;
            return this;
        }

        public Builder setPreviewSize(Point size) {
            previewViewSize = size;
            return this;
        }

        public Builder setCallback(CameraCallback listener) {
            cameraListener = listener;
            return this;
        }

        public Builder setDisplayRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setCameraId(int id) {
            specificCameraId = id;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}

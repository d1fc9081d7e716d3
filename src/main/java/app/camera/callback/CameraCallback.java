package app.camera.callback;

import android.hardware.Camera;

/**
 * Receives camera lifecycle events. Width and height are the preview frame size, and onPreview
 * delivers each frame.
 */
public interface CameraCallback {
    /**
     * 相机打开
     *
     * @param camera  相机
     * @param width   预览数据宽度
     * @param height  预览数据高度
     * @param mirrors 是否是镜像模式
     */
    void onCameraOpened(Camera camera, int width, int height, boolean mirrors);

    /**
     * 相机关闭
     */
    void onCameraClosed();

    /**
     * 每帧预览回调
     *
     * @param data   字节数据
     * @param camera 相机
     */
    void onPreview(byte[] data, Camera camera);

    /**
     * 发生错误
     *
     * @param e 异常
     */
    void onCameraError(Exception e);
}

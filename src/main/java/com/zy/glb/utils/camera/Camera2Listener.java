package com.zy.glb.utils.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Camera2Helper 的回调
 */
public interface Camera2Listener {

    /**
     * 相机已打开
     *
     * @param cameraDevice       打开的相机
     * @param cameraId           相机id
     * @param previewSize        预览尺寸
     * @param displayOrientation 相机显示角度
     * @param isMirrorPreview    预览是否镜像
     */
    void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirrorPreview);

    /**
     * 预览帧，YUV_420_888 的三个平面。Each frame gets its own arrays, so they may be read on
     * another thread after this returns. stride is the row stride of the Y plane.
     */
    void onPreview(byte[] y, byte[] u, byte[] v, Size previewSize, int stride);

    /**
     * 相机已关闭
     */
    void onCameraClosed();

    /**
     * 相机出错
     */
    void onCameraError(Exception e);
}

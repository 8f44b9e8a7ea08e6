/*
 * Finds at most one face in a single NV21 frame on a thread of its own. The constructor copies the
 * frame. run() converts it to an RGB_565 bitmap, turned for upright frames, and passes it to
 * android.media.FaceDetector, then publishes the result through a volatile field. getCurrentFace
 * gives a meaningful answer only after run has finished; before that, and when no face is found,
 * it returns null.
 */
package com.zy.glb.utils.camera;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.Size;

/**
 * 人脸检测线程：把一帧 NV21 数据转成位图，找出其中的一张人脸
 */
public class FaceCameraThread extends Thread {

    private final byte[] nv21;
    private final Size previewSize;
    private final boolean isVertical;
    /**
     * volatile, so another thread that calls getCurrentFace sees the face once run has stored it.
     */
    private volatile FaceDetector.Face currentFace;

    /**
     * @param nv21        一帧 NV21 数据，行长为 stride
     * @param previewSize 预览尺寸
     * @param isVertical  是否竖屏
     */
    public FaceCameraThread(byte[] nv21, Size previewSize, boolean isVertical) {
        // The caller reuses its buffer for later frames, so this frame is copied now.
        this.nv21 = nv21.clone();
        this.previewSize = previewSize;
        this.isVertical = isVertical;
    }

    /**
     * 检测到的人脸，没有找到时为 null
     */
    public FaceDetector.Face getCurrentFace() {
        return currentFace;
    }

    @Override
    public void run() {
        Bitmap bitmap = toBitmap();
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // The detector is sized to the bitmap and asked for at most one face.
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        if (faceDetector.findFaces(bitmap, faces) > 0) {
            currentFace = faces[0];
        }
        // The bitmap is made for this one frame, so it is freed as soon as detection is done.
        bitmap.recycle();
    }

    /**
     * NV21 转 RGB_565 位图。FaceDetector 只接受 RGB_565 和偶数宽度，所以最后一列可能被舍去。
     * Upright frames (isVertical) are turned a quarter-turn counter-clockwise, which stands the
     * face up for a front camera mounted at 270 degrees, the usual mounting.
     */
    private Bitmap toBitmap() {
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        // The buffer holds stride * height * 3 / 2 bytes, so its row length follows from its size.
        int stride = nv21.length * 2 / (height * 3);
        // frameSize is where the interleaved VU data starts, right after the full-resolution Y
        // rows.
        int frameSize = stride * height;
        // For example, an upright 640x480 preview gives a 480x640 bitmap, and an odd height of 481
        // would be cut to 480.
        int outWidth = (isVertical ? height : width) & ~1;
        int outHeight = isVertical ? width : height;
        int[] pixels = new int[outWidth * outHeight];
        for (int row = 0; row < height; row++) {
            // Each VU row serves two Y rows, so rows 2k and 2k+1 read the same chroma row.
            int uvRow = frameSize + (row >> 1) * stride;
            for (int col = 0; col < width; col++) {
                int outX = isVertical ? row : col;
                int outY = isVertical ? width - 1 - col : row;
                // Pixels that would land in the dropped odd column are skipped.
                if (outX >= outWidth) {
                    continue;
                }
                int y = (nv21[row * stride + col] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                // Masking col to even points at the V,U pair shared by two neighbouring pixels. V
                // comes first in NV21, so U sits one byte later.
                int uvIndex = uvRow + (col & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // BT.601 in fixed point (scaled by 1024).
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // r, g and b are 18-bit values scaled by 1024. The shifts take bits 10 to 17 of
                // each and place them in the red, green and blue bytes.
                pixels[outY * outWidth + outX] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, outWidth, 0, 0, outWidth, outHeight);
        return bitmap;
    }

    private static int clamp(int value) {
        // 262143 is 2^18 - 1, the largest value whose top eight bits the packing above keeps.
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}

/*
 * Image-data helpers: one draws a view into a new bitmap, and two copy separate Y, U and V planes
 * into a single NV21 array, Y first and then interleaved V and U bytes. Both converters take the
 * output buffer from the caller and write only within its first stride * height * 3 / 2 bytes.
 */
package com.zy.glb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片工具：控件截图，相机 YUV 平面转 NV21
 */
public class ImageUtil {

    /**
     * 把控件绘制成位图，控件须已完成布局
     */
    public static Bitmap getViewBitmap(View view) {
        // Throws if the view has zero width or height, since a bitmap of that size cannot be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * U、V 平面为交错排列（像素间隔 2，平面约为 Y 的一半）时转 NV21。
     * Each chroma plane then holds its samples at even offsets, one row of stride bytes per two
     * Y rows, so V and U are taken from every other byte into NV21's VU pairs.
     *
     * @param y      Y 平面
     * @param u      U 平面
     * @param v      V 平面
     * @param nv21   输出，stride * height * 3 / 2 字节
     * @param stride Y 平面的行长
     * @param height 图像高度
     */
    public static void yuv422ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {
        int frameSize = stride * height;
        // The last row of a plane may lack its padding, so the plane can be a little short.
        System.arraycopy(y, 0, nv21, 0, Math.min(y.length, frameSize));
        int uvSize = frameSize / 2;
        // For stride 640 and height 480, this writes 153600 chroma bytes, that is 76800 VU pairs,
        // reading v[0], v[2], v[4] and so on. Output bytes whose source lies past a short plane
        // keep their old content.
        for (int i = 0; i < uvSize; i += 2) {
            if (i < v.length) {
                nv21[frameSize + i] = v[i];
            }
            if (i < u.length) {
                nv21[frameSize + i + 1] = u[i];
            }
        }
    }

    /**
     * U、V 平面为紧密排列（像素间隔 1，平面为 Y 的四分之一）时转 NV21。
     * Each chroma row is stride / 2 bytes, so sample k of each plane becomes the k-th VU pair.
     *
     * @param y      Y 平面
     * @param u      U 平面
     * @param v      V 平面
     * @param nv21   输出，stride * height * 3 / 2 字节
     * @param stride Y 平面的行长
     * @param height 图像高度
     */
    public static void yuv420ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {
        int frameSize = stride * height;
        System.arraycopy(y, 0, nv21, 0, Math.min(y.length, frameSize));
        // For 640 by 480 this is 76800 samples per plane, one for each 2 by 2 block of Y.
        int uvCount = frameSize / 4;
        for (int k = 0; k < uvCount; k++) {
            if (k < v.length) {
                nv21[frameSize + 2 * k] = v[k];
            }
            if (k < u.length) {
                nv21[frameSize + 2 * k + 1] = u[k];
            }
        }
    }
}

/*
 * Drives one Camera2 camera from opening to closing, showing its preview on a TextureView and
 * giving copies of each YUV frame to a Camera2Listener. start() launches a background
 * HandlerThread and opens the camera either at once or when the view's surface appears. onOpened
 * then creates a capture session over the preview surface and an ImageReader, and onConfigured
 * starts a repeating preview request that feeds onImageAvailable. Every camera callback and frame
 * runs on the background handler. start, stop and the late-surface callback synchronize on the
 * helper, and a semaphore makes closeCamera wait for an open that is still pending.
 */
package com.zy.glb.utils.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 预览工具：在 TextureView 上显示指定相机的预览，并通过 ImageReader 把每帧 YUV 数据交给
 * Camera2Listener。用 Builder 创建，start() 打开相机，stop() 关闭（可再次 start()），release() 释放。
 */
public class Camera2Helper {
    /**
     * Settings copied from the Builder in the constructor; after that only release() changes them,
     * by clearing the references.
     */
    private Context context;
    private TextureView mTextureView;
    private Camera2Listener camera2Listener;
    /**
     * Used when the device lists this id; otherwise the first listed camera is opened.
     */
    private String specificCameraId;
    /**
     * Sizes given in pixels as width and height. Max and min bound the preview size chosen, and
     * the view size supplies the aspect ratio to match.
     */
    private android.graphics.Point maxPreviewSize;
    private android.graphics.Point minPreviewSize;
    private android.graphics.Point previewViewSize;
    /**
     * Compared with the Surface.ROTATION_* constants and multiplied by 90 in getCameraOri, so it
     * holds the index 0 to 3, not degrees.
     */
    private int rotation;

    /**
     * Chosen anew by setUpCameraOutputs on each open and reported to the listener in
     * onCameraOpened.
     */
    private String mCameraId;
    private int mSensorOrientation;
    private boolean isMirrorPreview;
    private Size mPreviewSize;

    /**
     * Resources of one open session, closed and set to null by closeCamera. A null mCameraDevice
     * also tells the callbacks that no camera is open.
     */
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private Surface mPreviewSurface;
    /**
     * A non-null thread is the "started" flag that start() and stop() test.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Held from openCamera until the device answers, so stop() does not close a camera that is
     * still opening.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /**
     * Only copies the settings; nothing is opened until start().
     */
    private Camera2Helper(Builder builder) {
        context = builder.context;
        mTextureView = builder.previewDisplayView;
        camera2Listener = builder.camera2Listener;
        specificCameraId = builder.specificCameraId;
        maxPreviewSize = builder.maxPreviewSize;
        minPreviewSize = builder.minPreviewSize;
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
    }

    /**
     * 打开相机并开始预览，已经开始时不做任何事
     */
    public synchronized void start() {
        // The background thread is the started flag, so a second start() does nothing.
        if (mBackgroundThread != null) {
            return;
        }
        startBackgroundThread();
        // An available surface (e.g. when resuming) is used at once; otherwise the camera opens
        // when the TextureView gets its surface.
        if (mTextureView.isAvailable()) {
            // openCamera needs the surface, so it is called only when the view already has one.
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    /**
     * 关闭相机，之后可再次 start()
     */
    public synchronized void stop() {
        // Without a background thread nothing was started, so there is nothing to close.
        if (mBackgroundThread == null) {
            return;
        }
        // The camera is closed while the background thread still runs, because closeCamera may
        // wait for an onOpened that is delivered on that thread.
        closeCamera();
        stopBackgroundThread();
    }

    /**
     * 关闭相机并释放引用
     */
    public void release() {
        // Stops first, while the listener is still set, so onCameraClosed can still reach it.
        stop();
        mTextureView = null;
        camera2Listener = null;
        context = null;
    }

    /**
     * Installed only when start() finds no surface yet.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            synchronized (Camera2Helper.this) {
                // The surface may arrive after stop(); the camera then waits for the next start().
                if (mBackgroundThread != null) {
                    openCamera();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // Recomputes the preview transform for the new view size.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    private final CameraDevice.StateCallback mDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // Stored before the session is created, because createCameraPreviewSession and
            // onConfigured read mCameraDevice.
            mCameraDevice = cameraDevice;
            createCameraPreviewSession();
            if (camera2Listener != null) {
                // Reported before the session is configured, so frames reach the listener only
                // after onConfigured.
                camera2Listener.onCameraOpened(cameraDevice, mCameraId, mPreviewSize, getCameraOri(), isMirrorPreview);
            }
            // Released last, so a waiting stop() closes a camera whose session is already asked for.
            mCameraOpenCloseLock.release();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // The lock is still held only while opening.
            if (mCameraDevice == null) {
                mCameraOpenCloseLock.release();
            }
            // The device is closed and the field set to null, so a later closeCamera skips it and
            // does not report onCameraClosed a second time.
            cameraDevice.close();
            mCameraDevice = null;
            if (camera2Listener != null) {
                camera2Listener.onCameraClosed();
            }
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            if (mCameraDevice == null) {
                mCameraOpenCloseLock.release();
            }
            cameraDevice.close();
            mCameraDevice = null;
            if (camera2Listener != null) {
                camera2Listener.onCameraError(new Exception("error occurred, code is " + error));
            }
        }
    };

    private final CameraCaptureSession.StateCallback mCaptureStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            // The camera may have been closed while the session was being made.
            if (mCameraDevice == null) {
                return;
            }
            mCaptureSession = cameraCaptureSession;
            try {
                CaptureRequest.Builder previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(mPreviewSurface);
                previewRequestBuilder.addTarget(mImageReader.getSurface());
                // Both surfaces are targets of the repeating request, so every preview frame also
                // goes to the ImageReader. No capture callback is used.
                mCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, mBackgroundHandler);
            } catch (CameraAccessException e) {
                if (camera2Listener != null) {
                    camera2Listener.onCameraError(e);
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            // The device stays open without a preview until stop() closes it.
            if (camera2Listener != null) {
                camera2Listener.onCameraError(new Exception("configureFailed"));
            }
        }
    };

    /**
     * 每帧拷出 Y、U、V 三个平面交给监听
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops older queued frames, so a slow listener sees only the
            // newest frame. It returns null when none is ready.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            if (camera2Listener != null && image.getFormat() == ImageFormat.YUV_420_888) {
                Image.Plane[] planes = image.getPlanes();
                byte[] y = copyPlane(planes[0].getBuffer());
                byte[] u = copyPlane(planes[1].getBuffer());
                byte[] v = copyPlane(planes[2].getBuffer());
                // Only the Y plane's row stride is passed; the strides of the U and V planes are
                // not passed on.
                camera2Listener.onPreview(y, u, v, mPreviewSize, planes[0].getRowStride());
            }
            // Closed for every frame, whatever its format, because the reader holds only two
            // images and would stop delivering frames if they were not returned.
            image.close();
        }
    };

    private static byte[] copyPlane(ByteBuffer buffer) {
        // Copies the remaining bytes so the arrays stay valid after image.close() frees the
        // buffer.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        // context must be set, because it is used here without a check.
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Returns false only when there is no camera, and the listener has then already been
            // told.
            if (!setUpCameraOutputs(cameraManager)) {
                return;
            }
            // Sets the transform for the current view size before opening, since mPreviewSize is
            // now known.
            configureTransform(mTextureView.getWidth(), mTextureView.getHeight());
            // Waits up to 2.5 seconds for an earlier open or close to finish. A timeout throws to
            // whoever called openCamera: start() or the surface callback.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            cameraManager.openCamera(mCameraId, mDeviceStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            // openCamera threw before any device callback could run, so the permit is returned
            // here.
            mCameraOpenCloseLock.release();
            if (camera2Listener != null) {
                camera2Listener.onCameraError(e);
            }
        } catch (InterruptedException e) {
            if (camera2Listener != null) {
                camera2Listener.onCameraError(e);
            }
        }
    }

    /**
     * 选定相机（指定的 id，没有时用第一个）、预览尺寸和 ImageReader
     */
    private boolean setUpCameraOutputs(CameraManager cameraManager) throws CameraAccessException {
        String[] cameraIdList = cameraManager.getCameraIdList();
        if (cameraIdList.length == 0) {
            if (camera2Listener != null) {
                camera2Listener.onCameraError(new Exception("no camera available"));
            }
            return false;
        }
        // For example, with ids ["0","1"], "1" picks "1", while null or "5" falls back to "0".
        mCameraId = Arrays.asList(cameraIdList).contains(specificCameraId) ? specificCameraId : cameraIdList[0];
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(mCameraId);
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
        // The platform shows a front camera's preview mirrored.
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing facing value counts as not mirrored.
        isMirrorPreview = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // With no stream map, the empty array makes getBestSupportedSize return its default size.
        mPreviewSize = getBestSupportedSize(map == null ? new Size[0] : map.getOutputSizes(SurfaceTexture.class));
        // The reader produces YUV frames at the preview size and holds at most two at once.
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        // Frame callbacks arrive on the background handler, not on the main thread.
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        return true;
    }

    /**
     * 在 min 与 max 之间选宽高比最接近预览控件的尺寸，比例相同时取大的。
     * Camera sizes are landscape, so the view is compared by its long side over its short side.
     * With no size in the bounds, all sizes are considered; with none at all, max is used.
     */
    private Size getBestSupportedSize(Size[] sizes) {
        // The fallback is maxPreviewSize, or previewViewSize when no max is set; one of them must
        // be given for this line to work.
        Size defaultSize = maxPreviewSize != null ? new Size(maxPreviewSize.x, maxPreviewSize.y)
                : new Size(previewViewSize.x, previewViewSize.y);
        if (sizes.length == 0) {
            return defaultSize;
        }
        // For example, a 1080x1920 view gives 1920 / 1080 ≈ 1.778. With no usable view size, the
        // default size's own ratio is used.
        float viewRatio = previewViewSize == null || previewViewSize.x == 0 || previewViewSize.y == 0
                ? (float) defaultSize.getWidth() / defaultSize.getHeight()
                : (float) Math.max(previewViewSize.x, previewViewSize.y) / Math.min(previewViewSize.x, previewViewSize.y);
        Size bestSize = null;
        // The first pass keeps only sizes within the bounds. The second pass, which runs only if
        // the first found nothing, accepts every size.
        for (int pass = 0; pass < 2 && bestSize == null; pass++) {
            for (Size size : sizes) {
                if (pass == 0 && !inBounds(size)) {
                    continue;
                }
                // The first candidate seeds the choice, and the others must beat it.
                if (bestSize == null) {
                    bestSize = size;
                    continue;
                }
                // For example, against a view ratio of 1.778, 1280x720 (diff 0) beats 640x480
                // (1.333), and 1920x1080 then beats 1280x720 on area because both ratios tie.
                float diff = Math.abs((float) size.getWidth() / size.getHeight() - viewRatio);
                float bestDiff = Math.abs((float) bestSize.getWidth() / bestSize.getHeight() - viewRatio);
                if (diff < bestDiff || (diff == bestDiff
                        && size.getWidth() * size.getHeight() > bestSize.getWidth() * bestSize.getHeight())) {
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    /**
     * Both limits are inclusive, and a null limit is ignored.
     */
    private boolean inBounds(Size size) {
        if (maxPreviewSize != null && (size.getWidth() > maxPreviewSize.x || size.getHeight() > maxPreviewSize.y)) {
            return false;
        }
        return minPreviewSize == null || (size.getWidth() >= minPreviewSize.x && size.getHeight() >= minPreviewSize.y);
    }

    private void createCameraPreviewSession() {
        // The surface texture exists here, because openCamera runs only once the view's surface is
        // available.
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        // The buffer is sized to the chosen preview size so the camera's output matches
        // mPreviewSize.
        texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        mPreviewSurface = new Surface(texture);
        try {
            // Every target of a later capture request must be one of the surfaces listed here.
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()),
                    mCaptureStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            if (camera2Listener != null) {
                camera2Listener.onCameraError(e);
            }
        }
    }

    /**
     * 相机显示角度：预览画面相对屏幕需要转过的角度
     */
    private int getCameraOri() {
        // For example, a front camera with sensor 270 at rotation 0 gives (270 + 0) % 360 = 270,
        // mirrored to 90. A back camera with sensor 90 at rotation 1 gives (90 - 90 + 360) % 360 =
        // 0.
        int degrees = rotation * 90;
        int result;
        if (isMirrorPreview) {
            result = (mSensorOrientation + degrees) % 360;
            // Compensates for the mirror.
            result = (360 - result) % 360;
        } else {
            result = (mSensorOrientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * The buffer follows the device's natural orientation; a landscape display (rotation 90 or
     * 270) turns it back and scales it to fill the view, and 180 turns it over.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (mTextureView == null || mPreviewSize == null) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped, because the buffer is laid out in the device's natural
        // orientation.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Centres the buffer rectangle on the view before mapping between them.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Scales up so the preview covers the view. For example, a 1920x1080 view with a
            // 1280x720 preview gives max(1.5, 1.5) = 1.5.
            float scale = Math.max((float) viewHeight / mPreviewSize.getHeight(),
                    (float) viewWidth / mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // Rotation 1 gives -90 degrees and rotation 3 gives +90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        // At rotation 0 the identity matrix is set, which clears any earlier transform.
        mTextureView.setTransform(matrix);
    }

    private void closeCamera() {
        try {
            // Blocks without a timeout until a pending open has reached onOpened or has failed.
            mCameraOpenCloseLock.acquire();
            if (mCaptureSession != null) {
                // The session is closed before its device.
                mCaptureSession.close();
                mCaptureSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
                if (camera2Listener != null) {
                    // Reported only when a device was actually open.
                    camera2Listener.onCameraClosed();
                }
            }
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // Returns the permit so the next openCamera can take it.
            mCameraOpenCloseLock.release();
        }
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quitSafely lets messages already queued finish, and join waits for the thread to end, so
        // no queued callback runs after stop() returns.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            // An interruption is only printed, and the references are cleared anyway.
            e.printStackTrace();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * Collects the settings for Camera2Helper. context and previewOn must be set before start(),
     * since they are used without checks.
     */
    public static final class Builder {
        private Context context;
        private TextureView previewDisplayView;
        private Camera2Listener camera2Listener;
        private String specificCameraId;
        private android.graphics.Point maxPreviewSize;
        private android.graphics.Point minPreviewSize;
        private android.graphics.Point previewViewSize;
        private int rotation;

        public Builder previewOn(TextureView view) {
            previewDisplayView = view;
            return this;
        }

        public Builder previewViewSize(android.graphics.Point size) {
            previewViewSize = size;
            return this;
        }

        /**
         * Expects a Surface.ROTATION_* index, as the fields comment explains.
         */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder specificCameraId(String cameraId) {
            specificCameraId = cameraId;
            return this;
        }

        public Builder cameraListener(Camera2Listener listener) {
            camera2Listener = listener;
            return this;
        }

        public Builder maxPreviewSize(android.graphics.Point size) {
            maxPreviewSize = size;
            return this;
        }

        public Builder minPreviewSize(android.graphics.Point size) {
            minPreviewSize = size;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Camera2Helper build() {
            return new Camera2Helper(this);
        }
    }
}

/*
 * Runs a front-camera face-check screen that plays voice prompts and random GIF animations while
 * the camera's face-detection callback watches for a face. initData checks permissions, and once
 * they are granted initCamera adds a transparent SurfaceView whose holder callbacks open,
 * configure and release the front camera. onFaceDetection only raises faceDetected, and each time
 * a prompt finishes, onCompletion reads that flag to either replay the distance prompt or start a
 * short countdown. When the countdown ends, or the user confirms the no-detection dialog, every
 * activity is cleared and NavigationActivity is opened.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.contract.GifListener;
import com.zy.glb.dialog.NormalNoBarDialog;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.FontTextView;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 功 能：人脸检测界面
 */
public class FaceDetectorActivity extends ActivityBaseAction implements MediaPlayer.OnCompletionListener, NormalNoBarDialog.onBtnClickListener, SurfaceHolder.Callback, Camera.FaceDetectionListener, GifListener {
    @BindView(R.id.snake_gif)
    ImageView snakeGif;
    @BindView(R.id.dinosaur_gif)
    ImageView dinosaurGif;
    @BindView(R.id.car_gif)
    ImageView carGif;
    @BindView(R.id.character_top_gif)
    ImageView characterTopGif;
    @BindView(R.id.character_bot_gif)
    ImageView characterBotGif;
    @BindView(R.id.down_timer)
    FontTextView downTimer;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    /**
     * Written by the camera callback and read in onCompletion; it is private and nothing in this
     * class sets it back to false, so one detection keeps it true.
     */
    private boolean faceDetected = false;
    private MediaPlayer mediaPlayer;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private NormalNoBarDialog normalNoBarDialog;
    /**
     * The total is 60 * 60 = 3600 ms with 1000 ms ticks, so the ticks show about 3, 2, 1 before
     * onFinish fires.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Restarts the distance3 prompt if playback has stopped, so the audio keeps running
            // during the countdown.
            if (!mediaPlayer.isPlaying()) {
                AppUtils.setMediaPlayer(FaceDetectorActivity.this, mediaPlayer, R.raw.distance3);
            }
            String text = String.valueOf(millisUntilFinished / 1000);
            // With about 600 ms left, 600 / 1000 gives "0", which is shown as "1" so the display
            // never reads zero before onFinish.
            downTimer.setText("0".equals(text) ? "1" : text);
        }

        @Override
        public void onFinish() {     //结束时干什么
            // Clears the activity stack first so NavigationActivity becomes the only screen left.
            App.getInstance().removeAllActivity();
            startActivity(NavigationActivity.class);
            finish();
        }
    };

    @Override
    public void initView() {
        onCameraRandomGif();
        onPageRandomGif();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Starts the first prompt; its completion drives the onCompletion loop.
        AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.distance1);
    }

    @Override
    public void gifPlayComplete(ImageView imageView) {
        // snake_gif completes in both branches of onPageRandomGif, so it triggers the next random
        // pick; dinosaur_gif has no case and is only reloaded alongside it.
        switch (imageView.getId()) {
            case R.id.car_gif:
            case R.id.snake_gif:
                onPageRandomGif();
                break;
            case R.id.character_top_gif:
            case R.id.character_bot_gif:
                onCameraRandomGif();
                break;
        }

    }

    /**
     * 测试界面 - 随机显示动画
     */
    private void onCameraRandomGif() {
        Random random = new Random();
        // nextInt(2) gives 0 or 1, an even choice between the two GIFs.
        int position = random.nextInt(2);
        if (position == 0) {
            ImageLoader.loadGifImage(this, R.mipmap.character_top_gif, characterTopGif, this, 1);
        } else {
            ImageLoader.loadGifImage(this, R.mipmap.character_bot_gif, characterBotGif, this, 1);
        }
    }

    private void onPageRandomGif() {
        Random random = new Random();
        int position = random.nextInt(2);
        if (position == 0) {
            ImageLoader.loadGifImage(this, R.mipmap.car_gif, carGif, this, 1);
        } else {
            ImageLoader.loadGifImage(this, R.mipmap.dinosaur_gif, dinosaurGif, this, 1);
            ImageLoader.loadGifImage(this, R.mipmap.snake_gif, snakeGif, this, 1);
        }
    }

    @Override
    public void initData() {
        // The camera surface is built only after every permission in NEEDED_PERMISSIONS is held;
        // otherwise onRequestPermissionsResult builds it.
        if (!AppUtils.checkPermissions(this, NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
        } else {
            initCamera();
        }
    }

    private void initCamera() {
        SurfaceView surfaceView = new SurfaceView(this);
        // The surface is added to frameLayout here, and the camera itself is opened only later,
        // once surfaceCreated runs.
        frameLayout.addView(surfaceView);
        mHolder = surfaceView.getHolder();
        //预览层叠加在窗口之上，并设为透明格式
        surfaceView.setZOrderMediaOverlay(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The null check means the surface being created again does not open the camera a second
        // time while it is still held.
        if (mCamera == null) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            try {
                mCamera.setFaceDetectionListener(this);
                mCamera.setPreviewDisplay(surfaceHolder);
                startFaceDetection();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // There is nothing to restart without a surface.
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        try {
            // The preview is stopped before the display and parameters are changed, then started
            // again, and face detection is restarted after startPreview because it runs on a live
            // preview.
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(mHolder);
            setCameraParms(mCamera);
            mCamera.startPreview();
            startFaceDetection();
        } catch (Exception e) {

            Log.d("TAG", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing the camera and setting the field to null lets the next surfaceCreated open it
        // again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // An empty array leaves the flag unchanged.
        if (faces.length > 0) {
            faceDetected = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (faceDetected) {
            // The GONE check makes the countdown start only once; later completions while the
            // timer is visible do nothing here.
            if (downTimer.getVisibility() == View.GONE) {
                AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.distance3);
                downTimer.setText("3");
                downTimer.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            // Without a face the timer is hidden and the distance2 prompt plays, so the next
            // completion checks the flag again.
            downTimer.setVisibility(View.GONE);
            AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.distance2);
        }
    }

    private void setCameraParms(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setJpegQuality(100);
        // Continuous focus is set only when the camera lists it, since setParameters throws for
        // unsupported values.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
    }

    public void startFaceDetection() {
        // Try starting Face Detection
        Camera.Parameters params = mCamera.getParameters();

        // Camera preview size is not equal to surface_view size, we have to user supported size in android layout
        Camera.Size bestSize = getBestSupportedSize(params.getSupportedPreviewSizes());
        params.setPreviewSize(bestSize.width, bestSize.height);
        mCamera.setParameters(params);
        if (params.getMaxNumDetectedFaces() > 0) {
            // camera supports face detection, so can start it:
            try {
                mCamera.startFaceDetection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (normalNoBarDialog == null || !normalNoBarDialog.isShowing()) {
            // surfaceCreated and surfaceChanged both get here; the dialog shows once at a time.
            normalNoBarDialog = new NormalNoBarDialog(this);
            normalNoBarDialog.setTitle("测距提醒").setMessage("该设备暂不支持测距").setCancelText("取消").setConfirmText("跳过");
            normalNoBarDialog.setOnClickListener(this);
            normalNoBarDialog.show();
        }
    }

    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        // Takes the last square size in the list, or the first size if none is square; for example
        // [1920x1080, 640x640, 480x480] gives 480x480. An empty list makes get(0) throw.
        Camera.Size bestSize = sizes.get(0);
        for (Camera.Size s : sizes) {
            LogUtils.v("===========支持=======>>>>" + s.width + "=========" + s.height);
            if (s.width == s.height) {
                bestSize = s;
            }
        }
        return bestSize;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_detector;
    }


    @Override
    public void onConfirm() {
        App.getInstance().removeAllActivity();
        startActivity(NavigationActivity.class);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                boolean isAllGranted = grantResults.length > 0;
                // The &= makes any single denial fail the whole request. An empty result array
                // (a cancelled request) counts as denied.
                for (int grantResult : grantResults) {
                    isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
                }
                if (isAllGranted) {
                    initCamera();
                } else {
                    ToastUtils.showToast(this, "摄像头权限被拒绝，请重试！");
                    finish();
                }
                break;
        }
    }

    @OnClick({R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from running after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
        super.onDestroy();
    }
}

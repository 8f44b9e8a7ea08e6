/*
 * Measures how far the user's face is from the front camera, then runs a three-second countdown
 * with audio before opening the navigation screen. After the first layout pass, the camera
 * permission is checked and Camera2Helper is started. Every tenth preview frame is turned into an
 * NV21 buffer on a single worker thread, which hands it to a FaceCameraThread. The first ten
 * detection results set a baseline eye distance, and the first face found after that is compared
 * with the baseline to give one distance value. The handler then waits for any playing audio
 * before starting the countdown timer, while random GIFs play on the page throughout.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraDevice;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.contract.GifListener;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.ImageUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.utils.camera.Camera2Helper;
import com.zy.glb.utils.camera.Camera2Listener;
import com.zy.glb.utils.camera.FaceCameraThread;
import com.zy.glb.utils.camera.Point;
import com.zy.glb.widget.FontTextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Drives the screen as a Camera2 listener, a GIF completion listener and a one-shot layout
 * listener. The camera only starts from the layout callback or the permission result, so the
 * texture view already has its size.
 */
@Deprecated
public class FaceActivity extends ActivityBaseAction implements ViewTreeObserver.OnGlobalLayoutListener, GifListener, Camera2Listener {

    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA}; //摄像头权限
    private static final int ACTION_REQUEST_PERMISSIONS = 1;   //所需权限请求码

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

    /**
     * Number of detection results consumed before the baseline eye distance is fixed.
     */
    public static final int CALIBRATION_MEASUREMENTS = 10;
    /**
     * Scale factor in the distance formula: a face whose average eye distance equals the baseline
     * gives exactly this value before the division by 10.
     */
    public static final int CALIBRATION_DISTANCE_A4_MM = 294;
    /**
     * Size of the rolling eye-distance window after calibration; updateMeasurement treats
     * _threashold equal to this as the sign that calibration is over.
     */
    public static final int AVERAGE_THREASHHOLD = 5;
    /**
     * Only one preview frame in this many is processed; with currentIndex starting at 0, frames 0,
     * 10, 20 and so on pass.
     */
    private static final int PROCESS_INTERVAL = 10;

    @BindView(R.id.texture_preview)
    TextureView textureView;
    private ExecutorService imageProcessExecutor;

    private Camera2Helper camera2Helper;
    /**
     * Fixed camera id handed to the helper; onPreview's mirroring check also tests for the id "1".
     */
    private static final String CAMERA_ID = "1";

    private MediaPlayer mediaPlayer;//音频播放器
    private int displayOrientation;//相机显示角度
    private boolean isMirrorPreview;//预览是否镜像
    private String openedCameraId;

    /**
     * Allocated once from the first processed frame's stride and height, reused for every later
     * frame and passed to each FaceCameraThread.
     */
    private byte[] nv21;
    private int currentIndex = 0;
    private FaceCameraThread _currentFaceDetectionThread;
    /**
     * Baseline average eye distance, -1 until doneCalibrating copies _currentAvgEyeDistance into
     * it.
     */
    private float _distanceAtCalibrationPoint = -1;
    private float _currentAvgEyeDistance = -1;
    /**
     * Length of the rolling point window: 10 while calibrating, 5 after doneCalibrating.
     */
    private int _threashold = 10;
    /**
     * -1 before initData, then counts down from 10, once per detection result consumed.
     */
    private int _calibrationsLeft = -1;
    /**
     * Stays -1 until the first face after calibration is measured. Once it is set,
     * updateMeasurement ignores every later result.
     */
    private float _currentDistanceToFace = -1;
    private boolean mIsCalibrated = true;
    private FaceDetector.Face _foundFace = null;
    /**
     * Orientation flag passed to each new FaceCameraThread and updated in onConfigurationChanged.
     */
    private boolean mIsVertical = true;
    /**
     * Rolling window of samples; only each point's eye distance feeds the average.
     */
    private List<Point> _points;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // A single worker runs frame tasks one at a time, in submission order.
        imageProcessExecutor = Executors.newSingleThreadExecutor();
        // Camera setup waits for layout, because initCamera reads the texture view's width and
        // height.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        onCameraRandomGif();
        onPageRandomGif();
        mediaPlayer = new MediaPlayer();
        AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.distance1);
    }

    @Override
    public void gifPlayComplete(ImageView imageView) {
        // Only the GIF that just ended decides what replaces it. dinosaur_gif falls to default, so
        // the snake's completion alone restarts that pair.
        switch (imageView.getId()) {
            //头像gif播放完毕
            case R.id.character_bot_gif:
            case R.id.character_top_gif:
                onCameraRandomGif();
                break;

            //背景gif播放完毕
            case R.id.snake_gif:
            case R.id.car_gif:
                onPageRandomGif();
                break;
            default:
                break;
        }
    }

    /**
     * 随机gif
     */
    private void onCameraRandomGif() {
        // nextInt(2) yields 0 or 1, which picks one of the two character GIFs.
        int position = new Random().nextInt(2);//2种头像切换
        if (position == 0) {
            ImageLoader.loadGifImage(this, R.mipmap.character_top_gif, characterTopGif, this, 1);
        } else {
            ImageLoader.loadGifImage(this, R.mipmap.character_bot_gif, characterBotGif, this, 1);
        }
    }

    private void onPageRandomGif() {
        int position = new Random().nextInt(2);//2种背景切换
        if (position == 0) {
            ImageLoader.loadGifImage(this, R.mipmap.car_gif, carGif, this, 1);
        } else {
            // Snake and dinosaur are started together as one background choice.
            ImageLoader.loadGifImage(this, R.mipmap.snake_gif, snakeGif, this, 1);
            ImageLoader.loadGifImage(this, R.mipmap.dinosaur_gif, dinosaurGif, this, 1);
        }
    }

    @Override
    public void initData() {
        mIsCalibrated = true;
        // Ten results must be consumed before calibration ends; see onPreview.
        _calibrationsLeft = CALIBRATION_MEASUREMENTS;
        _points = new ArrayList<Point>();
    }

    private boolean checkPermissions(String[] neededPermissions) {
        // A null or empty list counts as granted.
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            // &= keeps checking every permission, while any single denial makes the result false.
            allGranted &= ContextCompat.checkSelfPermission(this, neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    private void initCamera() {
        camera2Helper = new Camera2Helper.Builder()
                .cameraListener(this)
                .maxPreviewSize(new android.graphics.Point(1920, 1080))
                .minPreviewSize(new android.graphics.Point(1280, 720))
                .specificCameraId(CAMERA_ID)
                .context(getApplicationContext())
                .previewOn(textureView)
                .previewViewSize(new android.graphics.Point(textureView.getWidth(), textureView.getHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        // The first start happens here; onResume only restarts a helper that already exists.
        camera2Helper.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is recorded only once the camera exists; later FaceCameraThreads read
        // mIsVertical.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            if (camera2Helper != null) {
                mIsVertical = false;
            }
        } else if (camera2Helper != null) { // 竖屏
            mIsVertical = true;
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // An empty result array counts as denied, which shows the toast and ends the activity.
            boolean isAllGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (isAllGranted) {
                initCamera();
            } else {
                ToastUtils.showToast(this, "摄像头权限被拒绝，请重试！");
                finish();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the camera is set up on the first layout pass only.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
        } else {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        if (camera2Helper != null) {
            // Before initCamera runs the helper is null, so both pause and resume skip it.
            camera2Helper.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera2Helper != null) {
            camera2Helper.start();
        }
    }

    @Override
    public void onCameraOpened(CameraDevice cameraDevice, String cameraId, final Size previewSize, final int displayOrientation, boolean isMirrorPreview) {
        Log.i("TAG", "onCameraOpened:  previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
        // Later onPreview tasks on the worker thread read these values when building the matrix.
        this.displayOrientation = displayOrientation;
        this.isMirrorPreview = isMirrorPreview;
        this.openedCameraId = cameraId;
    }

    //返回键点击
    @OnClick(R.id.top_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreview(final byte[] y, final byte[] u, final byte[] v, final Size previewSize, final int stride) {
        // The post-increment tests the old value: calls with currentIndex 0, 10, 20 and so on go
        // on, and the nine in between return at once.
        if ((currentIndex++) % PROCESS_INTERVAL != 0) {
            return;
        }
        imageProcessExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With stride 1280 and height 720 this is 1280*720*3/2 = 1,382,400 bytes.
                if (nv21 == null) {
                    nv21 = new byte[stride * previewSize.getHeight() * 3 / 2];
                }
                // The plane length ratio picks the conversion: a Y plane twice the U plane means
                // 4:2:2 data, four times means 4:2:0, and any other ratio leaves nv21 with its
                // previous contents.
                if (y.length / u.length == 2) {
                    ImageUtil.yuv422ToYuv420sp(y, u, v, nv21, stride, previewSize.getHeight());
                } else if (y.length / u.length == 4) {
                    ImageUtil.yuv420ToYuv420sp(y, u, v, nv21, stride, previewSize.getHeight());
                }
                // The JPEG is built with the stride as its width, then cropped to the preview's
                // real width.
                YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, stride, previewSize.getHeight(), null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, previewSize.getWidth(), previewSize.getHeight()), 100, baos);
                byte[] bytes = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                Matrix matrix = new Matrix();
                // Camera "0" rotates by displayOrientation, and any other id rotates by its
                // negative.
                matrix.postRotate("0".equals(openedCameraId) ? displayOrientation : -displayOrientation);
                //前置摄像头预览显示的是镜像，后置则不是。
                if ("1".equals(openedCameraId) ^ isMirrorPreview) {
                    matrix.postScale(-1, 1);   //镜像水平翻转
                }

                if (mIsCalibrated) {
                    if (_calibrationsLeft != -1) {
                        // Calibration phase: each finished detection uses up one of the ten
                        // counts, even when it found no face.
                        if (_calibrationsLeft > 0) {
                            // While a detection is still running this frame is dropped, so at most
                            // one FaceCameraThread runs at a time.
                            if (_currentFaceDetectionThread != null && _currentFaceDetectionThread.isAlive()) {
                                return;
                            }
                            // The first pass has no earlier thread and only starts one; each later
                            // pass first reads the finished thread's result.
                            if (_currentFaceDetectionThread != null) {
                                _calibrationsLeft--;
                                updateMeasurement(_currentFaceDetectionThread.getCurrentFace());
                                // On the tenth result the baseline is fixed and no thread starts
                                // on this frame. The next processed frame takes the else branch
                                // and starts one, because doneCalibrating cleared the thread.
                                if (_calibrationsLeft == 0) {
                                    doneCalibrating();
                                    return;
                                }
                            }
                            // The thread gets the shared nv21 array and the current orientation
                            // flag.
                            _currentFaceDetectionThread = new FaceCameraThread(nv21, previewSize, mIsVertical);
                            _currentFaceDetectionThread.start();
                        } else {
                            // Measuring phase: the same one-thread-at-a-time rule applies, and
                            // results go to updateMeasurement until a distance is set.
                            if (_currentFaceDetectionThread != null && _currentFaceDetectionThread.isAlive()) {
                                return;
                            }
                            if (_currentFaceDetectionThread != null) {
                                updateMeasurement(_currentFaceDetectionThread.getCurrentFace());
                            }
                            _currentFaceDetectionThread = new FaceCameraThread(nv21, previewSize, mIsVertical);
                            _currentFaceDetectionThread.start();
                        }
                    }
                }

            }
        });

    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downTimer.setVisibility(View.GONE);
                    break;
                case 2:
                    // While a clip plays, message 2 is re-sent every 500 ms, so the countdown
                    // begins only after the audio ends.
                    if (mediaPlayer.isPlaying()) {
                        mHandler.postDelayed(() -> {
                            Message message = Message.obtain();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }, 500L);
                    } else {
                        downTimer.setText("3");
                        downTimer.setVisibility(View.VISIBLE);
                        // Cancelling first makes a repeated message 2 restart the timer from the
                        // full 3600 ms.
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The first tick fires at about 3600 ms and shows 3. Later ticks near 2600, 1600 and 600 give
     * 2, 1 and 0, and 0 is shown as 1.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3600L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!mediaPlayer.isPlaying()) {
                AppUtils.setMediaPlayer(FaceActivity.this, mediaPlayer, R.raw.distance3);
            }
            String time = String.valueOf(millisUntilFinished / 1000);
            downTimer.setText("0".equals(time) ? "1" : time);
        }

        @Override
        public void onFinish() {
            App.getInstance().removeAllActivity();
            startActivity(NavigationActivity.class);
            finish();
        }
    };

    /**
     * Lowering _threashold to 5 is what lets updateMeasurement compute a distance. The baseline
     * becomes the current rolling average of up to 10 eye distances.
     */
    private void doneCalibrating() {
        _currentFaceDetectionThread = null;
        _threashold = AVERAGE_THREASHHOLD;
        _distanceAtCalibrationPoint = _currentAvgEyeDistance;
    }

    private void updateMeasurement(FaceDetector.Face face) {
        // Only one distance is ever produced; every result after it is dropped.
        if (_currentDistanceToFace != -1) {
            return;
        }
        // With no face, the countdown text is hidden and the second prompt clip plays unless audio
        // is already playing.
        if (face == null) {
            Message message = Message.obtain();
            message.what = 1;
            mHandler.sendMessage(message);
            if (!mediaPlayer.isPlaying()) {
                AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.distance2);
            }
            return;
        }
        // This is the same face as the argument, read again from the current thread.
        _foundFace = _currentFaceDetectionThread.getCurrentFace();
        // During calibration the baseline is -1, so the stored distance is negative; only
        // eyesDistance feeds the average.
        _points.add(new Point(_foundFace.eyesDistance(), ((_distanceAtCalibrationPoint / _foundFace.eyesDistance()) * CALIBRATION_DISTANCE_A4_MM)));
        // Keeps the newest _threashold points. After calibration, the 10 older points shrink to
        // the 4 newest plus this one.
        while (_points.size() > _threashold) {
            _points.remove(0);
        }
        float currentAvgEyeDistance = 0.0f;
        for (Point point : _points) {
            currentAvgEyeDistance += point.getEyeDistance();
        }
        _currentAvgEyeDistance = currentAvgEyeDistance /= _points.size();
        // Until doneCalibrating lowers the window, the points only build the baseline average.
        if (_threashold != AVERAGE_THREASHHOLD) {
            return;
        }
        // With a baseline of 60 and a current average of 40, 294 * (60 / 40) = 441, and dividing
        // by 10 gives 44.1. A smaller eye distance gives a larger result.
        _currentDistanceToFace = CALIBRATION_DISTANCE_A4_MM * (_distanceAtCalibrationPoint / currentAvgEyeDistance);
        _currentDistanceToFace = _currentDistanceToFace / 10;
        // Message 2 hands over to the main thread, which starts the countdown after any playing
        // audio.
        Message message = Message.obtain();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    @Override
    public void onCameraClosed() {
        Log.i("TAG", "onCameraClosed: ");
    }

    @Override
    public void onCameraError(Exception e) {
        e.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        // The executor drops queued frame tasks and the running one ends before the handler and
        // the player it uses are released. Timer ticks, queued messages and pending 500 ms
        // re-posts are cancelled before the player is released.
        if (imageProcessExecutor != null) {
            imageProcessExecutor.shutdownNow();
            try {
                imageProcessExecutor.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            imageProcessExecutor = null;
        }
        if (camera2Helper != null) {
            camera2Helper.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
        super.onDestroy();
    }

}

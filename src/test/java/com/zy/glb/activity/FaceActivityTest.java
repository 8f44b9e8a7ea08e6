package com.zy.glb.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceActivityTest.Detector.class)
public class FaceActivityTest {

    /** The phone's face detector: a face is a bright centre on a dark frame, its eyes a third of its width apart. */
    @Implements(FaceDetector.class)
    public static class Detector {
        private Bitmap seen;

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            seen = bitmap;
            return (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xff) > 128 ? 1 : 0;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            int y = seen.getHeight() / 2, width = 0;
            for (int x = 0; x < seen.getWidth(); x++) if ((seen.getPixel(x, y) & 0xff) > 128) width++;
            ReflectionHelpers.setField(face, "mEyesDist", width / 3f);
            ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        }
    }

    /** The front camera sends ten 1280x720 frames, a face in their middle or none. */
    private static void frames(FaceActivity face, boolean withFace) throws Exception {
        int w = 1280, h = 720;
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        Arrays.fill(u, (byte) 128);
        Arrays.fill(v, (byte) 128);
        for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) {
            boolean inFace = withFace && Math.hypot(c - w / 2.0, (r - h / 2.0) * 1.3) < 200;
            y[r * w + c] = (byte) (inFace ? 200 : 30);
        }
        for (int i = 0; i < 10; i++) face.onPreview(y, u, v, new Size(w, h), w);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void faceSeenByFrontCameraStartsCountdownToNavigationNoneRepeatsPrompt() throws Exception {
        TestSupport.phone();
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        TextureView preview = face.findViewById(R.id.texture_preview);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        Thread.sleep(500);
        TestSupport.settle();
        assertEquals("1", ReflectionHelpers.getField(face, "openedCameraId"));

        View downTimer = face.findViewById(R.id.down_timer);
        MediaPlayer player = ReflectionHelpers.getField(face, "mediaPlayer");
        frames(face, false);
        for (int i = 0; i < 3; i++) {
            TestSupport.settle();
            assertFalse(player.isPlaying());
            frames(face, false);
            assertTrue(player.isPlaying());
        }
        assertEquals(View.GONE, downTimer.getVisibility());
        assertNull(shadowOf(face).getNextStartedActivity());

        frames(face, true);
        frames(face, true);
        TestSupport.settle();
        assertEquals(View.VISIBLE, downTimer.getVisibility());
        TestSupport.settle();
        TestSupport.settle();
        assertEquals(NavigationActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing());
    }
}

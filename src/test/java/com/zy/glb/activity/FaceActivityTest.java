/*
 * Checks FaceActivity once camera permission is granted. It opens camera "1" and replays an audio
 * prompt for every frame without a face. Faces first build a baseline, and only after four face
 * frames does a countdown appear; the countdown then starts NavigationActivity and finishes the
 * screen. A permission answer with empty results also finishes it.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.View;

import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {

    @Test
    public void faceSeenByFrontCameraStartsCountdownToNavigationNoneRepeatsPrompt() throws Exception {
        TestSupport.phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.surfaces(face);
        // The sleep lets work off the main thread go on before settling.
        Thread.sleep(500);
        TestSupport.settle();
        assertEquals("1", ReflectionHelpers.getField(face, "openedCameraId"));

        View downTimer = face.findViewById(R.id.down_timer);
        MediaPlayer player = ReflectionHelpers.getField(face, "mediaPlayer");
        // After settling the prompt has stopped, and each faceless frame starts it again. Three
        // such rounds show no countdown and start no activity.
        for (int i = 0; i < 3; i++) {
            TestSupport.settle();
            assertFalse(player.isPlaying());
            TestSupport.faces(face, 0);
            assertTrue(player.isPlaying());
        }
        assertEquals(View.GONE, downTimer.getVisibility());
        assertNull(shadowOf(face).getNextStartedActivity());

        TestSupport.faces(face, 1);
        TestSupport.settle();
        // A face seen while calibrating only adds to the baseline.
        assertEquals(View.GONE, downTimer.getVisibility());
        // These three face frames, four in all, show the countdown.
        for (int i = 0; i < 3; i++) TestSupport.faces(face, 1);
        TestSupport.settle();
        assertEquals(View.VISIBLE, downTimer.getVisibility());
        // Two more settles let the countdown run out.
        TestSupport.settle();
        TestSupport.settle();
        assertEquals(NavigationActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing());
    }

    @Test
    public void cancelledPermissionRequestFinishes() throws Exception {
        TestSupport.phone();
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        // Request code 1 with empty arrays is how a cancelled request arrives.
        face.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(face.isFinishing());
    }
}

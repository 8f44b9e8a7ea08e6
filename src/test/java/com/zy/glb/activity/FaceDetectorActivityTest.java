/*
 * Opens FaceDetectorActivity on top of a LockTimeActivity, both given the same data_0, with the
 * front camera set up before each build. open answers a permission request only when setup started
 * one, then creates the camera surface. With faces, the countdown leads to NavigationActivity and
 * finishes both screens. With no face detection, a dialog offers skip or cancel. A refused or
 * cancelled permission finishes only the detector.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorActivityTest {
    /**
     * This screen opens the detector; the tests check whether it finishes along with it.
     */
    private LockTimeActivity lockTime;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockTimeActivity.class)
                .putExtra("data_0", JSON.toJSONString("游客模式"));
        lockTime = Robolectric.buildActivity(LockTimeActivity.class, intent).setup().get();
    }

    /** Opened as LockTimeActivity opens it, the permissions (asked once) answered by the user, the camera's surface made. */
    private FaceDetectorActivity open(int maxFaces, boolean grant) {
        // The camera is configured before build so the activity sees it during setup. The tests
        // pass 0 to get the unsupported dialog.
        TestSupport.frontCamera(maxFaces);
        Intent intent = new Intent(lockTime, FaceDetectorActivity.class).putExtra("data_0", JSON.toJSONString("游客模式"));
        FaceDetectorActivity face = Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup().get();
        // A started activity after setup is taken as the permission request and answered. Reading
        // it also removes it, so later getNextStartedActivity calls see only what follows.
        if (shadowOf(face).getNextStartedActivity() != null) TestSupport.answerPermissions(face, grant);
        TestSupport.surfaces(face);
        return face;
    }

    @Test
    public void promptRepeatsUntilAFaceShowsThenCountdownOpensNavigation() throws Exception {
        FaceDetectorActivity face = open(5, true);
        TestSupport.faces(face, 0);
        TestSupport.settle();
        // Frames without a face, even after two settles, show neither the countdown nor
        // navigation.
        TestSupport.settle();
        TextView downTimer = face.findViewById(R.id.down_timer);
        assertEquals(View.GONE, downTimer.getVisibility());
        assertNull(shadowOf(face).getNextStartedActivity());

        TestSupport.faces(face, 1);
        TestSupport.settle();
        // A single face frame is enough to show the countdown here.
        assertEquals(View.VISIBLE, downTimer.getVisibility());
        assertNull(shadowOf(face).getNextStartedActivity());
        TestSupport.settle();
        TestSupport.settle();

        assertEquals(NavigationActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing());
        // Reaching navigation finishes lockTime as well.
        assertTrue(lockTime.isFinishing());
    }

    @Test
    public void cameraWithoutFaceDetectionOffersSkipOrCancel() {
        FaceDetectorActivity face = open(0, true);
        assertEquals("该设备暂不支持测距", ((TextView) TestSupport.view(R.id.dialog_message_tv)).getText().toString());
        TestSupport.view(R.id.dialog_confirm_btn).performClick();
        assertEquals(NavigationActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        // Skip also finishes lockTime.
        assertTrue(lockTime.isFinishing());

        FaceDetectorActivity again = open(0, true);
        TestSupport.view(R.id.dialog_cancel_btn).performClick();
        assertTrue(again.isFinishing());
        // Cancel finishes the detector without starting anything.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionToastsAndFinishes() {
        FaceDetectorActivity face = open(5, false);
        assertEquals("摄像头权限被拒绝，请重试！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString());
        assertTrue(face.isFinishing());
        // Refusal finishes the detector but leaves lockTime open.
        assertFalse(lockTime.isFinishing());

        // A request the system cancels answers with no results.
        FaceDetectorActivity cancelled = Robolectric.buildActivity(FaceDetectorActivity.class).setup().get();
        // This activity is built without an intent, so it has no data_0.
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }
}

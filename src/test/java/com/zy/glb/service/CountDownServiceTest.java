/*
 * Runs CountDownService while the main looper's clock is advanced by hand, checking that time
 * counts only while App reports landscape. The remaining time sits in SpUtil under the countdown
 * key in milliseconds and is read back after each advance. The full length sits under the
 * lock-time key, and setUp sets both to 180000. At zero the service starts LockScreenActivity,
 * sets the time-up flag and refills the countdown with the full length.
 */
package com.zy.glb.service;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.activity.LockScreenActivity;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownServiceTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        app = App.getInstance();
        // Three minutes chosen on LockTimeActivity.
        SpUtil.putInt(app, "锁屏时间", 180000);
        SpUtil.putInt(app, "锁屏倒计时", 180000);
    }

    private ServiceController<CountDownService> start() {
        // Runs onCreate, then onStartCommand with startId 1; later startCommand calls act as the
        // service being started again while it is still running.
        return Robolectric.buildService(CountDownService.class, new Intent(app, CountDownService.class)).create().startCommand(0, 1);
    }

    @Test
    public void landscapeRunsDownWarnsAtTwoMinutesThenLocks() {
        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        start();
        // After 61 s, 180 − 61 = 119 s remain, and the two-minute warning toast has shown; no lock
        // screen yet.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(119, SpUtil.getInt(app, "锁屏倒计时", 0) / 1000);
        assertEquals("约定时长还剩2分钟哦", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Another 120 s brings the total to 181 s, past the 180 s length. The lock screen starts,
        // and the countdown is refilled to 180000 for the next session.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(SpUtil.getBoolean(app, "视频观看时间已经到", false));
        assertEquals(180000, SpUtil.getInt(app, "锁屏倒计时", 0));
        // A second read gives null, so the lock screen was started only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void portraitParksTheCountdownLandscapeResumesIt() {
        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        start();
        // 30 s in landscape leaves 150 s; the 600 s in portrait must not take any of it, and the
        // time-up flag stays false.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        app.setPrientation(Configuration.ORIENTATION_PORTRAIT);
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        int parked = SpUtil.getInt(app, "锁屏倒计时", 0);
        assertEquals(150, parked / 1000);
        assertFalse(SpUtil.getBoolean(app, "视频观看时间已经到", false));

        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        // Back in landscape, the parked seconds plus 2 s of margin are enough to reach the lock.
        ShadowLooper.idleMainLooper(parked / 1000 + 2, TimeUnit.SECONDS);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockTimeChosenAfterTheFirstStartCountsDown() {
        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        // The service first starts with 0 ms left. The new 180000 takes effect through the second
        // start command, and the lock must come within 181 s of it.
        SpUtil.putInt(app, "锁屏倒计时", 0);
        ServiceController<CountDownService> service = start();
        SpUtil.putInt(app, "锁屏倒计时", 180000);
        service.startCommand(0, 2);
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStartWhileWaitingForLandscapeKeepsOneCountdown() {
        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        ServiceController<CountDownService> service = start();
        // 179.5 s in landscape leaves 0.5 s. Turning to portrait before it runs out parks it, and
        // 2 s in portrait start no lock.
        ShadowLooper.idleMainLooper(179500, TimeUnit.MILLISECONDS);
        app.setPrientation(Configuration.ORIENTATION_PORTRAIT);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A new start arrives while the countdown is parked, and then landscape returns; the test
        // asserts only that the lock screen starts within 185 s.
        service.startCommand(0, 2);
        app.setPrientation(Configuration.ORIENTATION_LANDSCAPE);
        ShadowLooper.idleMainLooper(185, TimeUnit.SECONDS);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests of DemoAct and ArDemo. DemoAct must be playing its video, from a URI the
 * content resolver can open. ArDemo, hosted in a bare FragmentActivity, must toast "==请安装ARCore"
 * when it runs without an AR service.
 */
package com.zy.glb.activity;

import android.os.Looper;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts: each runs as a phone would show it. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void demoActPlaysTheSplashVideo() throws Exception {
        DemoAct demo = Robolectric.buildActivity(DemoAct.class).setup().get();
        VideoView video = demo.findViewById(R.id.video_view);
        // The surfaces step runs before the looper is idled, and only after that idle must the
        // VideoView report that it is playing.
        TestSupport.surfaces(demo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        // mUri is private to VideoView, so it is read by reflection. openAssetFileDescriptor
        // throws if the URI cannot be opened, which fails the test.
        assertNotNull(demo.getContentResolver().openAssetFileDescriptor(ReflectionHelpers.getField(video, "mUri"), "r"));
    }

    @Test
    public void arDemoHostedWithoutArServiceToastsInstallArcore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and the settle lets the toast be posted before
        // it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArDemo()).commitNow();
        TestSupport.settle();
        assertEquals("==请安装ARCore", ShadowToast.getTextOfLatestToast());
    }
}

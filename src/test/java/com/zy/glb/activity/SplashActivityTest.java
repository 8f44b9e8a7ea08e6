/*
 * Robolectric tests of how SplashActivity routes the user on first and later launches. The consent
 * flag "app登录协议" and the token "token存储", written before launch, decide whether the consent dialog
 * shows, whether LockTimeActivity opens or whether MainActivity opens. Each test launches the
 * screen, acts on it if needed, then checks the stored consent, the next started intent and
 * whether the splash is finishing.
 */
package com.zy.glb.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    /**
     * All four tests use this launch: full lifecycle setup followed by a settle, so the first
     * assertion sees the splash after its startup work.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return splash;
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndPlaysOnToMain() {
        SplashActivity splash = launch();
        // The video has not played: the consent dialog waits.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The agree button is clicked, and the settle that follows lets the splash carry on to
        // MainActivity.
        TestSupport.view(R.id.agree_btn).performClick();
        TestSupport.settle();

        // The read defaults to false, so a missing key also fails this check; the consent must be
        // stored as true.
        assertTrue(SpUtil.getBoolean(splash, "app登录协议", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchCloseFinishesWithoutConsent() {
        SplashActivity splash = launch();
        // No settle is needed here: right after the click the splash is already finishing, the
        // consent reads false by default and nothing has been started.
        TestSupport.view(R.id.close_btn).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(SpUtil.getBoolean(splash, "app登录协议", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithTokenOpensLockTimeInStartMode() {
        // With consent already stored and a token present, no dialog shows. The splash opens
        // LockTimeActivity and passes its mode "启动模式" as a JSON string in data_0.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "app登录协议", true);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", "t1");
        SplashActivity splash = launch();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LockTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("启动模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
    }

    @Test
    public void laterLaunchWithoutTokenOpensMain() {
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "app登录协议", true);
        // Consent without a token sends the splash straight to MainActivity.
        SplashActivity splash = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

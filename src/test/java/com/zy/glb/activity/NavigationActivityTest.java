/*
 * Checks NavigationActivity. When created it starts CountDownService and shows the update dialog,
 * and its buttons open the video, interactive and favourites screens. Its top bar holds the
 * settings and music buttons; it is reached through TestSupport.view and is gone once the activity
 * is destroyed. setUp builds and settles the screen for every test, and next() idles the looper
 * and returns the next started activity's class.
 */
package com.zy.glb.activity;

import android.view.View;

import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    /**
     * Kept so a test can take the screen through pause, stop and destroy.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity navigation;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        navigation = controller.get();
        TestSupport.settle();
    }

    private String next() {
        // Idles first, so the start that a click posted has run before it is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(navigation).getNextStartedActivity().getComponent().getClassName();
    }

    private int musicIcon() {
        // Returns the resource id the music button's background was built from, which tells
        // voice_yes from voice_no.
        return shadowOf(TestSupport.view(R.id.top_back).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsTheCountdownChecksForUpdatesAndOpensTheDoors() {
        assertEquals(CountDownService.class.getName(), shadowOf(navigation).getNextStartedService().getComponent().getClassName());
        assertNotNull(TestSupport.view(R.id.update));
        // The update dialog is dismissed before the navigation buttons are clicked.
        TestSupport.view(R.id.ignore).performClick();
        ShadowLooper.idleMainLooper();

        navigation.findViewById(R.id.video_btn).performClick();
        assertEquals(NewVideoActivity.class.getName(), next());
        navigation.findViewById(R.id.interact_btn).performClick();
        assertEquals(InteractActivity.class.getName(), next());
        navigation.findViewById(R.id.favorites_btn).performClick();
        assertEquals(FavoritesActivity.class.getName(), next());

        // The top bar's window goes with the screen.
        controller.pause().stop().destroy();
        assertNull(TestSupport.view(R.id.top_back));
    }

    @Test
    public void settingsNeedALoginThenTheSum() {
        // With no token stored, settings lead to login.
        TestSupport.view(R.id.top_right_one).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        SpUtil.putString(navigation, "token存储", "t1");
        // Once the token t1 is stored, the same button opens UnlockingActivity instead.
        TestSupport.view(R.id.top_right_one).performClick();
        assertEquals(UnlockingActivity.class.getName(), next());
    }

    @Test
    public void musicToggleAndEventsZeroAndTen() {
        assertEquals(R.mipmap.voice_yes, musicIcon());
        TestSupport.view(R.id.top_back).performClick();
        // One click stores the music switch as true and swaps the icon to voice_no.
        assertTrue(SpUtil.getBoolean(navigation, "背景音开关", false));
        assertEquals(R.mipmap.voice_no, musicIcon());

        // Another screen switched the music back on and tells this one.
        SpUtil.putBoolean(navigation, "背景音开关", false);
        // Event 0 makes the screen read the switch again; with false stored, the icon goes back to
        // voice_yes.
        EventBusUtil.sendEvent(new Event(0));
        assertEquals(R.mipmap.voice_yes, musicIcon());

        // A token the server no longer knows: the user details refresh logs out.
        SpUtil.putString(navigation, "token存储", "gone");
        // Event 10 asks for the user details. The server rejects the token gone, so after the
        // settle the stored token is empty.
        EventBusUtil.sendEvent(new Event(10));
        TestSupport.settle();
        assertEquals("", SpUtil.getString(navigation, "token存储"));
        // The user-details key still reads non-null after the logout, and the screen stays open.
        assertNotNull(SpUtil.getString(navigation, "用户/宝贝信息"));
        assertFalse(navigation.isFinishing());
    }
}

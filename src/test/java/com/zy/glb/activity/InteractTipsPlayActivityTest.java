/*
 * Plays an interactive video in InteractTipsPlayActivity and checks the whole flow. Playback must
 * pause in its fifth second with touch_btn shown, stay paused across a pause and resume, and go on
 * after a press. The button must not come back later, and the screen finishes at the end.
 * VideoPlayActivityTest provides the video bean, the player surface and the polling helper until.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.widget.video.AppNoSeekVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InteractTipsPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
    }

    @Test
    public void playbackWaitsAtItsSecondForThePress() throws Exception {
        VideoDataBean video = VideoPlayActivityTest.video("2001", "一起拍手");
        video.setPlayType("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InteractTipsPlayActivity.class);
        i.putExtra("data_0", JSON.toJSONString(video));
        ActivityController<InteractTipsPlayActivity> c = Robolectric.buildActivity(InteractTipsPlayActivity.class, i).setup();
        InteractTipsPlayActivity a = c.get();
        TestSupport.settle();
        AppNoSeekVideoPlayer player = a.findViewById(R.id.video_player);
        View press = a.findViewById(R.id.touch_btn);
        // Gives the player its surface through VideoPlayActivityTest.surface before the test waits
        // for playback to reach the press point.
        VideoPlayActivityTest.surface(player);

        VideoPlayActivityTest.until(() -> press.getVisibility() == View.VISIBLE);
        // The button is already visible before the position passes 5000 ms.
        assertTrue(player.getCurrentPositionWhenPlaying() < 5000);
        VideoPlayActivityTest.until(() -> player.state == Jzvd.STATE_PAUSE);
        TestSupport.settle();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        // Integer division turns any position from 5000 to 5999 ms into 5, so this checks only
        // that the pause falls in the fifth second.
        assertEquals(5, player.getCurrentPositionWhenPlaying() / 1000);
        // Leaving the screen and coming back still waits for the press.
        c.pause().resume();
        TestSupport.settle();
        assertEquals(Jzvd.STATE_PAUSE, player.state);

        // A real down and up touch is sent, instead of performClick, so the button's touch
        // handling runs; (10, 10) lies inside the view.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertEquals(View.GONE, press.getVisibility());
        // A minute on, the same second of the minute brings no button back.
        player.onProgress(0, 61000, 70000);
        assertEquals(View.GONE, press.getVisibility());
        // Polls until the activity finishes on its own once playback ends.
        VideoPlayActivityTest.until(a::isFinishing);
        assertTrue(a.isFinishing());
    }
}

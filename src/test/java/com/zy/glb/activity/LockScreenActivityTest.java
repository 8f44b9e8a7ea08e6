/*
 * Checks LockScreenActivity. The lock button stays hidden for the first 4000 ms and shows by 4300
 * ms, back does not leave the screen, and the button opens UnlockingActivity in unlock mode.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void lockButtonShowsAfterAWhileAndOpensTheSumBackDoesNothing() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View lockImg = lock.findViewById(R.id.lock_img);
        // idleMainLooper advances the fake clock and runs the tasks that fall due. The button is
        // still gone at 4000 ms and visible at 4300 ms, so its delay lies between the two.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, lockImg.getVisibility());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, lockImg.getVisibility());

        // Back is swallowed: the screen does not start finishing.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        lockImg.performClick();
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(UnlockingActivity.class.getName(), next.getComponent().getClassName());
        // The mode travels as a JSON-encoded string in data_0, so fastjson decodes it before the
        // compare.
        assertEquals("解锁模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
    }
}

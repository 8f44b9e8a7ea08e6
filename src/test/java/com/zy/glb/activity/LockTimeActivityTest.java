/*
 * Opens LockTimeActivity in guest mode and checks that it lists six lock times. Picking the second
 * one must store twenty minutes, in milliseconds, as both the lock time and the countdown, and
 * then open FaceDetectorActivity.
 */
package com.zy.glb.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTimeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void choosingATimeStoresItAndOpensTheFaceCheck() {
        // The mode is passed as a JSON-encoded string under data_0, the same form that
        // MainActivity and HomeActivity send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockTimeActivity.class)
                .putExtra("data_0", JSON.toJSONString("游客模式"));
        LockTimeActivity lockTime = Robolectric.buildActivity(LockTimeActivity.class, intent).setup().get();
        TestSupport.settle();

        RecyclerView grid = lockTime.findViewById(R.id.recycler_grid);
        assertEquals(6, grid.getAdapter().getItemCount());
        // The click goes straight to the bound row at position 1; with no settle needed, the
        // stores and the start happen synchronously.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock_img).performClick();

        // Position 1 stands for 20 minutes: 20 * 60000 = 1,200,000 ms in both keys.
        assertEquals(20 * 60000, SpUtil.getInt(lockTime, "锁屏时间", 0));
        assertEquals(20 * 60000, SpUtil.getInt(lockTime, "锁屏倒计时", 0));
        assertEquals(FaceDetectorActivity.class.getName(), shadowOf(lockTime).getNextStartedActivity().getComponent().getClassName());
    }
}

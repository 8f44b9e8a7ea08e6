/*
 * Runs the past-videos grid in a landscape 640x360 dp configuration against the server's list. A
 * single test pages the grid and refreshes it, then sends a download event. It then opens a free
 * video and meets the VIP gate twice: once logged out and once with a token set.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class VideoStyleOneActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        // Music off: Robolectric's player doubles a looping sound's events on every loop.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "背景音开关", true);
    }

    /**
     * The play button is clicked and the main looper is idled, so a started activity or a shown
     * dialog is recorded before the caller checks for it.
     */
    private static void tapRow(RecyclerView grid, int row) {
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_paly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pastListPagesRefreshesAndPlaysOrGates() {
        VideoStyleOneActivity a = Robolectric.buildActivity(VideoStyleOneActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView grid = a.findViewById(R.id.recycler_grid);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // The co-authored past videos, newest first, without the newest one (it has its own page).
        assertEquals(3, grid.getAdapter().getItemCount());

        refresh.autoLoadMore();   // page 2 is empty: nothing added, nothing repeated
        TestSupport.settle();
        assertEquals(3, grid.getAdapter().getItemCount());
        refresh.autoRefresh();    // back to page 1, replacing the rows
        TestSupport.settle();
        assertEquals(3, grid.getAdapter().getItemCount());
        // A finished download marks its row.
        EventBusUtil.sendEvent(new Event<>(5, "1013"));
        assertEquals("2", ((VideoDataBean) ((BaseQuickAdapter) grid.getAdapter()).getData().get(2)).getDownState());
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(grid, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Row 0 is the newest past video, 1015, which is free and opens the player.
        assertEquals("1015", JSON.parseObject(play.getStringExtra("data_0"), VideoDataBean.class).getMediaId());
        // Row 1 is VIP only: logged out it asks for login, logged in it offers VIP.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_mask).getVisibility());
        tapRow(grid, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Once a token is stored, the same tap on row 1 shows the VIP dialog instead of starting
        // the login screen.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", "t1");
        tapRow(grid, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyVIPDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests that start VideoListPagerActivity directly by intent and host two fragments in
 * a bare FragmentActivity, all against the server started in setUp. Each check reads the
 * visibility or the adapter item count of the view the screen fills from what it loads.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.fragment.PastVideoGatherFragment;
import com.zy.glb.fragment.VideoMaxFragment;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Screens no other screen opens: each starts and loads what it asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class UnreachedVideoScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        // Music off: Robolectric's player doubles a looping sound's events on every loop.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "背景音开关", true);
    }

    /**
     * Each call builds its own FragmentActivity and adds the fragment to android.R.id.content with
     * commitNow, so the fragment's view exists when the call returns. A settle runs before the
     * view is returned.
     */
    private static View host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TestSupport.settle();
        return f.getView();
    }

    @Test
    public void startByIntentOrHost() {
        // The column id "2" is passed as JSON in data_0, which is how the app's screens hand over
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListPagerActivity.class)
                .putExtra("data_0", JSON.toJSONString("2"));
        VideoListPagerActivity pager = Robolectric.buildActivity(VideoListPagerActivity.class, intent).setup().get();
        TestSupport.settle();
        // Under five videos the column shows as a pager.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.view_pager).getVisibility());

        // The past-video cover flow must hold 3 items. VideoMaxFragment is given column "2"
        // through setVideoType, chained on newInstance, and its grid must hold 2.
        assertEquals(3, ((RecyclerView) host(new PastVideoGatherFragment()).findViewById(R.id.coverflow)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) host(VideoMaxFragment.newInstance().setVideoType("2")).findViewById(R.id.recycler_grid)).getAdapter().getItemCount());
    }
}

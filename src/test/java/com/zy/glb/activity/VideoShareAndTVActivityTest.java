/*
 * Opens two screens directly by intent and checks their first state. The share screen for media
 * 2002 lists three clips from the server and previews the URL of the first one. The TV picker
 * starts with an empty device list and stays open.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


/** Screens nothing starts any more; they still start by intent. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareAndTVActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
    }

    @Test
    public void shareListsTheRelatedClipsAndPreviewsTheFirst() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class);
        // The id is JSON-encoded into data_0, as it is for the other screens.
        i.putExtra("data_0", JSON.toJSONString("2002"));
        VideoShareActivity a = Robolectric.buildActivity(VideoShareActivity.class, i).setup().get();
        TestSupport.settle();

        RecyclerView clips = a.findViewById(R.id.recycler_view);
        assertEquals(3, clips.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, clips.getChildAt(0).findViewById(R.id.slip_image).getVisibility());
        VideoView preview = a.findViewById(R.id.video_view);
        // The preview only starts once the window has surfaces. The URI is read from VideoView's
        // private mUri field because VideoView has no public getter for it.
        TestSupport.surfaces(a);
        TestSupport.settle();
        assertEquals("http://127.0.0.1:8765/files/videos/m3001.mp4?egg=3001", ReflectionHelpers.getField(preview, "mUri").toString());
        // The first frame rendered: the cover colour is gone.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) preview.getBackground()).getColor());
    }

    @Test
    public void tvPickerStarts() {
        VideoTVActivity a = Robolectric.buildActivity(VideoTVActivity.class).setup().get();
        RecyclerView devices = a.findViewById(R.id.recycler_grid);
        // No device has been added in this test, so the list is empty and the screen must still
        // not finish.
        assertEquals(0, devices.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }
}

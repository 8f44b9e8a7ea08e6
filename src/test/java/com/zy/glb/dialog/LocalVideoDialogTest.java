/*
 * Exercises the list of downloaded videos reached from NewVideoActivity's top-right button, using
 * real files under egg in external storage. cacheList saves the details of video 1001 with
 * AppUtils.saveToSDCard and only then opens the hub and the list. The first test plays a cached
 * file through VideoPlayActivity and deletes it through the confirm dialog. The second checks that
 * each row shows only the cover and name that exist on disk for its own id.
 */
package com.zy.glb.dialog;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.activity.NewVideoActivity;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.activity.VideoPlayActivityTest;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.widget.video.AppVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.Jzvd;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoDialogTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        // The test server is started although no account logs in here.
        TestSupport.server();
    }

    /** 1001's details saved, as a finished download leaves them, then the cache list opened from the video hub. */
    private static NewVideoActivity cacheList() {
        AppUtils.saveToSDCard(RuntimeEnvironment.getApplication(), "1001",
                AppUtils.getJsonStringByEntity(VideoPlayActivityTest.video("1001", "No.1 儿歌1")));
        NewVideoActivity hub = Robolectric.buildActivity(NewVideoActivity.class).setup().get();
        TestSupport.settle();
        hub.findViewById(R.id.top_right_two).performClick();
        TestSupport.settle();
        return hub;
    }

    @Test
    public void aCachedVideoIsListedPlayedAndDeleted() throws Exception {
        // What a finished download leaves: the video and its details.
        File video = new File(Environment.getExternalStorageDirectory(), "egg/1001.mp4");
        video.getParentFile().mkdirs();
        // The file is named after the video id, so its row is matched with the details saved under
        // 1001 and shows them with the index prefix 【1】.
        Files.copy(new File("stubs/server/files/videos/m1001.mp4").toPath(), video.toPath());
        NewVideoActivity hub = cacheList();
        assertEquals("【1】No.1 儿歌1", ((TextView) TestSupport.view(R.id.video_name)).getText().toString());
        View delete = TestSupport.view(R.id.del_btn);
        View empty = TestSupport.view(R.id.cache_default);
        TestSupport.view(R.id.video_paly).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // The intent the hub started is replayed into a real VideoPlayActivity; its player's
        // source must be the local file's absolute path.
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        AppVideoPlayer player = play.findViewById(R.id.jz_video);
        assertEquals(video.getAbsolutePath(), player.jzDataSource.getCurrentUrl());
        VideoPlayActivityTest.surface(player);
        // The player's thread runs in real time: in a slow first test of a run the 8-s video may have ended already.
        assertTrue(player.state == Jzvd.STATE_PLAYING || player.state == Jzvd.STATE_AUTO_COMPLETE);
        play.finish();

        // Delete only asks first: the file goes once the confirm button is tapped, and the list's
        // empty view then shows.
        delete.performClick();
        TestSupport.view(R.id.dialog_confirm_btn).performClick();
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aRowShowsOnlyItsOwnCoverAndName() throws Exception {
        // 1001 has its details and no cover, 1002 its cover and no details.
        File egg = new File(Environment.getExternalStorageDirectory(), "egg");
        egg.mkdirs();
        // Both videos are copies of one test file; only their names, and so their ids, differ.
        for (String id : new String[]{"1001", "1002"}) {
            Files.copy(new File("stubs/server/files/videos/m1001.mp4").toPath(), new File(egg, id + ".mp4").toPath());
        }
        // The cover is the jpg that shares the video's id, so only 1002 has one.
        Files.copy(new File("stubs/server/files/heads/head1.png").toPath(), new File(egg, "1002.jpg").toPath());
        cacheList();

        // The first row goes, and the other one takes its place.
        TestSupport.view(R.id.del_btn).performClick();
        TestSupport.view(R.id.dialog_confirm_btn).performClick();
        TestSupport.settle();
        // One of 1001 and 1002 remains, and it has either details or a cover, never both. Its row
        // must therefore show exactly one of a name and a drawable. A row that kept the deleted
        // row's name or cover would fail this exclusive-or.
        boolean named = ((TextView) TestSupport.view(R.id.video_name)).length() > 0;
        assertTrue(named != (((ImageView) TestSupport.view(R.id.video_cover)).getDrawable() != null));
    }
}

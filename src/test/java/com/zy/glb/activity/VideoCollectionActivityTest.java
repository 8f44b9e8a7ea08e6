/*
 * Drives the video collection screen against the local server on port 8765. setUp registers a user
 * with a baby, collects media 1001 and then 1002 through addMediaCollect, and opens the screen
 * with the baby id in the data_0 extra. One test checks the order of the grid and what tapping
 * each row does. The other opens the drawing board and blocks the board file with a directory so
 * that the first save fails. It then removes the directory and checks that a second save stores
 * the board URL in preferences and on the server.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCollectionActivityTest {
    private Account user;
    private VideoCollectionActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        user = FavoritesActivityTest.userWithBaby(TestSupport.server(), "13800001102");
        // The two collects run in this order on purpose, because the list shows the media
        // collected last at the top.
        user.send("POST", "app/commentReply/addMediaCollect", "mediaId=1001");
        user.send("POST", "app/commentReply/addMediaCollect", "mediaId=1002");
        // The baby id comes from the user's detail after the baby exists, and it is JSON-encoded
        // into the extra as the screen reads it.
        String babyId = user.detail().getJSONObject("babyResult").getString("babyId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCollectionActivity.class)
                .putExtra("data_0", JSON.toJSONString(babyId));
        screen = Robolectric.buildActivity(VideoCollectionActivity.class, intent).setup().get();
        TestSupport.settle();
    }

    /**
     * Rows only get view holders once the grid has been measured and laid out. The 1000x4000 box
     * is large enough to bind both rows, so findViewHolderForAdapterPosition does not return null
     * for positions 0 and 1.
     */
    private View row(int position, int id) {
        RecyclerView grid = screen.findViewById(R.id.recycler_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsTheCollectedVideosNewestFirstAndPlaysOrGates() {
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_grid)).getAdapter().getItemCount());
        // 1002 (collected last, VIP only) comes first and asks a plain user to buy VIP.
        row(0, R.id.video_paly).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyVIPDialog && dialog.isShowing());
        row(1, R.id.video_cover).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", JSON.parseObject(play.getStringExtra("data_0"), VideoDataBean.class).getMediaId());
    }

    @Test
    public void aFinishedDrawingIsUploadedAndItsUrlSaved() throws Exception {
        // Storage permission is granted before the pen is tapped, because the board is saved under
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.pen_edit).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The board file can't be written (a folder stands in its place): the user is told.
        File blocked = new File(Environment.getExternalStorageDirectory(), "egg_image/board.png");
        assertTrue(blocked.mkdirs());
        screen.findViewById(R.id.graffiti_ok).performClick();
        assertEquals("保存失败", Account.toast());
        assertTrue(blocked.delete());
        shadowOf(Looper.getMainLooper()).idle();

        // The directory is gone now, so the same button saves and uploads the board.
        screen.findViewById(R.id.graffiti_ok).performClick();
        TestSupport.settle();

        // The preference key is used exactly as the app writes it, and any non-empty value counts
        // here.
        assertTrue(SpUtil.getString(screen, "画板存储").length() > 0);
        String board = FavoritesActivityTest.baby(user).getString("boardUrl");
        // The board URL is passed as the assertion message, so a wrong prefix shows the full URL
        // in the failure.
        assertTrue(board, board.startsWith("http://127.0.0.1:8765/glb-image/android_egg_board_"));
        // The uploaded picture is there, a JPEG.
        try (InputStream in = new URL(board).openStream()) {
            // The bytes 0xFF 0xD8 begin every JPEG stream, so reading these two bytes is enough to
            // tell the upload's format.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}

/*
 * Checks the second-style screen, which lists one column's videos under a header video. Column 1
 * has two videos, and the header starts on the first one, which is VIP only and shown masked.
 * Tapping a free row moves that video into the header and marks it selected. A locked row leaves
 * the header alone and sends a logged-out user to the login screen. Column 9 leaves the header
 * empty, and its play button starts nothing.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.VideoDataBean;

import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class VideoSytleTwoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        // Music off: Robolectric's player doubles a looping sound's events on every loop.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "背景音开关", true);
    }

    /** The screen of the given column, its replies in. */
    private static VideoSytleTwoActivity open(String column) {
        // The column id is JSON-encoded, so column "1" arrives as a quoted string, as the screen
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSytleTwoActivity.class)
                .putExtra("data_0", JSON.toJSONString(column));
        VideoSytleTwoActivity a = Robolectric.buildActivity(VideoSytleTwoActivity.class, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    /**
     * The main looper is idled after each click, so a posted update or a started activity is in
     * place before the asserts run.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void columnHeadsWithItsFirstVideoAndAnOpenRowTakesItsPlace() {
        VideoSytleTwoActivity a = open("1");
        TextView name = a.findViewById(R.id.video_name);
        RecyclerView list = a.findViewById(R.id.recycler_grid);
        // Column 1, newest first: its first video (VIP only) heads the screen, locked.
        assertEquals("【1】No.2 儿歌2", name.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_mask).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 holds No.1, the free video. Tapping its cover, not its play button, swaps it into
        // the header.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_cover));
        assertEquals("【1】No.1 儿歌1", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.video_mask).getVisibility());
        assertTrue(((VideoDataBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(1)).isSelect());
        // The header's play button starts the player with the selected video, 1001.
        tap(a.findViewById(R.id.video_paly));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", JSON.parseObject(play.getStringExtra("data_0"), VideoDataBean.class).getMediaId());

        // A locked row stays out of the header and asks for login.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_paly));
        assertEquals("【1】No.1 儿歌1", name.getText().toString());
        assertFalse(((VideoDataBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).isSelect());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playWithNoVideoInTheHeadDoesNothing() {
        // Column 9 has no videos, so the header has nothing to play and no activity is started.
        VideoSytleTwoActivity a = open("9");
        tap(a.findViewById(R.id.video_paly));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

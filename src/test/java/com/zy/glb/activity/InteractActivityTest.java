package com.zy.glb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.MySurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class InteractActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /**
     * Returns the class name of the activity the click started, or null when nothing started, for
     * example when a dialog was shown instead.
     */
    private static String playFrom(InteractActivity list, int position) {
        RecyclerView grid = list.findViewById(R.id.recycler_grid);
        // Robolectric does not lay the list out by itself. Without a measure and layout,
        // findViewHolderForAdapterPosition returns null and the click throws. The 4000 by 1000
        // area is large enough for both items to be bound.
        grid.measure(0, 0);
        grid.layout(0, 0, 4000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.egg_video_paly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(list).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void listsTheInteractiveVideosAndPlaysEachInItsPlayerOrGates() throws Exception {
        // The account comes from FavoritesActivityTest.userWithBaby, so both test classes share
        // that setup; it is not yet a member here.
        Account user = FavoritesActivityTest.userWithBaby(server, "13800001103");
        InteractActivity list = Robolectric.buildActivity(InteractActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_grid)).getAdapter().getItemCount());
        // 2002 is for VIP only.
        assertEquals(null, playFrom(list, 0));
        // The latest dialog is checked right after the null result, to show that the VIP gate is
        // the reason nothing started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyVIPDialog && dialog.isShowing());
        // The item at position 1 is open to this non-member and opens the tips player, not
        // InteractPlayActivity.
        assertEquals(InteractTipsPlayActivity.class.getName(), playFrom(list, 1));
        // A reload asked for: the rows shown until its answer still play.
        EventBusUtil.sendEvent(new Event(7));
        // The same row is clicked again straight after event 7, with no settle in between, so it
        // runs against the rows already bound.
        assertEquals(InteractTipsPlayActivity.class.getName(), playFrom(list, 1));

        // Once vip() has run, a new screen is built and settled, so the list loads while the
        // account is a member.
        user.vip();
        list = Robolectric.buildActivity(InteractActivity.class).setup().get();
        TestSupport.settle();
        // The row that showed the dialog before now opens InteractPlayActivity.
        assertEquals(InteractPlayActivity.class.getName(), playFrom(list, 0));
    }

    @Test
    public void aCoverDraggedOntoTheTargetPlaysItsFollowUpThroughTheCache() throws Exception {
        Account.login(server, "13800001104").vip();
        // Only the media id is set; the bean reaches the screen as its JSON form in the data_0
        // extra.
        VideoDataBean video = new VideoDataBean();
        video.setMediaId("2002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractPlayActivity.class)
                .putExtra("data_0", JSON.toJSONString(video));
        // Only create has run at this point; the remaining lifecycle steps wait until the player
        // has a data source.
        ActivityController<InteractPlayActivity> screen = Robolectric.buildActivity(InteractPlayActivity.class, intent).create();
        InteractPlayActivity play = screen.get();
        // onResume asks the still empty player its duration: a phone's player answers with an error
        // state, Robolectric's needs a source to answer at all.
        shadowOf(((MySurfaceView) play.findViewById(R.id.surface_view)).getMediaPlayer()).setDataSource(DataSource.toDataSource("none"));
        // Finishes the lifecycle in order: start, postCreate, resume, visible.
        screen.start().postCreate(null).resume().visible();
        TestSupport.settle();
        // The drag guide shows at first. After the drag it is hidden, and its preference flag is
        // stored as true.
        assertEquals(View.VISIBLE, play.findViewById(R.id.guide_layout).getVisibility());

        ViewGroup copies = play.findViewById(R.id.dynamic_layout);
        // Three draggable cover copies are placed in dynamic_layout.
        assertEquals(3, copies.getChildCount());
        // A finger takes the first cover onto the target, as the launcher's drag:column_cover>range_view does.
        View first = copies.getChildAt(0);
        // TestSupport.at(view, .5f, .5f) gives the centre of a view. The drag is dispatched on the
        // root view, so one gesture can run from the cover to range_view.
        TestSupport.drag(first.getRootView(), TestSupport.at(first, .5f, .5f), TestSupport.at(play.findViewById(R.id.range_view), .5f, .5f));
        TestSupport.settle();

        assertEquals(View.GONE, play.findViewById(R.id.guide_layout).getVisibility());
        assertTrue(SpUtil.getBoolean(play, "互动拖动模式引导", false));
        MySurfaceView player = play.findViewById(R.id.surface_view);
        // The expected source is built through the app's proxy from the follow-up video's server
        // URL, so the player must have been handed the proxied address, not the direct one.
        String proxied = App.getInstance().getProxy(play).getProxyUrl("http://127.0.0.1:8765/files/videos/m3001.mp4?egg=3001");
        assertEquals(DataSource.toDataSource(proxied), shadowOf(player.getMediaPlayer()).getDataSource());
        // It played (a second) and the choice is back.
        assertTrue(shadowOf(player.getMediaPlayer()).getCurrentPositionRaw() >= 1000);
        assertEquals(View.VISIBLE, copies.getVisibility());
        assertEquals(View.VISIBLE, copies.getVisibility());
    }
}

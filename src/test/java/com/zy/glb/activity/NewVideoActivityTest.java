/*
 * Robolectric tests of NewVideoActivity in a landscape phone configuration, run against the server
 * that setUp starts. Each test launches the screen, finds pager pages by their fragment type and
 * taps views inside them. Every tap goes through tap, which idles the main looper before the next
 * click. Started activities come back from the activity's shadow one at a time, in the order they
 * were started. The second test writes login preferences and then launches again, so its steps
 * must run in the order shown.
 */
package com.zy.glb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.rd.PageIndicatorView;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.fragment.NewVideoFragment;
import com.zy.glb.fragment.NewVideoGatherFragment;
import com.zy.glb.fragment.PastVideoFragment;
import com.zy.glb.fragment.WarehouseFragment;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout lookup in these tests runs under this 640x360 dp landscape xhdpi configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class NewVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        // Music off: Robolectric's player doubles a looping sound's events on every loop.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "背景音开关", true);
    }

    /**
     * setup() drives the activity through create, start, resume and visible. The settle then runs
     * before any test looks up the pager's fragments.
     */
    private NewVideoActivity launch() {
        NewVideoActivity a = Robolectric.buildActivity(NewVideoActivity.class).setup().get();
        TestSupport.settle();
        return a;
    }

    /**
     * Keeps the fragment manager's order, so get(0) is the first attached page of that type. If
     * the pager has not attached such a page yet, the list is empty and get(0) throws
     * IndexOutOfBoundsException.
     */
    private static List<Fragment> pages(NewVideoActivity a, Class<?> type) {
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) list.add(f);
        return list;
    }

    /**
     * Reads a private int field of the indicator by reflection. If the field is renamed,
     * getDeclaredField throws NoSuchFieldException and the test fails.
     */
    private static int dots(PageIndicatorView v, String field) throws Exception {
        Field f = PageIndicatorView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(v);
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes one intent from the shadow's queue, so each call consumes one start. It throws
     * NullPointerException if nothing was started.
     */
    private static String startedClass(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ninePagesFollowTheDotsAndColumnsOpenTheirType() throws Exception {
        NewVideoActivity a = launch();
        ViewPager pager = a.findViewById(R.id.view_pager);
        PageIndicatorView dots = a.findViewById(R.id.indicator_view);
        // The pager and its indicator must agree: nine pages and nine dots. Moving the pager to
        // item 4 must move the indicator's selection to 4 as well.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(9, dots(dots, "count"));
        pager.setCurrentItem(4);
        assertEquals(4, dots(dots, "selection"));

        // Featured page: the newest plain video with its column, title and duration.
        NewVideoFragment featured = (NewVideoFragment) pages(a, NewVideoFragment.class).get(0);
        assertEquals("【6】No.1 舞蹈1", ((TextView) featured.getView().findViewById(R.id.video_name)).getText().toString());
        assertEquals("00:01", ((TextView) featured.getView().findViewById(R.id.video_duration)).getText().toString());

        // Six column pages, each with its cover; the third opens column "3".
        List<Fragment> columns = pages(a, WarehouseFragment.class);
        // Covers can arrive after launch, so each cover gets up to 20 settle rounds before its
        // drawable must be non-null.
        assertEquals(6, columns.size());
        for (Fragment f : columns) {
            ImageView cover = f.getView().findViewById(R.id.sing_image);
            for (int i = 0; i < 20 && cover.getDrawable() == null; i++) TestSupport.settle();
            assertNotNull(cover.getDrawable());
        }
        // Index 2 is the third column in fragment-manager order. Its cover tap starts
        // VideoSytleTwoActivity with the column id carried as JSON in data_0, so the id is parsed
        // with fastjson rather than read as raw text.
        tap(columns.get(2), R.id.sing_image);
        Intent column = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoSytleTwoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("3", JSON.parseObject(column.getStringExtra("data_0"), String.class));

        // The pager is first moved to item 8, the last of the nine, so that a PastVideoFragment is
        // attached before it is looked up and tapped.
        pager.setCurrentItem(8);
        tap(pages(a, PastVideoFragment.class).get(0), R.id.past_video_image);
        assertEquals(VideoStyleOneActivity.class.getName(), startedClass(a));
    }

    @Test
    public void featuredPlaysAndLockedNewestIsGated() {
        NewVideoActivity a = launch();
        // The play button of the featured page starts VideoPlayActivity with the video serialised
        // as JSON in data_0. Its mediaId must be 1011.
        tap(pages(a, NewVideoFragment.class).get(0), R.id.egg_video_paly);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1011", JSON.parseObject(play.getStringExtra("data_0"), VideoDataBean.class).getMediaId());

        // The newest co-authored video is VIP only: logged out it asks for login.
        NewVideoGatherFragment newest = (NewVideoGatherFragment) pages(a, NewVideoGatherFragment.class).get(0);
        assertEquals("宝贝合拍 4", ((TextView) newest.getView().findViewById(R.id.video_name)).getText().toString());
        tap(newest, R.id.egg_video_paly);
        // No token is stored yet, so the tap starts LoginActivity instead of playing the video.
        assertEquals(LoginActivity.class.getName(), startedClass(a));

        // Logged in (not VIP): the baby's head shows and the VIP dialog opens with its prices.
        UserDetailBean user = new UserDetailBean();
        BabyResultBean baby = new BabyResultBean();
        baby.setHeadUrl("http://127.0.0.1:8765/files/heads/head1.png");
        user.setBabyResult(baby);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", "t1");
        SpUtil.putObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息", user);
        // The activity is launched again so that it starts with the token and user detail stored
        // just above.
        a = launch();
        // A non-null drawable on this view shows that the head image from headUrl was loaded.
        assertNotNull(((ImageView) a.findViewById(R.id.boby_modelling_gif)).getDrawable());
        tap(pages(a, NewVideoGatherFragment.class).get(0), R.id.egg_video_paly);
        // getLatestDialog returns the most recently created dialog. The VIP gate must open a
        // showing BuyVIPDialog and start no activity, which the null next-started intent confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyVIPDialog && dialog.isShowing());
        assertEquals("到期后自动续费1个月，可随时取消", ((TextView) dialog.findViewById(R.id.renew_tips)).getText().toString());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aColumnShownWhileItsCoversLoadAnimatesThem() {
        // The user is on the first column page before its covers arrive.
        ActivityController<NewVideoActivity> screen = Robolectric.buildActivity(NewVideoActivity.class).create();
        ((ViewPager) screen.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        NewVideoActivity a = screen.start().postCreate(null).resume().visible().get();
        Fragment column = pages(a, WarehouseFragment.class).get(0);
        ImageView cover = column.getView().findViewById(R.id.sing_image);
        for (int i = 0; i < 20 && cover.getDrawable() == null; i++) TestSupport.settle();
        // The pager's current page is the one whose user-visible hint is true, so this confirms
        // the column is actually on screen.
        assertTrue(column.getUserVisibleHint());
        // The cast fails with ClassCastException if the cover is a static image, so this also
        // checks the drawable's type.
        assertTrue(((AnimationDrawable) cover.getDrawable()).isRunning());
    }
}

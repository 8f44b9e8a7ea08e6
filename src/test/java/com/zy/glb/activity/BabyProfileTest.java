/*
 * Drives the baby registration, edit, delete and navigation screens under Robolectric, then checks
 * what the server stored through user/userDetail. setUp logs a user in (sendCode, then regLogin),
 * stores the token as the app does and registers on EventBus so that events collects every posted
 * code; tearDown unregisters it. call sends the token header and picks the JSON or form content
 * type from the body; baby, toast and next read results back; drag moves LoopView wheels with
 * synthetic touches. The tests act through click and then assert on server state, toasts, started
 * activities and events.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.picker.LoopView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyProfileTest {
    /**
     * This base URL is also embedded in the headUrl values the tests save.
     */
    private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/";
    private StandInServer server;
    /**
     * The field stays null until setUp logs in, so sendCode and regLogin go out without the token
     * header.
     */
    private String token;
    /**
     * Holds the codes of every Event posted while this test is registered, in order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
        call("POST", "app/login/sendCode", "phone=13800000001");
        token = call("POST", "app/login/regLogin", "phone=13800000001&code=" + server.smsCodeFor("13800000001"))
                .get("data").getAsString();
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", token);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    /** A request to the stand-in server as this user; body is form text or JSON. */
    private JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON, as saveBaby needs, and anything else is
            // sent form-encoded. A form body must therefore never begin with "{".
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // Every answer is parsed as a JSON object; an error status throws from getInputStream
            // before this line runs.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject baby() throws Exception {
        JsonObject d = call("GET", "user/userDetail", null).getAsJsonObject("data");
        // Returns null when the user has no baby, which deleteAsksThenDeletes relies on.
        return d.has("babyResult") ? d.getAsJsonObject("babyResult") : null;
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString();
    }

    private String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started activities in turn and give null once none are left.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Drags a wheel by this many items (up = later items) and lets it settle. */
    private static void drag(LoopView wheel, int items) {
        // This is the pixel distance the test treats as one item: 18 × scaledDensity × 2.2,
        // truncated. At a scaledDensity of 2.0 it is (int) 79.2 = 79.
        int step = (int) (18 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f);
        long t = SystemClock.uptimeMillis();
        // Touches start at the wheel's vertical centre. A positive items value moves the finger up
        // by items × step, and a negative one moves it down.
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y - items * step, 0));
        // The frames a screen would draw, each letting the wheel scroll on until it settles.
        for (int i = 0; i < 60; i++) {
            // Sixty 16 ms steps advance the main looper by 960 ms in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            wheel.computeScroll();
        }
    }

    @Test
    public void registerSavesTheBabyAndOffersVip() throws Exception {
        BabyRegisterActivity a = Robolectric.buildActivity(BabyRegisterActivity.class).setup().get();
        TestSupport.settle();
        ViewPager pager = a.findViewById(R.id.container_pager);
        // Registration is spread over three pager pages.
        assertEquals(3, pager.getAdapter().getCount());

        TextView nick = a.findViewById(R.id.baby_nickname);
        // Moving focus off the still-empty nickname field shows the tips image.
        nick.requestFocus();
        nick.clearFocus();
        assertTrue(a.findViewById(R.id.baby_tips_image).isShown());
        // Pressing next with an empty nickname only toasts; no activity starts.
        click(R.id.nextstep);
        assertEquals("宝贝昵称不能为空", toast());
        assertNull(next(a));

        pager.setCurrentItem(1);
        click(R.id.nv_relative);
        nick.setText("豆豆");
        click(R.id.nextstep);

        // A successful save goes on to BuyVIPActivity.
        assertEquals(BuyVIPActivity.class.getName(), next(a));
        JsonObject b = baby();
        assertEquals("豆豆", b.get("nickName").getAsString());
        assertEquals("2", b.get("sex").getAsString());
        // No wheel is moved in this test, so 2016-1-1 is the wheels' starting date.
        assertEquals("2016-1-1", b.get("birthday").getAsString());
        assertTrue(b.get("headUrl").getAsString().endsWith("/head2.png"));
    }

    @Test
    public void wheelsCapTheCurrentYearAndFollowLeapYears() {
        BabyRegisterActivity a = Robolectric.buildActivity(BabyRegisterActivity.class).setup().get();
        LoopView year = a.findViewById(R.id.loop_year), month = a.findViewById(R.id.loop_month), day = a.findViewById(R.id.loop_day);
        Calendar now = Calendar.getInstance();
        // The wheels start at 2016-1-1.
        drag(day, -1);    // the day wheel loops: one back from the first day is the last
        assertEquals("31", day.getCurrentItemValue());
        // Moving to month 2 of the leap year 2016 clamps day 31 to 29.
        drag(month, 1);
        assertEquals("2016-2-29", year.getCurrentItemValue() + "-" + month.getCurrentItemValue() + "-" + day.getCurrentItemValue());
        // 2017 is not a leap year, so the February day drops to 28.
        drag(year, 1);
        assertEquals("28", day.getCurrentItemValue());
        // Overshooting by 200 years and then 20 months stops at the current year and month, which
        // shows both wheels are capped.
        drag(year, 200);
        drag(month, 20);
        // Dragging back by the current index plus one goes past the first day and wraps to the
        // last day offered, which must be today.
        drag(day, -day.getCurrentItem() - 1);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), year.getCurrentItemValue());
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), month.getCurrentItemValue());
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), day.getCurrentItemValue());
    }

    /** BabyInfoActivity as Home starts it, with the user's detail from the server. */
    private BabyInfoActivity info() throws Exception {
        // The detail's data object is passed as JSON text under data_0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class)
                .putExtra("data_0", call("GET", "user/userDetail", null).get("data").toString());
        BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class, i).setup().get();
        TestSupport.settle();
        return a;
    }

    private void click(int id) {
        TestSupport.view(id).performClick();
        TestSupport.settle();
    }

    private void saveBaby() throws Exception {
        // The body begins with "{", so call sends it as JSON: sex "1", birthday 2019-3-15 and
        // head3.png.
        call("POST", "baby/saveBaby", "{\"nickName\":\"豆豆\",\"sex\":\"1\",\"birthday\":\"2019-3-15\",\"headUrl\":\"" + BASE + "files/heads/head3.png\"}");
    }

    @Test
    public void editShowsTheBabyAndUpdatesIt() throws Exception {
        saveBaby();
        BabyInfoActivity a = info();
        ViewPager pager = a.findViewById(R.id.container_pager);
        // With a baby saved, the editor opens on page 2. It shows sex "1" as 男孩 and the birthday
        // zero-padded, and the delete button is visible.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("男孩", ((TextView) a.findViewById(R.id.gender_btn)).getText().toString());
        assertEquals("2019-03-15", ((TextView) a.findViewById(R.id.birthday_btn)).getText().toString());
        assertTrue(a.findViewById(R.id.del_btn).isShown());

        ((TextView) a.findViewById(R.id.nickname_edit)).setText("豆豆2");
        pager.setCurrentItem(0);
        // Confirming the gender pop-up changes the sex from 1 to 2. The saved head becomes
        // head1.png, not the stored head3.png.
        click(R.id.gender_btn);
        click(R.id.tv_gender_ok);
        click(R.id.submit_btn);

        JsonObject b = baby();
        assertEquals("豆豆2", b.get("nickName").getAsString());
        assertEquals("2", b.get("sex").getAsString());
        // The birthday is saved back in its padded, displayed form, not the 2019-3-15 form sent by
        // saveBaby.
        assertEquals("2019-03-15", b.get("birthday").getAsString());
        assertTrue(b.get("headUrl").getAsString().endsWith("/head1.png"));
        assertEquals("保存成功", toast());
        assertTrue(events.contains(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void createWithoutBabySavesTheShownHeadAndPickedBirthday() throws Exception {
        BabyInfoActivity a = info();
        // With no baby stored, the delete button stays hidden.
        assertFalse(a.findViewById(R.id.del_btn).isShown());
        ((TextView) a.findViewById(R.id.nickname_edit)).setText("乐乐");
        click(R.id.birthday_btn);
        LoopView year = (LoopView) TestSupport.view(R.id.loop_year), day = (LoopView) TestSupport.view(R.id.loop_day);
        // From the pop-up's starting year Y, one year back is a leap year whose February has 29
        // days, and one year forward returns to Y. The saved 2017-2-28 shows that Y is 2017.
        drag(day, -1);
        assertEquals("31", day.getCurrentItemValue());
        drag(year, -1);
        drag((LoopView) TestSupport.view(R.id.loop_month), 1);
        assertEquals("29", day.getCurrentItemValue());
        drag(year, 1);
        click(R.id.tv_ok);
        // Once the pop-up closes, the activity window no longer carries FLAG_NOT_FOCUSABLE, so it
        // can take key input again.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        assertEquals("2017-2-28", ((TextView) a.findViewById(R.id.birthday_btn)).getText().toString());
        click(R.id.submit_btn);

        JsonObject b = baby();
        assertEquals("乐乐", b.get("nickName").getAsString());
        assertEquals("2017-2-28", b.get("birthday").getAsString());
        // The head saved is the one shown, head1.png, although none was picked.
        assertTrue(b.get("headUrl").getAsString().endsWith("/head1.png"));
        assertEquals("保存成功", toast());
        assertTrue(events.contains(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editKeepsAnUndisclosedSex() throws Exception {
        call("POST", "baby/saveBaby", "{\"nickName\":\"豆豆\",\"sex\":\"0\",\"birthday\":\"2019-3-15\",\"headUrl\":\"" + BASE + "files/heads/head3.png\"}");
        BabyInfoActivity a = info();
        // An undisclosed sex "0" is shown as 保密, and submitting without a change keeps "0".
        assertEquals("保密", ((TextView) a.findViewById(R.id.gender_btn)).getText().toString());
        click(R.id.submit_btn);
        assertEquals("0", baby().get("sex").getAsString());
    }

    @Test
    public void deleteAsksThenDeletes() throws Exception {
        saveBaby();
        BabyInfoActivity a = info();
        // Delete opens a confirmation first, and only the confirm button removes the baby.
        click(R.id.del_btn);
        click(R.id.dialog_confirm_btn);

        assertNull(baby());
        assertEquals("删除成功", toast());
        assertTrue(events.contains(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void regionOpensNavigationWhoseMusicButtonTogglesTheBackgroundMusic() throws Exception {
        BabyRegionActivity region = Robolectric.buildActivity(BabyRegionActivity.class).setup().get();
        region.findViewById(R.id.baby_video_btn).performClick();
        // Navigation is built from the intent that the region screen's button started.
        BabyNavigationActivity a = Robolectric.buildActivity(BabyNavigationActivity.class,
                shadowOf(region).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        // bgmPlayer is private in App, so it is read by reflection.
        Field f = App.class.getDeclaredField("bgmPlayer");
        f.setAccessible(true);
        assertTrue(((MediaPlayer) f.get(App.getInstance())).isPlaying());
        View music = a.findViewById(R.id.top_back);
        // The music button's background resource reflects the music state.
        assertEquals(R.mipmap.voice_yes, shadowOf(music.getBackground()).getCreatedFromResId());

        click(R.id.top_back);
        // The first click stores true under 背景音开关 and pauses the player; the second click resumes
        // it.
        assertTrue(SpUtil.getBoolean(a, "背景音开关", false));
        assertFalse(((MediaPlayer) f.get(App.getInstance())).isPlaying());
        assertEquals(R.mipmap.voice_no, shadowOf(music.getBackground()).getCreatedFromResId());
        click(R.id.top_back);
        assertTrue(((MediaPlayer) f.get(App.getInstance())).isPlaying());

        // Each remaining button starts exactly one activity; next takes each intent off the queue
        // in turn.
        click(R.id.top_right_one);
        assertEquals(UnlockingActivity.class.getName(), next(a));
        click(R.id.video_btn);
        assertEquals(NewVideoActivity.class.getName(), next(a));
        click(R.id.interact_btn);
        assertEquals(InteractActivity.class.getName(), next(a));
        click(R.id.favorites_btn);
        assertEquals(FavoritesActivity.class.getName(), next(a));
    }
}

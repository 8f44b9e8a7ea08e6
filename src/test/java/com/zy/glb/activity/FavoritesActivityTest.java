/*
 * Tests the room screen of FavoritesActivity for a user with a baby. userWithBaby logs in, saves a
 * baby and stores the user detail as a UserDetailBean under the key the activity reads; setUp then
 * opens the screen. Each change is checked against baby/babyDetail through baby(Account), with url
 * giving the expected day##night picture pair. chooseSecond lays a list out so its rows exist,
 * then clicks row 1.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.utils.SpUtil;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
    private Account user;
    private FavoritesActivity room;

    /** A user with a baby, as Home leaves it stored, on the room screen. */
    static Account userWithBaby(StandInServer server, String phone) throws Exception {
        Account user = Account.login(server, phone);
        user.send("POST", "baby/saveBaby", "nickName=小米&sex=1&birthday=2019-05-20");
        // The detail is converted from JSONObject to text and then to UserDetailBean, the type
        // stored under this key.
        SpUtil.putObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息",
                JSON.parseObject(user.detail().toJSONString(), UserDetailBean.class));
        return user;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        user = userWithBaby(TestSupport.server(), "13800001101");
        room = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        TestSupport.settle();
    }

    private JSONObject baby() throws Exception {
        return baby(user);
    }

    /** The baby and its room as the server keeps them. */
    static JSONObject baby(Account user) throws Exception {
        // The babyId comes from the user's detail, which also proves a baby exists.
        String babyId = user.detail().getJSONObject("babyResult").getString("babyId");
        java.net.URLConnection c = new java.net.URL("http://127.0.0.1:8765/baby/babyDetail?babyId=" + babyId).openConnection();
        c.setRequestProperty("token", user.token);
        try (java.io.InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    private static String url(String colour, String type) {
        // For example, url("2", "9") gives
        // ".../files/room/c2_t9_day.png##.../files/room/c2_t9_night.png", the day and night
        // pictures joined by ##.
        String f = "http://127.0.0.1:8765/files/room/c" + colour + "_t" + type;
        return f + "_day.png##" + f + "_night.png";
    }

    /** Clicks the second row of a list (the second colour). */
    private static void chooseSecond(RecyclerView list) {
        // A RecyclerView makes no child views until measured and laid out. The 2000 × 2000 box
        // leaves room for getChildAt(1) to exist.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        list.getChildAt(1).performClick();
    }

    @Test
    public void aSuitChosenIsSavedAndItsLayersRedrawn() throws Exception {
        RecyclerView suits = room.findViewById(R.id.frame_recycler);
        // Two suits are offered.
        assertEquals(2, suits.getAdapter().getItemCount());
        ImageView wall = room.findViewById(R.id.wall_frame);
        android.graphics.drawable.Drawable before = wall.getDrawable();
        assertNotNull(before);

        chooseSecond(suits);
        TestSupport.settle();
        JSONObject baby = baby();
        // Choosing suit 2 sets colour 2 and fills every slot with colour 2's pictures, each slot
        // with its own type: wallpaper 9, pad 6, buildBlock 3.
        assertEquals("2", baby.getString("colour"));
        assertEquals(url("2", "9"), baby.getString("wallpaper"));
        assertEquals(url("2", "6"), baby.getString("pad"));
        assertEquals(url("2", "3"), baby.getString("buildBlock"));
        // The wall drawable is replaced by a different object.
        assertNotSame(before, wall.getDrawable());
    }

    @Test
    public void eachCategoryOffersItsItemsAndSavesTheOneChosen() throws Exception {
        // These are parallel arrays: button i opens category i, whose field is fields[i] and whose
        // picture type is types[i]. For example, i = 1 is replace_lamp, saving tableLamp as
        // url("2", "5").
        int[] buttons = {R.id.replace_wallpaper, R.id.replace_lamp, R.id.replace_frame, R.id.replace_carpet,
                R.id.replace_book, R.id.replace_bucket, R.id.replace_building_blocks, R.id.replace_ipad};
        String[] types = {"9", "5", "8", "7", "10", "2", "3", "6"};
        String[] fields = {"wallpaper", "tableLamp", "photoFrame", "carpet", "book", "waterBucket", "buildBlock", "pad"};
        for (int i = 0; i < buttons.length; i++) {
            room.findViewById(buttons[i]).performClick();
            // Idling the looper lets the pop-up show before its grid is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView items = (RecyclerView) TestSupport.view(R.id.recycler_grid);
            // fields[i] is the assertion message, so a failure names the category.
            assertEquals(fields[i], 2, items.getAdapter().getItemCount());
            chooseSecond(items);
            // The user closes the pop-up by tapping the room.
            room.findViewById(R.id.egg_bg).performClick();
            TestSupport.settle();
            JSONObject baby = baby();
            assertEquals(fields[i], url("2", types[i]), baby.getString(fields[i]));
            // A single item breaks the suit; the other slots keep the first suit's pictures.
            assertEquals("0", baby.getString("colour"));
            // draw has no button here, so it keeps suit 1's type-4 picture on every pass.
            assertEquals(url("1", "4"), baby.getString("draw"));
        }
    }

    @Test
    public void aUserWithoutABabyIsNotLeftBehindTheLoading() throws Exception {
        // This is a different phone with no baby saved, so the stored detail has no babyResult.
        Account other = Account.login(TestSupport.server(), "13800001102");
        SpUtil.putObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息",
                JSON.parseObject(other.detail().toJSONString(), UserDetailBean.class));
        Robolectric.buildActivity(FavoritesActivity.class).setup();
        TestSupport.settle();
        // The loading dialog must close even when there is no baby to load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLampSwitchesDayAndNight() throws Exception {
        ImageView wall = room.findViewById(R.id.wall_frame);
        android.graphics.drawable.Drawable day = wall.getDrawable();
        room.findViewById(R.id.lamp_btn).performClick();
        TestSupport.settle();
        // The first lamp press stores light 2 and swaps the wall drawable; the second press stores
        // 1 again.
        assertEquals("2", baby().getString("light"));
        assertNotSame(day, wall.getDrawable());
        room.findViewById(R.id.lamp_btn).performClick();
        TestSupport.settle();
        assertEquals("1", baby().getString("light"));
    }
}

package com.zy.glb.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /**
     * setup() runs the activity through create, start, postCreate, resume and visible. The settle
     * afterwards lets the user-detail load land before the caller reads any view.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        return home;
    }

    /**
     * Only works for ids whose views are TextViews; any other view makes the cast throw
     * ClassCastException.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVipUserAndBabyStoresThemAndSendsEvent8() throws Exception {
        // vip() is chained onto the new login, so the screen loads a member and must show the
        // badge and the expiry date.
        Account user = Account.login(server, "13800000001").vip();
        user.send("POST", "baby/saveBaby", "nickName=小米&sex=1&birthday=2019-05-20");
        // Created before the screen is built, so it records every event code the screen posts
        // while it loads, including code 8.
        Account.Events events = new Account.Events();
        HomeActivity home = home();

        assertEquals("用户0001", text(home, R.id.user_name));
        // The phone 13800000001 is shown masked: the first three and last four digits are kept,
        // and the middle four become asterisks.
        assertEquals("138****0001", text(home, R.id.user_iphone));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vip_image).getVisibility());
        assertEquals("我的会员到期日：", text(home, R.id.tips_timer));
        // The expiry's month, not its minutes.
        assertEquals(user.detail().getString("vipTime").substring(0, 10), text(home, R.id.vip_time));
        assertEquals("小米", text(home, R.id.baby_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.baby_image).getVisibility());
        // The whole user bean is read back from preferences, which proves the screen persisted
        // what it loaded rather than only showing it.
        UserDetailBean stored = SpUtil.getObject(home, "用户/宝贝信息");
        assertEquals("13800000001", stored.getPhone());
        assertTrue(events.codes.contains(8));

        // Event 1 (a screen changed the user) reloads it.
        user.send("PUT", "user/userUpdate", "username=小米妈妈");
        // Sending the event alone does not change the view; the settle that follows lets the
        // reload's answer land before the name is checked.
        EventBusUtil.sendEvent(new Event<>(1));
        TestSupport.settle();
        assertEquals("小米妈妈", text(home, R.id.user_name));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Account.login(server, "13800000002");
        HomeActivity home = home();
        // buttons and screens are parallel arrays: the click on buttons[i] must start screens[i],
        // so both lists must keep the same order and length.
        int[] buttons = {R.id.avatar_image, R.id.vip_bg, R.id.baby_btn, R.id.policy_btn, R.id.baby_door};
        Class<?>[] screens = {UserInfoActivity.class, VIPActivity.class, BabyInfoActivity.class, FeedbackActivity.class, LockTimeActivity.class};
        Intent[] started = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Idling the main looper runs the work each click posted, so the started intent is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            started[i] = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // The screens about the user get the loaded user.
        assertEquals("13800000002", JSON.parseObject(started[0].getStringExtra("data_0"), UserDetailBean.class).getPhone());
        // started[4] is the LockTimeActivity intent; its data_0 extra holds the mode as a
        // JSON-encoded string, so fastjson decodes it.
        assertEquals("注册/直接购买模式", JSON.parseObject(started[4].getStringExtra("data_0"), String.class));
        home.findViewById(R.id.evaluate_btn).performClick();
        assertEquals("market://details?id=com.zy.glb", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitConfirmedClearsTheTokenAndOpensLogin() throws Exception {
        Account.login(server, "13800000003");
        HomeActivity home = home();
        home.findViewById(R.id.exit_btn).performClick();
        // The confirm button is looked up through TestSupport.view instead of the activity,
        // because it belongs to the exit dialog.
        TestSupport.view(R.id.dialog_confirm_btn).performClick();

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("退出登录", JSON.parseObject(login.getStringExtra("data_0"), String.class));
        // An empty stored token is what the app reads as logged out.
        assertEquals("", SpUtil.getString(home, "token存储"));
        assertTrue(home.isFinishing());
    }
}

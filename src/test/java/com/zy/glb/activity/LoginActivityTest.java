package com.zy.glb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    private StandInServer server;
    /**
     * Every controller built by start, in order, kept so login() can tear down the screens that
     * have finished.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the settle then lets any
        // request made on start land.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        TestSupport.settle();
        return c.get();
    }

    /** A fresh login screen; finished screens are destroyed first, as the phone's system would. */
    private LoginActivity login() {
        // Only screens that are finishing and not yet destroyed are taken down, so each is taken
        // down once.
        for (ActivityController<?> c : started) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        // With consent stored, the login screen opens without its consent prompt; the consent test
        // calls start directly for that reason.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "app登录协议", true);
        return start(LoginActivity.class, null);
    }

    /** Types the phone, asks for a code and types what the SMS says; returns the screen the app opens. */
    private String signIn(Activity a, String code) {
        ((EditText) a.findViewById(R.id.edit_iphone)).setText(PHONE);
        a.findViewById(R.id.sms_code).performClick();
        // Waits until the server holds a code for the phone, which shows the request reached it.
        await(() -> server.smsCodeFor(PHONE) != null);
        ((EditText) a.findViewById(R.id.edit_code)).setText(code != null ? code : server.smsCodeFor(PHONE));
        // No submit click follows: typing the code is what sends the login. A wrong code ends in
        // tips_code_msg showing, which makes signIn return null.
        await(() -> shadowOf(a).peekNextStartedActivity() != null || a.findViewById(R.id.tips_code_msg).isShown());
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Settles until the network's answer has landed (this machine may be slow). */
    private static void await(BooleanSupplier landed) {
        // At most ten settles. If the answer never lands, the caller's assertions fail instead of
        // the test hanging.
        for (int i = 0; i < 10 && !landed.getAsBoolean(); i++) TestSupport.settle();
    }

    private static String toast() {
        // The toast uses a custom layout, so its text is read from the toast_custom view, not from
        // the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString();
    }

    private static String token() {
        // A missing token reads as the empty string, so an empty string means logged out.
        return SpUtil.getString(RuntimeEnvironment.getApplication(), "token存储", "");
    }

    @Test
    public void newPhoneRegistersThenKnownPhoneGoesHome() {
        // A new phone goes to baby registration and already gets a token.
        assertEquals(BabyRegisterActivity.class.getName(), signIn(login(), null));
        String first = token();
        assertNotEquals("", first);
        LoginActivity again = login();
        assertEquals(HomeActivity.class.getName(), signIn(again, null));
        // Each login issues its own token, so the second differs from the first.
        assertNotEquals(first, token());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongCodeShowsMessageAndClearsCode() {
        LoginActivity a = login();
        // The code 000000 starts no screen, shows the error, empties the code field and stores no
        // token.
        assertNull(signIn(a, "000000"));
        TextView tips = a.findViewById(R.id.tips_code_msg);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("验证码错误，请重新输入", tips.getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.edit_code)).getText().toString());
        assertEquals("", token());
    }

    @Test
    public void shortPhoneOrCodeSendsNothing() {
        LoginActivity a = login();
        a.findViewById(R.id.sms_code).performClick();
        TestSupport.settle();
        assertEquals("手机号码不能为空", toast());
        ((EditText) a.findViewById(R.id.edit_iphone)).setText("1380000000");
        a.findViewById(R.id.sms_code).performClick();
        TestSupport.settle();
        assertEquals("手机号码错误，请重新输入", toast());
        // A ten-digit number is refused on the phone: the server never issues a code for it.
        assertNull(server.smsCodeFor("1380000000"));

        ((EditText) a.findViewById(R.id.edit_iphone)).setText(PHONE);
        a.findViewById(R.id.sms_code).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a valid request, the code button counts down, shown as digits followed by "s".
        assertTrue(((TextView) a.findViewById(R.id.sms_code)).getText().toString().matches("\\d+s"));
        await(() -> server.smsCodeFor(PHONE) != null);
        String code = server.smsCodeFor(PHONE);
        ((EditText) a.findViewById(R.id.edit_code)).setText(code.substring(0, 5));
        TestSupport.settle();
        assertEquals(code, server.smsCodeFor(PHONE));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void weChatWithoutPhoneBindsThenGoesHome() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the app see WeChat as present, so
        // wx_login goes ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // Signs this phone in once, so the later binding meets a known phone and goes home.
        signIn(login(), null); // the phone is known from here on

        LoginActivity a = login();
        a.findViewById(R.id.wx_login).performClick();
        Intent wxAnswer = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wxAnswer.getComponent().getClassName());
        // The intent the click started targets WXEntryActivity; starting it runs the screen that
        // receives WeChat's answer.
        start(WXEntryActivity.class, wxAnswer);
        // The login screen, not WXEntryActivity, starts the next screen once the answer lands, so
        // the wait is on a's started activities.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent binding = shadowOf(a).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
        // The binding screen gets its mode as a JSON-encoded string.
        assertEquals("union_wxcode", JSON.parseObject(binding.getStringExtra("data_0"), String.class));

        // The binding screen has the same phone and code fields, so signIn works on it, and
        // binding a known phone ends at home.
        assertEquals(HomeActivity.class.getName(), signIn(start(BindingActivity.class, binding), null));
        String bound = token();
        LoginActivity again = login();
        again.findViewById(R.id.wx_login).performClick();
        start(WXEntryActivity.class, shadowOf(again).getNextStartedActivity());
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Once bound, WeChat login goes straight home and issues a fresh token.
        assertNotEquals(bound, token());
    }

    @Test
    public void consentNeverStoredShowsAppUseDialog() {
        // start is used instead of login(), so no consent is stored and the prompt shows.
        LoginActivity a = start(LoginActivity.class, null);
        TestSupport.view(R.id.agree_btn).performClick();
        assertTrue(SpUtil.getBoolean(a, "app登录协议", false));
        // A null view after agreeing means the prompt is gone.
        assertNull(TestSupport.view(R.id.agree_btn));

        // Closing the prompt instead leaves the screen with it.
        SpUtil.putBoolean(a, "app登录协议", false);
        // Consent is cleared again, so this second screen shows the prompt once more.
        LoginActivity b = start(LoginActivity.class, null);
        TestSupport.view(R.id.close_btn).performClick();
        assertTrue(b.isFinishing());
        assertNull(TestSupport.view(R.id.close_btn));
    }
}

/*
 * Robolectric tests of changing the account's phone number on UpdateNumberActivity. Each test logs
 * a user in on the test server and calls open. enter then types a number, requests a code and
 * types either the code the server issued for that number or one the test chooses. The server and
 * screen fields are shared, so enter can run twice on the same open screen, as the refusal test
 * does.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.glb.R;
import com.zy.glb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateNumberActivityTest {
    private StandInServer server;
    private UpdateNumberActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /**
     * Assigns the screen field that enter relies on, so open must run before enter.
     */
    private void open() {
        screen = Robolectric.buildActivity(UpdateNumberActivity.class).setup().get();
        TestSupport.settle();
    }

    /** Types the number, asks for a code and types what is given. */
    private void enter(String phone, String code) {
        ((EditText) screen.findViewById(R.id.edit_iphone)).setText(phone);
        screen.findViewById(R.id.sms_code).performClick();
        TestSupport.settle();
        ((EditText) screen.findViewById(R.id.edit_code)).setText(code != null ? code : server.smsCodeFor(phone));
        // No submit button is clicked, so this settle is what lets the screen act on the typed
        // code.
        TestSupport.settle();
    }

    @Test
    public void verifiedNewNumberIsSavedAndAnnounced() throws Exception {
        Account user = Account.login(server, "13800000021");
        Account.Events events = new Account.Events();
        open();
        enter("13900000021", null);

        assertEquals("手机号更改成功", Account.toast());
        assertTrue(screen.isFinishing());
        assertEquals("13900000021", user.detail().getString("phone"));
        // The events must arrive exactly as codes 2 then 1, in that order.
        assertEquals(java.util.Arrays.asList(2, 1), events.codes);
    }

    @Test
    public void wrongCodeAndTakenNumberAreRefused() throws Exception {
        Account user = Account.login(server, "13800000022");
        open();
        // Picks a code that differs from the server's code for that number: "111111" if that code
        // is "000000", otherwise "000000".
        enter("13900000022", "000000".equals(server.smsCodeFor("13900000022")) ? "111111" : "000000");
        TextView tips = screen.findViewById(R.id.tips_code_msg);
        assertEquals("验证码错误，请重新输入", tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // A wrong code shows the error tip and also empties the code field.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_code)).getText().toString());

        // "4001": the server's message.
        enter("13800000022", null);
        // When the number matches the current one, the toast carries the server's message, the
        // screen stays open and the stored phone is unchanged.
        assertEquals("新手机号与当前手机号相同", Account.toast());
        assertFalse(screen.isFinishing());
        assertEquals("13800000022", user.detail().getString("phone"));
    }
}

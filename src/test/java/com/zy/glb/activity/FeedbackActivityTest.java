/*
 * Tests FeedbackActivity with and without a login. Submitting empty text only toasts. Typed text
 * updates a character counter out of 500 and, for a logged-in user, is sent and closes the screen.
 * Without a login, submit opens LoginActivity instead. The hotline dials only after its dialog is
 * confirmed.
 */
package com.zy.glb.activity;

import android.content.Intent;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    private FeedbackActivity feedback() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestSupport.settle();
        return feedback;
    }

    @Test
    public void typedFeedbackIsCountedAndSent() throws Exception {
        // Login stores the token before the activity is built, so the screen sees a logged-in
        // user.
        Account.login(server, "13800000011");
        FeedbackActivity feedback = feedback();
        feedback.findViewById(R.id.submit_btn).performClick();
        TestSupport.settle();
        assertEquals("建议与反馈内容不能为空", Account.toast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_content)).setText("动画很好看");
        // "动画很好看" is 5 characters, so the counter reads 5/500.
        assertEquals("5/500", ((TextView) feedback.findViewById(R.id.number_tips)).getText().toString());
        feedback.findViewById(R.id.submit_btn).performClick();
        TestSupport.settle();
        assertEquals("建议反馈成功", Account.toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void withoutTokenSubmitOpensLogin() {
        // This test logs no user in, so submit opens LoginActivity and the screen stays open with
        // its text.
        FeedbackActivity feedback = feedback();
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("你好");
        feedback.findViewById(R.id.submit_btn).performClick();
        TestSupport.settle();

        assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void hotlineConfirmedOpensTheDialer() {
        FeedbackActivity feedback = feedback();
        feedback.findViewById(R.id.tel_phone).performClick();
        // Tapping the hotline only shows a confirmation; nothing starts until it is confirmed.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        TestSupport.view(R.id.dialog_confirm_btn).performClick();
        TestSupport.settle();

        Intent dial = shadowOf(feedback).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }
}

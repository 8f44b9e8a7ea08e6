/*
 * Checks the comment flow from end to end. A logged-in user whose baby nickname contains angle
 * brackets opens a video and follows its comment button into the comment screen. The user then
 * posts a comment and a reply to it, and the test checks that both are listed with the name shown
 * literally. The send helper types into the input and fires the IME send action, the same path a
 * keyboard's send key takes.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /**
     * The comment and the reply both use this helper: the text goes into the same edit_code field
     * each time, and onEditorAction with IME_ACTION_SEND submits it.
     */
    private static void send(String text) {
        EditText input = (EditText) TestSupport.view(R.id.edit_code);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.settle();
    }

    @Test
    public void aCommentAndAReplyAreSentAndListed() throws Exception {
        VideoPlayActivityTest.login(server);
        // A name with markup characters in it.
        UserDetailBean user = SpUtil.getObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息");
        user.getBabyResult().setNickName("<Bao>");
        // The edited user is written back under the same key before the video screen opens, so the
        // comment screen reads the changed nickname.
        SpUtil.putObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息", user);
        VideoPlayActivity play = VideoPlayActivityTest.play(VideoPlayActivityTest.video("1001", "No.1 儿歌1"));
        play.findViewById(R.id.top_right_there).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen is built from the exact intent the play screen started, so its extras
        // are the ones the app really passes.
        VideoCommentActivity comments = Robolectric.buildActivity(VideoCommentActivity.class, next).setup().get();
        TestSupport.settle();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.default_image).getVisibility()); // no comments yet

        comments.findViewById(R.id.comment_input).performClick();
        send("真好看");
        TextView comment = comments.findViewById(R.id.evaluate_content);
        assertEquals("真好看", comment.getText().toString());
        assertEquals("<Bao>", ((TextView) comments.findViewById(R.id.baby_name)).getText().toString());

        // Tapping the posted comment starts a reply to it. Afterwards the reply name ends in a
        // full-width colon, and the original comment text stays in its row.
        comment.performClick();
        send("谢谢");
        assertEquals("谢谢", ((TextView) comments.findViewById(R.id.reply_content)).getText().toString());
        assertEquals("<Bao>：", ((TextView) comments.findViewById(R.id.reply_name)).getText().toString());
        assertEquals("真好看", ((TextView) comments.findViewById(R.id.evaluate_content)).getText().toString());
    }
}

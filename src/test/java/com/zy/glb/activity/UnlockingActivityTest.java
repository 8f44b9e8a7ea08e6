/*
 * Robolectric tests of UnlockingActivity's arithmetic gate. Each test reads the sum shown on
 * screen, computes its answer and types it by clicking the matching keys of the on-screen grid.
 * setUp stores the flag "视频观看时间已经到" as true. A right answer clears that flag, and the data_0 mode
 * decides what opens next. A wrong answer leaves the flag set, vibrates and clears the typed
 * digits.
 */
package com.zy.glb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "视频观看时间已经到", true);
    }

    /**
     * A null mode leaves data_0 out entirely, which exercises the screen's default route. Any
     * other mode is encoded as a JSON string.
     */
    private UnlockingActivity open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockingActivity.class);
        if (mode != null) intent.putExtra("data_0", JSON.toJSONString(mode));
        UnlockingActivity unlocking = Robolectric.buildActivity(UnlockingActivity.class, intent).setup().get();
        TestSupport.settle();
        return unlocking;
    }

    /** The answer the child's parent works out from the question on screen. */
    private static int answer(UnlockingActivity unlocking) {
        // The question must read "a op b" with single spaces. The operator may be "+" or "_", and
        // "_" is treated as subtraction: "12 _ 5" gives 7, while "12 + 5" gives 17.
        Matcher m = Pattern.compile("(\\d+) ([+_]) (\\d+)").matcher(((TextView) unlocking.findViewById(R.id.random_number)).getText());
        assertTrue(m.find());
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
        return "+".equals(m.group(2)) ? a + b : a - b;
    }

    /**
     * For each character, every grid child whose key text equals that character is clicked. A
     * character with no matching key is skipped silently, and only children currently laid out in
     * the RecyclerView are searched.
     */
    private static void type(UnlockingActivity unlocking, String keys) {
        RecyclerView grid = unlocking.findViewById(R.id.recycler_grid);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView view = grid.getChildAt(i).findViewById(R.id.unlocking_key);
                if (view.getText().toString().equals(String.valueOf(key))) view.performClick();
            }
        }
    }

    /**
     * Joins the hundreds, tens and ones slots in that order. Empty slots add nothing, so one typed
     * digit reads "1" and a cleared entry reads "".
     */
    private static String digits(UnlockingActivity unlocking) {
        return "" + ((TextView) unlocking.findViewById(R.id.hundred_tv)).getText()
                + ((TextView) unlocking.findViewById(R.id.ten_tv)).getText()
                + ((TextView) unlocking.findViewById(R.id.individual_tv)).getText();
    }

    @Test
    public void rightSumClearsTheFlagClosesTheLockAndGoesOnByMode() {
        // A LockScreenActivity is started first, so the test can check that a right answer
        // finishes it as well.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        UnlockingActivity unlocking = open("解锁模式");
        type(unlocking, String.valueOf(answer(unlocking)));
        // The read defaults to true, so this passes only if the flag was written as false, not if
        // it was merely removed.
        assertFalse(SpUtil.getBoolean(unlocking, "视频观看时间已经到", true));
        assertTrue(lock.isFinishing());
        assertTrue(unlocking.isFinishing());
        // In "解锁模式" the right answer starts CountDownService. In "购买会员模式" it opens VIPActivity,
        // and with no mode it opens HomeActivity and finishes.
        assertEquals(CountDownService.class.getName(), shadowOf(unlocking).getNextStartedService().getComponent().getClassName());

        unlocking = open("购买会员模式");
        type(unlocking, String.valueOf(answer(unlocking)));
        assertEquals(VIPActivity.class.getName(), shadowOf(unlocking).getNextStartedActivity().getComponent().getClassName());

        unlocking = open(null);
        type(unlocking, String.valueOf(answer(unlocking)));
        assertEquals(HomeActivity.class.getName(), shadowOf(unlocking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlocking.isFinishing());
    }

    @Test
    public void xDeletesAndAWrongSumVibratesAndClearsTheDigits() {
        UnlockingActivity unlocking = open("解锁模式");
        String right = String.valueOf(answer(unlocking));
        // "12x" types 1 and 2, then x deletes the last digit, which leaves "1".
        type(unlocking, "12x");
        assertEquals("1", digits(unlocking));

        // Makes a wrong three-digit answer by raising the last digit by one, mod 10: an answer of
        // 347 gives 348, and 349 gives 340. This needs an answer of at least three characters, or
        // charAt(2) throws.
        String wrong = right.substring(0, 2) + (char) ('0' + (right.charAt(2) - '0' + 1) % 10);
        // The leading x removes the "1" left over, so the three wrong digits fill every slot.
        type(unlocking, "x" + wrong);
        assertEquals(wrong, digits(unlocking));
        Vibrator vibrator = (Vibrator) unlocking.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is checked before the settle, and the digits are checked after it, because
        // the settle is what lets the screen clear them.
        assertTrue(shadowOf(vibrator).isVibrating());
        TestSupport.settle();
        assertEquals("", digits(unlocking));
        assertFalse(unlocking.isFinishing());
        assertTrue(SpUtil.getBoolean(unlocking, "视频观看时间已经到", false));
    }
}

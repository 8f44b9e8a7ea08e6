/*
 * Shows a random addition or subtraction question with a three-digit answer and checks the digits
 * the user taps on a three-column keypad before letting them continue. initData picks the question
 * and stores its result in randomCount. onItemChildClick fills the hundreds, tens and units views
 * in order, and the third digit triggers the check. A correct answer resets the watch-time flag
 * and goes on according to the launch parameter. A wrong one vibrates, shakes, fades and then
 * clears the digits through a two-stage animation handled in onAnimationEnd, with shakeRunning
 * telling the stages apart.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.UnlockingAdapter;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.TipHelper;
import com.zy.glb.widget.VoiceView;

/**
 *    desc   : 解锁模式
 */
public class UnlockingActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener, Animation.AnimationListener {
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.random_number)
    TextView randomNumber;
    @BindView(R.id.hundred_tv)
    TextView hundredNumber;
    @BindView(R.id.ten_tv)
    TextView tenNumber;
    @BindView(R.id.individual_tv)
    TextView individualNumber;
    @BindView(R.id.answer_view)
    LinearLayout answerView;

    @BindView(R.id.shake_layout)
    RelativeLayout shakeLayout;

    /**
     * 加法1
     */
    private int[] addNum1 = new int[]{120, 130, 150, 210, 240, 310, 330, 350, 420, 440};
    /**
     * 加法2
     */
    private int[] addNum2 = new int[]{20, 70, 50, 20, 40, 30, 10, 30, 30, 20};

    /**
     * 减法1
     */
    private int[] reduceNum1 = new int[]{110, 140, 220, 230, 250, 320, 340, 410, 430, 450};
    /**
     * 减法2
     */
    private int[] reduceNum2 = new int[]{10, 30, 20, 10, 30, 20, 40, 10, 20, 40};

    /**
     * Expected answer as a decimal string, compared as text with the three entered digits. Every
     * table pair gives a three-digit result, from 100 (110 - 10) to 460 (440 + 20), so exactly
     * three digits are always needed.
     */
    private String randomCount;

    private UnlockingAdapter adapter;

    /**
     * Launch parameter read in initView that decides where a correct answer leads; any value other
     * than the two recognised strings, including null, falls through to HomeActivity.
     */
    private String mParameter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initView() {
        // 解锁模式 购买会员模式（参数）
        mParameter = getIntentObject(String.class);
        topBack.setBackgroundResource(R.mipmap.back_theme);

        // Each keypad item's text reaches onItemChildClick through the child-click listener set
        // below.
        recyclerGrid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UnlockingAdapter();
        recyclerGrid.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        // The second symbol is an underscore, and both the switch cases and the displayed question
        // use it, so these places must change together.
        String[] operators = new String[]{"+", "_"};
        // Math.random() is in [0,1), so operatorIndex is 0 or 1 and pairIndex is 0 to 9, always
        // inside the ten-entry tables.
        int operatorIndex = (int) (Math.random() * 2);
        int pairIndex = (int) (Math.random() * 10);
        switch (operators[operatorIndex]) {
            case "+":
                // The same index picks both operands, so they always come as a pair; index 0 gives
                // 120 + 20 and stores "140".
                randomCount = String.valueOf(addNum1[pairIndex] + addNum2[pairIndex]);
                randomNumber.setText(Html.fromHtml(
                        "<font color='#ffc3df'>" + addNum1[pairIndex] + "</font> + " +
                                "<font color='#00c5ff'>" + addNum2[pairIndex] + "</font> " +
                                "<font color='#000aaa'>=</font> " + "<font color='#ffd800'>？</font>"));
                break;
            case "_":
                // Index 0 here gives 110 _ 10 and stores "100".
                randomCount = String.valueOf(reduceNum1[pairIndex] - reduceNum2[pairIndex]);
                randomNumber.setText(Html.fromHtml(
                        "<font color='#ffc3df'>" + reduceNum1[pairIndex] + "</font> _ " +
                                "<font color='#00c5ff'>" + reduceNum2[pairIndex] + "</font> " +
                                "<font color='#000aaa'>=</font> " + "<font color='#ffd800'>？</font>"));
                break;
        }
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @OnClick({R.id.top_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The 'x' key clears the rightmost filled slot and any other key fills the leftmost empty
        // one; with all three slots full, digit keys do nothing until a delete or the reset after
        // a wrong answer.
        String itemString = (String) adapter.getData().get(position);
        String hundredString = hundredNumber.getText().toString();
        String tenString = tenNumber.getText().toString();
        String individualString = individualNumber.getText().toString();
        if ("x".equals(itemString)) {
            if (!TextUtils.isEmpty(individualString)) {
                individualNumber.setText("");
            } else if (!TextUtils.isEmpty(tenString)) {
                tenNumber.setText("");
            } else if (!TextUtils.isEmpty(hundredString)) {
                hundredNumber.setText("");
            }
        } else {
            String countString;
            if (TextUtils.isEmpty(hundredString)) {
                hundredNumber.setText(itemString);
            } else if (TextUtils.isEmpty(tenString)) {
                tenNumber.setText(itemString);
            } else if (TextUtils.isEmpty(individualString)) {
                individualNumber.setText(itemString);
                // The units text was still empty when it was read above, so the pressed item is
                // appended instead of individualString; entering 1, 4, 0 for 120 + 20 builds
                // "140", which matches.
                countString = new StringBuffer().append(hundredString).append(tenString).append(itemString).toString();
                if (randomCount.equals(countString)) {
                    // The stored watch-time flag is set to false on every correct answer,
                    // whichever mode follows.
                    SpUtil.putBoolean(UnlockingActivity.this, "视频观看时间已经到", false);
                    App.getInstance().removeAllActivity();
                    // In unlock mode no new screen is started; the countdown service is started
                    // instead.
                    if ("解锁模式".equals(mParameter)) {
                        App.getInstance().removeAllActivity();
                        Intent intent = new Intent(this, CountDownService.class);
                        startService(intent);
                    }else if ("购买会员模式".equals(mParameter)){
                        startActivity(VIPActivity.class);
                    } else {
                        startActivity(HomeActivity.class);
                    }
                    finish();
                } else {
                    // Marks the first stage, so the next onAnimationEnd knows that the shake, not
                    // the fade, has ended.
                    shakeRunning = true;

                    TipHelper.Vibrate(this, 500);

                    // Moves the layout 8 pixels right and back at 150 ms per pass; a repeat count
                    // of 3 in reverse mode gives four passes, about 600 ms in all.
                    TranslateAnimation anim = new TranslateAnimation(0, 8, 0, 0);
                    anim.setDuration(150);
                    anim.setRepeatCount(3);
                    anim.setRepeatMode(Animation.REVERSE);
                    shakeLayout.startAnimation(anim);
                    // The listener is attached on the same thread before any frame of the
                    // animation runs, so the end callback still arrives.
                    anim.setAnimationListener(this);

                    App.getInstance().onButtonMediaPlayer(R.raw.mmcw_28);
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * True only from a wrong answer until its shake animation ends.
     */
    private boolean shakeRunning;

    /**
     * 解题动画
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The first end comes from the shake and starts a 250 ms fade of the answer row with this
        // same listener. The second end comes from the fade and clears all three digits for
        // another try, keeping the same question.
        if (shakeRunning) {
            shakeRunning = false;
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setAnimationListener(this);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(250);
            animationSet.addAnimation(alphaAnimation);
            answerView.startAnimation(animationSet);
        } else {
            individualNumber.setText("");
            tenNumber.setText("");
            hundredNumber.setText("");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

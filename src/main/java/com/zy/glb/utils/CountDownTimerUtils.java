/*
 * Drives a resend-code style countdown on a text view. Each one-second tick disables the view and
 * shows the whole seconds left, while the activity is still alive. Finishing hides the tips view,
 * shows the retry label and makes the view clickable again.
 */
package com.zy.glb.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时控制器
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private TextView tipsCodeMsg;
    private Activity activity;

    public CountDownTimerUtils(Activity activity, TextView textView, TextView tipsCodeMsg, long millisInFuture ) {
        super(millisInFuture, 1000);
        this.activity=activity;
        this.mTextView = textView;
        this.tipsCodeMsg=tipsCodeMsg;
    }

    @Override
    public void onFinish() {
        tipsCodeMsg.setVisibility(View.GONE);
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Skips UI updates once the activity is finishing, so a closing screen is not touched.
        if(!activity.isFinishing()){
            mTextView.setClickable(false);
            // Adding 600 ms before dividing offsets late ticks; for example, 4,420 ms remaining
            // shows "5s" instead of "4s".
            mTextView.setText(String.format("%ss", (millisUntilFinished + 600) / 1000));
        }
    }

}

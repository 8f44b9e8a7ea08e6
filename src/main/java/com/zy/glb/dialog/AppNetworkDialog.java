/*
 * A full-screen, non-cancelable notice dialog that closes when either of its two buttons is
 * tapped. The layout is inflated in the constructor and attached in onCreate. show() makes the
 * window non-focusable, shows it, applies the immersive system-UI flags, then restores focus.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.zy.glb.R;

public class AppNetworkDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mConvertView;

    public AppNetworkDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mConvertView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void show() {
        //全屏显示
        Window window = getWindow();
        // Keeping the window non-focusable while it appears stops it from bringing the hidden
        // status and navigation bars back.
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);// 隐藏状态栏和导航栏

        // Focusability is restored only after the flags are applied, so the dialog's buttons can
        // take input again.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void initView() {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_network, null);
        mConvertView.findViewById(R.id.determine_btn).setOnClickListener(this);
        mConvertView.findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered buttons close the dialog the same way, and there is no outside-touch or
        // back-key path.
        dismiss();
    }
}

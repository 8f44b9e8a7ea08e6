/*
 * A full-screen dialog for casting to a TV that switches between three views: a no-device hint, a
 * searching animation, and a horizontal list of found devices. Its view is not built in the
 * constructor, so initView(adapter) must be called before the dialog is shown and before
 * onDeviceVisibility. The device count passed to onDeviceVisibility is kept in mDeviceSize, and
 * show() reads it to pick the view when the network is up. Its buttons open system settings or a
 * help page, and every click dismisses the dialog.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zy.glb.R;
import com.zy.glb.activity.WebProActivity;
import com.zy.glb.adapter.TVProjectionAdapter;
import com.zy.glb.utils.AppUtils;

import me.panpf.sketch.SketchImageView;

public class AppTVProDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mConvertView;
    private LinearLayout deviceSearchLayout, mNoDevice;
    private RecyclerView recyclerGrid;
    /**
     * Last device count reported through onDeviceVisibility; show() reuses it to choose between
     * the searching view and the list.
     */
    private int mDeviceSize = 0;

    public AppTVProDialog(Context context) {
        super(context, R.style.DialogTheme);
        // No inflation happens here; mConvertView and the views below stay null until initView is
        // called.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mConvertView);
    }

    public void show() {
        //全屏显示
        Window window = getWindow();
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);// 隐藏状态栏和导航栏

        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Without a network connection the dialog is treated as having zero devices. This shows
        // the no-device hint and the searching view, hides the list, and also resets mDeviceSize
        // to 0.
        if (!AppUtils.isNetWork(mContext)) {
            onDeviceVisibility(0);
        } else {
            // When the network is up the hint is always hidden. A last count of 0 shows the
            // searching view, and any other count shows the list.
            mNoDevice.setVisibility(View.GONE);
            deviceSearchLayout.setVisibility(mDeviceSize == 0 ? View.VISIBLE : View.GONE);
            recyclerGrid.setVisibility(mDeviceSize == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Public because the caller supplies the adapter that holds the device list, and it must run
     * before show().
     */
    public void initView(TVProjectionAdapter projectionAdapter) {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_projection, null);
        mConvertView.findViewById(R.id.projection_guide).setOnClickListener(this);
        SketchImageView search_gif = mConvertView.findViewById(R.id.search_gif);
        deviceSearchLayout = mConvertView.findViewById(R.id.device_search);
        search_gif.getOptions().setDecodeGifImage(true);
        // Decoding is enabled before the image is displayed, so the resource plays as an animated
        // GIF.
        search_gif.displayResourceImage(R.mipmap.search_gif);
        recyclerGrid = mConvertView.findViewById(R.id.recycler_grid);
        recyclerGrid.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerGrid.setAdapter(projectionAdapter);
        // A tap on the root view dismisses the dialog through onClick.
        mConvertView.setOnClickListener(this);
        mNoDevice = mConvertView.findViewById(R.id.no_device);
        mConvertView.findViewById(R.id.btn_commit).setOnClickListener(this);
        mConvertView.findViewById(R.id.btn_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit://跳转到设置界面
                // Opens the system settings screen via its action string.
                Intent intent = new Intent("android.settings.SETTINGS");
                mContext.startActivity(intent);
                break;
            case R.id.btn_help:
            case R.id.projection_guide://打开投屏帮助页面
                // The help button and the guide link open the same help page.
                AppUtils.startActivity(mContext, WebProActivity.class, "投屏助手", "https://app-host.example/dist/#/help");
                break;
        }
        // Runs for every click, including the root view, so the dialog always closes, after any
        // navigation has started.
        dismiss();
    }

    /**
     * 按设备数量切换 无设备提示 / 搜索中 / 设备列表
     *
     * @param deviceSize 设备数量
     */
    public void onDeviceVisibility(int deviceSize) {
        mDeviceSize = deviceSize;
        mNoDevice.setVisibility(mDeviceSize == 0 ? View.VISIBLE : View.GONE);
        deviceSearchLayout.setVisibility(mDeviceSize == 0 ? View.VISIBLE : View.GONE);
        recyclerGrid.setVisibility(mDeviceSize == 0 ? View.GONE : View.VISIBLE);
    }
}

/*
 * Static helpers that change an activity's status bar: its colour, whether the content lays out
 * under it, and the light or dark icon mode. setLightMode and setDarkMode flip only the
 * LIGHT_STATUS_BAR bit and keep the other flags. The translucent and transparent variants share
 * layoutBehindStatusBar. setTranslucentForImageView also moves one given view down by the status
 * bar height once, marking it with a view tag so later calls skip it.
 */
package com.zy.glb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zy.glb.utils.ScreenUtils;

/**
 * 状态栏工具：透明 / 半透明状态栏，以及状态栏字体颜色（亮色模式 = 黑色字体，暗色模式 = 白色字体）
 */
public class MyStatusBarUtil {

    /**
     * Key of the tag that marks a view already moved down by setTranslucentForImageView.
     */
    private static final int TAG_KEY_OFFSET = -123;

    /**
     * 状态栏黑色字体
     */
    public static void setLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on; on older versions nothing
        // changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // OR keeps the other flags, such as the layout flags set by layoutBehindStatusBar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏白色字体
     */
    public static void setDarkMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 透明状态栏，布局延伸到状态栏下方，needOffsetView 下移一个状态栏高度
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        // Alpha 0 makes the black overlay fully transparent.
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    /**
     * 半透明状态栏，布局延伸到状态栏下方
     *
     * @param statusBarAlpha 状态栏黑色的透明度 0 - 255
     * @param needOffsetView 需要下移的 View，可为 null
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (activity == null) return;
        // Black at the given opacity: alpha 112 gives black at 112/255.
        layoutBehindStatusBar(activity.getWindow(), Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null && needOffsetView.getTag(TAG_KEY_OFFSET) == null) {
            // The tag keeps a second call from moving the view down twice.
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            // Adds once to the existing top margin, so a margin set in layout is kept; views
            // without MarginLayoutParams are not moved but are still tagged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin += ScreenUtils.getStatusHeight(activity);
                needOffsetView.setLayoutParams(params);
            }
            needOffsetView.setTag(TAG_KEY_OFFSET, true);
        }
    }

    /**
     * 透明状态栏，内容仍在状态栏下方显示（不延伸）
     */
    public static void setTransparent(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set because
        // setStatusBarColor only takes effect in that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // fitsSystemWindows on the root of the content pads it by the status bar height, so
            // the content stays below the bar.
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * 透明状态栏，整个窗口延伸到状态栏下方（顶部栏用 adapterStatus 自行留出高度）
     */
    public static void setTransparentForWindow(Activity activity) {
        if (activity == null) return;
        layoutBehindStatusBar(activity.getWindow(), Color.TRANSPARENT);
    }

    private static void layoutBehindStatusBar(Window window, int statusBarColor) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content draw under the status bar; LAYOUT_STABLE keeps the
        // insets fixed when the bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}

/*
 * A full-screen privacy-consent dialog that shows a multi-coloured notice and hands both of its
 * buttons to a listener supplied by the caller. The view is built in the constructor and attached
 * in onCreate, and show() uses the same non-focusable, immersive, refocus sequence as the other
 * dialogs here. Because the dialog is not cancelable and never dismisses itself, only the caller's
 * listener decides what agreeing or closing does.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zy.glb.R;
import com.zy.glb.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class AppPrivacyDialog extends Dialog {
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private View mConvertView;

    public AppPrivacyDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogTheme);
        mContext = context;
        // The listener must be stored before initView runs, because initView registers it on the
        // buttons.
        mOnClickListener = listener;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mConvertView);
        setCancelable(false);
        // With back-key and outside-touch cancelling disabled, the user can leave only through the
        // two buttons.
        setCanceledOnTouchOutside(false);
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
    }

    private void initView() {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_privacy, null);
        // Both buttons share one listener, so the caller tells them apart by view id and must
        // dismiss the dialog itself.
        mConvertView.findViewById(R.id.agree_btn).setOnClickListener(mOnClickListener);
        mConvertView.findViewById(R.id.close_btn).setOnClickListener(mOnClickListener);

        TextView contentTips = mConvertView.findViewById(R.id.content_tips);
        // The notice is split into seven segments so that the three bracketed titles, at indices
        // 1, 3 and 5, can be coloured separately from the surrounding text.
        List<String> textSpan = Arrays.asList("欢迎使用哥伦布的鸡蛋！\n在使用我们的产品和服务前，请您先阅读并了解",
                "《用户条款》", "、", "《隐私政策》", "及", "《儿童个人信息保护政策》", "。\n在使用哥伦布的鸡蛋APP期间，我们会申请获取您的系统权限。为对音频文字缓存、读取等，我们会申请读写手机存储权限；为记录您的登录设备和状态，我们会申请读取手机状态和身份权限。同时，在使用过程中，我们还会申请获取您的手机相册权限和通知权限等。\n我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        // The colours are matched to the segments by index, one per segment. Indices 1, 3 and 5
        // get color_00c5ff and the rest get color_505050, so adding a segment needs a colour added
        // at the same position.
        AppUtils.setSpan(mContext, contentTips, textSpan, new int[]{R.color.color_505050, R.color.color_00c5ff, R.color.color_505050, R.color.color_00c5ff, R.color.color_505050, R.color.color_00c5ff, R.color.color_505050});
    }
}

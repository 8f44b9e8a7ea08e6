/*
 * Shows a first-use notice that must be answered before the app can be used. Back presses and
 * outside taps are disabled. Agreeing stores a boolean under "app登录协议" in preferences, and closing
 * also finishes the host Activity, so the context has to be an Activity.
 */
package com.zy.glb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zy.glb.R;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.SpUtil;

import java.util.Arrays;
import java.util.List;

/*
 * ***************************APK首次使用提示***************************
 */
public class AppUseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View convertView;

    public AppUseDialog(Context context) {
        super(context, R.style.DialogFrameTheme);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        setCancelable(false);//点击返回键Dialog不能取消
        setCanceledOnTouchOutside(false);//点击空白处dialog不能取消
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width fills the screen and height fits the content, with the window centered.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);//设置窗口宽度为充满全屏
    }

    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_app_use, null);
        convertView.findViewById(R.id.agree_btn).setOnClickListener(this);
        convertView.findViewById(R.id.close_btn).setOnClickListener(this);
        TextView contentTips = convertView.findViewById(R.id.content_tips);
        // The notice is split into seven pieces so that each document title can take its own
        // color.
        List<String> msgList = Arrays.asList("欢迎使用哥伦布的鸡蛋！\n在使用我们的产品和服务前，请您先阅读并了解",
                "《用户协议》", "、", "《隐私政策》", "及", "《儿童个人信息保护政策》", "。\n" +
                        "在使用哥伦布的鸡蛋APP期间，我们会申请获取您的系统权限。为对音频文字缓存、读取等，我们会申请读写手机存储权限；为记录您的登录设备和状态，我们会申请读取手机状态和身份权限。同时，在使用过程中，我们还会申请获取您的手机相册权限和通知权限等。\n" +
                        "我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        // Paired by position with the seven pieces of msgList: plain text gets color_505050, and
        // the three bracketed titles get color_00c5ff.
        int[] colors = {R.color.color_505050, R.color.color_00c5ff, R.color.color_505050, R.color.color_00c5ff, R.color.color_505050, R.color.color_00c5ff, R.color.color_505050};
        AppUtils.setSpan(context, contentTips, msgList, colors);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agree_btn) {
            // Only agreeing records the flag. Closing leaves it unset, so the flag stays false
            // until the user agrees.
            SpUtil.putBoolean(context, "app登录协议", true);
            dismiss();
        } else if (id == R.id.close_btn) {
            // Dismissing before finish() closes the dialog window before its Activity ends.
            dismiss();
            ((Activity) context).finish();
        }
    }
}

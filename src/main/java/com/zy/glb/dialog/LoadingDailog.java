/*
 * Shows a loading dialog with an animated GIF and a message that reads "数据请求中..." until setMessage
 * replaces it. The app's orientation decides both the theme chosen in the constructor and the path
 * show takes. Landscape gets a translucent theme and immersive full screen, and any other
 * orientation gets the frame theme with no dimming behind it. Back, an outside touch or a tap on
 * the content closes the dialog.
 */
package com.zy.glb.dialog;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zy.glb.App;
import com.zy.glb.R;

import me.panpf.sketch.SketchImageView;

/**
 * @Description Loading 对话框
 */
public class LoadingDailog extends Dialog implements View.OnClickListener {
    
    private Context context;
    private TextView msgText;
    private View convertView;
    
    public LoadingDailog(Context context) {
        // The theme is fixed at construction from the orientation at that moment.
        super(context, App.getInstance().getPrientation() == ORIENTATION_LANDSCAPE ? R.style.DialogTranslucentTheme : R.style.DialogFrameTheme);
        this.context = context;
        initView();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        msgText = convertView.findViewById(R.id.tip_textview);
        SketchImageView loadingImg = convertView.findViewById(R.id.loading_img);
        // GIF decoding is switched on before the resource is displayed, so the loading icon is
        // decoded as an animated GIF.
        loadingImg.getOptions().setDecodeGifImage(true);
        loadingImg.displayResourceImage(R.mipmap.loading_icon);
        msgText.setText("数据请求中...");
        // A tap anywhere on the content view dismisses the dialog, in addition to the cancel
        // behaviour set in onCreate.
        convertView.setOnClickListener(this);
    }
    
    public void setMessage(String message) {
        msgText.setText(message);
    }
    
    public void onClick(View v) {
        dismiss();
    }
    
    public void show() {
        //设置全屏效果
        if (App.getInstance().getPrientation() == ORIENTATION_LANDSCAPE) {
            Window window = getWindow();
            // Unfocusable while it appears, so the system bars stay hidden; focus is given back
            // once the immersive flags are set.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            Window window = getWindow();
            // Non-landscape path: no immersive flags are set, and the background behind the dialog
            // is not dimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            super.show();
        }
    }
    
}

/*
 * Shows an available app update, downloads it with XUpdate and hands the finished APK to the
 * installer. initData fills the texts and stores the download URL. A tap on the update button asks
 * for storage permissions through RxPermissions, and accept either installs an APK that is already
 * downloaded or starts a download. The download reports back through onProgress, onCompleted and
 * onError. mFilePath is the shared state: it stays null until onCompleted, and it decides whether
 * accept downloads or installs and whether onAnimEnd acts.
 */
package com.zy.glb.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.zy.glb.R;
import com.zy.glb.bean.ApkCheckBean;
import com.zy.glb.contract.AnimEndListener;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.DownLoadingView;

import io.reactivex.functions.Consumer;

import java.io.File;

/*
 * ***************************APK升级***************************
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener, Consumer<Boolean>, AnimEndListener, OnFileDownloadListener {
    private TextView editionName, editionSize, editionContent, progressView, mBtnignore;// 新版本信息、当前更新的进度信息
    private Button mBtnUpdate;// 确定更新按钮
    private Context context;
    private DownLoadingView mDownLoadingView;//下载进度view
    private View convertView;
    /**
     * Set only by initData, so initData must run before the update button is tapped, or the
     * download gets a null URL.
     */
    private String downloadUrl;
    /**
     * Null until onCompleted runs; after that, a tap on update installs this file instead of
     * downloading again.
     */
    private File mFilePath;//下载文件所在的路径

    /**
     * The context is later cast to Activity in onClick, so it has to be an Activity.
     */
    public AppUpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        setCancelable(false);//点击返回键Dialog不能取消
        setCanceledOnTouchOutside(false);//点击空白处dialog不能取消
    }

    /**
     * 以不获取焦点的方式显示对话框，并设置沉浸式的系统栏标志。
     */
    @Override
    public void show() {
        Window window = getWindow();
        // The window is shown while not focusable, the immersive flags are applied, and then the
        // flag is cleared so the dialog's buttons can take input again.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 数据初始化&显示
     */
    @SuppressLint("SetTextI18n")
    public void initData(ApkCheckBean apkCheckBean) {
        editionName.setText(Html.fromHtml("<font color='#00c5ff'>" + apkCheckBean.getVersionName() + "</font>版本更新"));
        editionSize.setText(Html.fromHtml("新版本大小：<font color='#00c5ff'>" + apkCheckBean.getSize() + "MB</font>"));
        // Tabs are stripped from the description, which must not be null, before it goes under the
        // fixed heading.
        editionContent.setText(String.format("更新内容：\n%s", apkCheckBean.getDescrib().replace("\t","")));
        // The ignore button is shown only when getIsForceUpdate() equals "0"; any other value,
        // including null, hides it and makes the update mandatory.
        mBtnignore.setVisibility("0".equals(apkCheckBean.getIsForceUpdate()) ? View.VISIBLE : View.GONE);
        downloadUrl = apkCheckBean.getUrl();
    }

    /**
     * 构建升级控件
     */
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_update_prompter, null);
        editionName = convertView.findViewById(R.id.update__title);
        editionSize = convertView.findViewById(R.id.update_size);
        editionContent = convertView.findViewById(R.id.update_info);
        mBtnUpdate = convertView.findViewById(R.id.update);
        mBtnUpdate.setOnClickListener(this);
        mBtnignore = convertView.findViewById(R.id.ignore);
        mBtnignore.setOnClickListener(this);
        mDownLoadingView = convertView.findViewById(R.id.down_loading);
        mDownLoadingView.setAnimEndListener(this);
        progressView = convertView.findViewById(R.id.progress_view);
        // Clicks on the root view fall into the default branch of onClick.
        convertView.setOnClickListener(this);
    }


    /**
     * 按钮事件响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // The result comes back asynchronously in accept as a single Boolean that is true
                // only when both permissions are granted.
                new RxPermissions((Activity) context).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(this);
                break;
            case R.id.ignore:
                dismiss();
                break;
            default:
                // A tap outside the buttons closes the dialog only while ignore is visible. That
                // is false for a forced update and during a download, because accept hides the
                // button.
                if (mBtnignore.getVisibility() == View.VISIBLE) dismiss();
                break;
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * 动态申请存储空间权限的回调结果
     */
    @Override
    public void accept(Boolean granted) {
        if (granted) {//已授予存储空间权限
            // A finished download is reused, so a repeated tap skips the network.
            if (mFilePath != null) _XUpdate.startInstallApk(getContext(), mFilePath);
            else {
                // Both buttons are hidden while downloading. onError brings them back so the user
                // can retry or ignore.
                mBtnignore.setVisibility(View.INVISIBLE);
                mBtnUpdate.setVisibility(View.GONE);
                mDownLoadingView.startLoading();
                // The APK is cached in the public Downloads directory, which is why the write
                // permission is requested first.
                String apkCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();//更新下载的路径
                XUpdate.newBuild(context).apkCacheDir(apkCacheDir).build()
                        .download(downloadUrl, this);
            }
        } else
            ToastUtils.showToast(context, "请授权访问存储空间权限，否则App无法更新！");
    }

    /***************************************XUpdate更新回调方法 Start******************************************/
    /**
     * 进度事件
     *
     * @param progress 更新进度
     * @param total    更新安装包的总大小
     */
    @Override
    public void onProgress(float progress, long total) {
        // progress is a fraction. For example, 0.456 × 100 = 45.6, which rounds to 46 and is shown
        // as "更新进度：46%".
        int curProgress = Math.round(progress * 100);
        LogUtils.v("================下载进度=>>>" + curProgress);
        progressView.setText(String.format("更新进度：%s", curProgress) + "%");
    }

    //completedFile：更新完成的文件绝对路径，可根据此文件进行更新安装工作。
    @Override
    public boolean onCompleted(File completedFile) {
        LogUtils.v("================下载完成的路径=>>>" + completedFile.getPath());
        // Storing the file here switches accept and onAnimEnd to the install path.
        mFilePath = completedFile;
        progressView.setText("数据初始化中...");
        mDownLoadingView.showResult(true);
        // Returns false. Installation is started from onAnimEnd after the result animation
        // finishes.
        return false;
    }

    /**
     * 错误事件
     *
     * @param error 错误信息
     */
    @Override
    public void onError(Throwable error) {
        mBtnUpdate.setVisibility(View.VISIBLE);
        mBtnignore.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimEnd() {
        // Runs only after a completed download. The button is shown again as "安装" so that a later
        // tap goes through accept to the install branch.
        if (mFilePath != null) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mBtnUpdate.setText("安装");
            _XUpdate.startInstallApk(getContext(), mFilePath);
        }
    }
}

/*
 * A share sheet that shows a three-column grid of six targets and shares a link built from a media
 * id. The first five grid positions map by index to the platform array, and the sixth copies a
 * link to the clipboard instead. When a login token is stored, the user id is appended to the
 * media id before the link is used. The full-screen handling in show() runs only when fullScreen
 * is true, so the two-argument constructor can turn it off. Any target tap or a tap on the root
 * view dismisses the dialog.
 */
package com.zy.glb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.adapter.ShareAdapter;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.ShareUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

import java.util.Arrays;

public class AppShareDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private Context mContext;
    private View mConvertView;
    /**
     * Defaults to empty, so a share made without calling setVideoMediaId carries an empty media
     * id.
     */
    private String videoMediaId = "";//分享媒体ID
    /**
     * The order must match the first five adapter labels, because onItemClick indexes this array
     * directly with the tapped position (0 to 4).
     */
    private SHARE_MEDIA[] platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    private boolean fullScreen = true;

    public AppShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    /**
     * Uses a different theme and lets the caller switch off the immersive handling in show().
     */
    public AppShareDialog(Context context, boolean fullScreen) {
        super(context, R.style.DialogFrameTheme);
        mContext = context;
        this.fullScreen = fullScreen;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other dialogs here, cancelling is left at the Dialog defaults.
        setContentView(mConvertView);
    }

    public void show() {
        if (fullScreen) {
            // Non-focusable while it is shown, so the system bars stay hidden, as in the other
            // full-screen dialogs.
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullScreen) {
            //全屏显示
            Window window = getWindow();

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);// 隐藏状态栏和导航栏

            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void initView() {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_share, null);
        RecyclerView recyclerGrid = mConvertView.findViewById(R.id.recycler_grid);
        recyclerGrid.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Three spans with a dp_19 spacing; the trailing true is passed through to
        // GridItemDecoration.
        recyclerGrid.addItemDecoration(new GridItemDecoration(3, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_19), true));

        ShareAdapter shareAdapter = new ShareAdapter(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "新浪", "复制链接"));
        recyclerGrid.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(this);
        // A tap anywhere on the root view dismisses the sheet through onClick.
        mConvertView.setOnClickListener(this);
    }

    /**
     * Reports the share outcome as a toast; nothing happens when the share starts.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        public void onStart(SHARE_MEDIA media) {
        }

        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showToast(mContext, "分享成功");
        }

        public void onError(SHARE_MEDIA media, Throwable throwable) {
            ToastUtils.showToast(mContext, "分享失败：" + throwable.getMessage());
        }

        public void onCancel(SHARE_MEDIA media) {
            ToastUtils.showToast(mContext, "分享已取消");
        }
    };

    /**
     * 设置媒体ID
     */
    public void setVideoMediaId(String videoMediaId) {
        // Must be called before a target is tapped, because onItemClick reads the field at that
        // moment.
        this.videoMediaId = videoMediaId;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        App.getInstance().onButtonMediaPlayer(R.raw.app_ty_31);
        // Only when a login token is stored is the user id appended to the media id as an extra
        // query parameter, and only once the user's details are stored (not yet right after
        // registration).
        if (!TextUtils.isEmpty(SpUtil.getString(mContext, "token存储"))) {
            UserDetailBean detailBean = SpUtil.getObject(mContext, "用户/宝贝信息");
            // The suffix is appended to the field itself, so a media id "abc" with user id 7
            // becomes "abc&id=7". The copy-link branch then builds "...share?mediaId=abc&id=7".
            if (detailBean != null) videoMediaId += "&id=" + detailBean.getUserId();
        }
        // Position 5 is the sixth label, the copy-link entry, which has no platform; the platform
        // array has only five entries.
        if (position == 5) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", "https://app-host.example/dist/#/share?mediaId=" + videoMediaId);
            cmb.setPrimaryClip(clipData);
            ToastUtils.showToast(mContext, "复制成功");
        } else {
            // The cast requires that the dialog was created with an Activity context.
            ShareUtils.shareWebLink((Activity) mContext, platform[position], videoMediaId, umShareListener);
        }
        // The dialog closes after either branch, whether or not the share later succeeds.
        dismiss();
    }
}

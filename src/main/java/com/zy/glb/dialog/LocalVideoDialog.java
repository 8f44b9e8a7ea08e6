/*
 * Lists locally cached videos in a two-column grid and lets the user play or delete them. The
 * paths come from App.getInstance().getVideoPathList() when the dialog is built and again after
 * each deletion, and a placeholder image appears when that list is empty. A delete click stores
 * the path in videoFilePath and opens a NormalNoBarDialog with this dialog as its listener, so the
 * file is removed only in onConfirm. A play click derives a media id from the path, builds a
 * VideoDataBean from a saved text file or from the id alone, and starts VideoPlayActivity with it.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.adapter.LocalVideoAdapter;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;

import java.io.File;
import java.util.List;

/**
 * 本地视频管理
 */
public class LocalVideoDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, NormalNoBarDialog.onBtnClickListener {
    
    private Context context;
    private View convertView;
    private LocalVideoAdapter adapter;
    private ImageView cacheDefault;
    /**
     * Path picked by the last delete click; it is set before the confirmation dialog opens and
     * read by onConfirm.
     */
    private String videoFilePath;//本地缓存视频地址


    
    public LocalVideoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }
    
    public void show() {
        //设置全屏效果
        Window window = getWindow();
        // Unfocusable while showing, so the system bars stay hidden, then focusable again so the
        // dialog can take input.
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
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        // Back and outside touches are ignored; only the close button dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_local_video, null);
        convertView.findViewById(R.id.close_btn).setOnClickListener(this);
        cacheDefault = convertView.findViewById(R.id.cache_default);
        RecyclerView recyclerLocal = convertView.findViewById(R.id.recycler_grid);
        recyclerLocal.setLayoutManager(new GridLayoutManager(context, 2));
        GridItemDecoration gridItemDecoration = new GridItemDecoration(2, context.getResources().getDimensionPixelOffset(R.dimen.dp_11), true);
        recyclerLocal.addItemDecoration(gridItemDecoration);
        recyclerLocal.setAdapter(adapter = new LocalVideoAdapter(null));
        adapter.setOnItemChildClickListener(this);
        List<String> videoPathList = App.getInstance().getVideoPathList();
        // The placeholder shows exactly when the list is empty, and the grid is filled in the same
        // step, so the two always agree.
        cacheDefault.setVisibility(videoPathList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setNewData(videoPathList);
    }
    
    /**
     * 点击本地视频列表，播放视频
     * 删除缓存
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.del_btn:
                // The path is kept in a field because the confirmation arrives later through
                // onConfirm.
                videoFilePath = (String) adapter.getData().get(position);
                new NormalNoBarDialog(context)
                        .setTitle("删除缓存")
                        .setMessage("确认删除缓存吗？")
                        .setCancelText("取消")
                        .setConfirmText("确认")
                        .setOnClickListener(this)
                        .show();
                break;
            case R.id.video_cover:
            case R.id.video_name:
            // The cover, the name and the play button all play the same video.
            case R.id.video_paly:
                String videoPath = (String) adapter.getData().get(position);
                // The media id is the text between "egg/" and ".mp4": for example,
                // ".../egg/abc123.mp4" gives "abc123". Without "egg/" the start index becomes 3
                // (-1 + 4), and without ".mp4" the end index is -1 and substring throws.
                String mediaId = videoPath.substring(videoPath.indexOf("egg/") + 4, videoPath.indexOf(".mp4"));
                // If the text file for this id holds content, it is parsed as JSON into a full
                // VideoDataBean; otherwise a bean carrying only the media id is built.
                String fileString = AppUtils.readTextFile(mediaId);
                VideoDataBean videoDataBean;
                if (!TextUtils.isEmpty(fileString)) {
                    videoDataBean = new Gson().fromJson(fileString, VideoDataBean.class);
                } else {
                    videoDataBean = new VideoDataBean();
                    videoDataBean.setMediaId(mediaId);
                }
                // In both cases the bean gets the local path, so the player can use the cached
                // file.
                videoDataBean.setLocalVideoPath(videoPath);
                AppUtils.startActivity(context, VideoPlayActivity.class, videoDataBean);
                break;
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
    
    @Override
    public void onConfirm() {
        // videoFilePath was set by the delete click that opened this confirmation, so it is
        // non-null here.
        File videoFile = new File(videoFilePath);
        try {
            //删除视频缓存
            if (videoFile.isFile()) {
                videoFile.delete();
            }
            videoFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is fetched again instead of edited in place, so the grid and the placeholder
        // follow whatever getVideoPathList now returns.
        List<String> videoPathList = App.getInstance().getVideoPathList();
        cacheDefault.setVisibility(videoPathList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setNewData(videoPathList);
    }
    
    /**
     * Cancelling leaves the file and the list untouched.
     */
    @Override
    public void onCancel() {
    
    }
}

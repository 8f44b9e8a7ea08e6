/*
 * Downloads one video file with DownloadUtil and shows its state on a GIF image view. initData
 * builds the downloader and logs any saved download records for the URL. A tap on the image starts
 * the download, and the listener callbacks track the size and progress, switching the image once
 * all bytes arrive. downloadStart must come before downloadProgress, because the progress is
 * divided by the size that downloadStart stores.
 */
package com.zy.glb.activity;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.utils.download.DownLoadInfo;
import com.zy.glb.utils.download.DownLoadSqlTool;
import com.zy.glb.utils.download.DownloadUtil;

import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * 视频列表
 *
 */
@Deprecated
public class VideoListActivity extends ActivityBaseAction implements DownloadUtil.OnDownloadListener {
    @BindView(R.id.download)
    SketchImageView downloadGif;
    private DownloadUtil downloadUtil;
    private int fileSize;

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    public void initView() {
        downloadGif.getOptions().setDecodeGifImage(true);
    }

    @Override
    public void initData() {
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egg";
        // The demo file comes from the app's server (setting server_base_url).
        final String url = getString(R.string.server_base_url) + "files/videos/m1001.mp4";
        // Files go to the "egg" folder under external storage, and this activity receives the
        // callbacks once it is registered on the next line.
        downloadUtil = new DownloadUtil(4, filePath, "xxxxxxxxxx.mp4", url,this);
        downloadUtil.setOnDownloadListener(this);
        final DownLoadSqlTool downLoadSqlTool = new DownLoadSqlTool();
        // The records for the URL are read back and only printed: one line with the count, then
        // one line per record.
        List<DownLoadInfo> infos = downLoadSqlTool.getInfos(url);

        System.out.println("========11111========"+infos.size());
        for (int i = 0; i < infos.size(); i++) {
            DownLoadInfo info = infos.get(i);
            System.out.println("========2222========"+info.toString());
        }
    }

    @OnClick(R.id.download)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.download:
                downloadUtil.start();
                downloadGif.displayResourceImage(R.mipmap.download);
                break;
        }
    }


    @Override
    public void downloadStart(int fileSize) {
        Log.i("TAG---fileSize",""+fileSize);
        this.fileSize = fileSize;
    }

    @Override
    public void downloadProgress(int downloadedSize) {
        Log.i("TAG---downloadedSize",""+downloadedSize);
        // Multiplying by 100L keeps the product in long. For example, 25,000,000 of 50,000,000
        // bytes gives 2,500,000,000, which is too large for int, and the result is 50. Integer
        // division floors, so 100 appears only when every byte is counted.
        int progress = (int) (downloadedSize * 100L / fileSize);
        if (progress == 100) {
            downloadGif.displayResourceImage(R.mipmap.download_yes);
        }
    }

    @Override
    public void downloadEnd() {
        Log.i("TAG---end","End");
        // Gif decoding is switched off once the download ends.
        downloadGif.getOptions().setDecodeGifImage(false);
    }
}

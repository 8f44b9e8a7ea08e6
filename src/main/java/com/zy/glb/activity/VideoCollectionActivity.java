/*
 * Shows a baby's collected videos in a two-column paged grid beside a drawing board that layers a
 * doodle over a base image. initView wires the grid, refresh listener and board, then asks the
 * presenter for the board detail and the pay cost; initData requests one page of collected videos,
 * and every presenter reply comes back through onNetWorkData, chosen by result code. Pages pile up
 * in videoDataList, which starts again at page 1 on pull-to-refresh or on event code 7. The pen,
 * eraser and confirm buttons set the board's paint status and switch between browse mode (grid
 * shown) and edit mode (confirm button shown). Confirming snapshots the board, stores it, writes
 * it to a file and uploads it, and the main-thread handler sends the returned URL back to the
 * presenter.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.CollectionVideoAdapter;
import com.zy.glb.base.BaseResult;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.bean.body.BodyBabyUpdate;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.ImageUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.MyDrawingBoard;
import com.zy.glb.widget.NiceImageView;
import com.zy.glb.widget.VoiceView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:  收藏视频页面
 */
public class VideoCollectionActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener,
        OnRefreshLoadMoreListener, NetWorkView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.drawing_board_view)
    RelativeLayout drawingBoardView;
    @BindView(R.id.base_map_image)
    NiceImageView baseMapImage;
    @BindView(R.id.upper_story_image)
    NiceImageView upperStoryImage;
    @BindView(R.id.pen_edit)
    VoiceView penEdit;
    @BindView(R.id.erase_edit)
    VoiceView eraseEdit;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.drawing_board)
    MyDrawingBoard myDrawingBoard;
    @BindView(R.id.graffiti_ok)
    VoiceView graffitiOk;
    private CollectionVideoAdapter adapter;
    /**
     * 1-based page number sent as "page"; onLoadMore adds one, while a refresh or event 7 sets it
     * back to 1.
     */
    private int dataPage = 1;
    private String babyId;
    /**
     * Rows from all loaded pages; on reset it is replaced with a new list rather than cleared, and
     * the whole list is handed to the adapter each time.
     */
    private List<VideoDataBean> videoDataList = new ArrayList<>();
    /**
     * Created in initView, filled by the code 4104 reply, and shown when a logged-in user taps a
     * locked video.
     */
    private BuyVIPDialog buyVIPDialog;

    @Override
    public void initView() {
        // babyId from the intent is reused by initData and by the board upload in the handler.
        babyId = getIntentObject(String.class);
        // Starts in browse mode: the pen is 30dp tall with a 7dp left margin and the eraser 30dp
        // with 27dp; passing true shows the refresh layout and hides the confirm button.
        setControlZoom(AppUtils.dip2px(this, 30),
                AppUtils.dip2px(this, 7), penEdit, true);
        setControlZoom(AppUtils.dip2px(this, 30),
                AppUtils.dip2px(this, 27), eraseEdit, true);
        recyclerGrid.setLayoutManager(new GridLayoutManager(this, 2));
        GridItemDecoration gridItemDecoration = new GridItemDecoration(2, getResources().
                getDimensionPixelOffset(R.dimen.dp_20), true);
        recyclerGrid.addItemDecoration(gridItemDecoration);
        // The adapter starts with no data; rows arrive through setNewData in onNetWorkData.
        adapter = new CollectionVideoAdapter(null);
        recyclerGrid.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Paint status 0 is used here and after confirm, 1 for the pen and 2 for the eraser.
        myDrawingBoard.setPaintStatus(0);
        // Posting waits until the image views have been laid out, so the bitmaps taken from them
        // have a size.
        upperStoryImage.post(() -> {
            myDrawingBoard.initView(ImageUtil.getViewBitmap(baseMapImage),
                    ImageUtil.getViewBitmap(upperStoryImage));
        });
        // The reply to this request arrives as code 4148 and loads the saved upper layer.
        getPresenter().getBabyBoardDetail(babyId);
        buyVIPDialog = new BuyVIPDialog(this);
        getPresenter().getPayCost();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_collection;
    }


    @Override
    public void initData() {
        // Page is sent as a string and size is fixed at 20, so each load-more asks for the next 20
        // rows.
        Map<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        params.put("page", String.valueOf(dataPage));
        params.put("size", "20");
        getPresenter().getMyVideoCollect(params);
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // VideoCommentActivity sends Event(7) whenever its comment query returns; this page then
        // reloads its first page from scratch.
        if (event.getCode() == 7) {
            dataPage = 1;
            videoDataList = new ArrayList<>();
            initData();
        }
    }

    @Override
    public void onNetWorkData(int code, Object data) {
        switch (code) {
            // Appends the new page, then passes the whole list; after two loads of 20 the grid
            // holds up to 40 rows.
            case 4133:
                VideoBean videoBean = (VideoBean) data;
                videoDataList.addAll(videoBean.getData());
                adapter.setNewData(videoDataList);
                break;
            case 4104:
                PayCostBean payCostBean = (PayCostBean) data;
                buyVIPDialog.setApiVipData(payCostBean);
                break;
            // The BaseResult data is used as an image URL for the upper layer, and the board is
            // re-initialised after the next layout pass, this time with a snapshot of the whole
            // board container as the overlay.
            case 4148:
                BaseResult resultData = (BaseResult) data;
                ImageLoader.loadImage(this, (String) resultData.getData(), upperStoryImage);
                upperStoryImage.post(() -> {
                    myDrawingBoard.initView(ImageUtil.getViewBitmap(baseMapImage),
                            ImageUtil.getViewBitmap(drawingBoardView));
                });
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A new list must be set before the request, or the page 1 reply would be appended after
        // the old rows; the header closes right after the request is sent, not when the reply
        // arrives.
        videoDataList = new ArrayList<>();
        dataPage = 1;
        initData();
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no upper bound; an empty page just appends nothing.
        dataPage++;
        initData();
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // An isWatch of "2" marks a locked video: with no stored token the user goes to login,
        // otherwise the VIP dialog opens. Any other value opens the player with this row.
        VideoDataBean videoBean = (VideoDataBean) adapter.getData().get(position);
        if ("2".equals(videoBean.getIsWatch())) {
            String token = SpUtil.getString(this, "token存储");
            if (TextUtils.isEmpty(token)) {
                startActivity(LoginActivity.class);
            } else {
                buyVIPDialog.show();
            }
        } else {
            AppUtils.startActivity(this, VideoPlayActivity.class, videoBean);
        }
    }

    @OnClick({R.id.close_btn, R.id.pen_edit, R.id.erase_edit, R.id.graffiti_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.pen_edit:
                // Pen: status 1, and after layout the board starts painting from the base image
                // and the current board snapshot. The pen grows to 34dp with a 5dp margin, the
                // eraser goes back to normal size, and false hides the grid and shows confirm.
                myDrawingBoard.setPaintStatus(1);
                drawingBoardView.post(() -> {
                    myDrawingBoard.mPaintStart(ImageUtil.getViewBitmap(baseMapImage),
                            ImageUtil.getViewBitmap(drawingBoardView));
                });
                setControlZoom(AppUtils.dip2px(this, 34),
                        AppUtils.dip2px(this, 5), penEdit, false);
                setControlZoom(AppUtils.dip2px(this, 30),
                        AppUtils.dip2px(this, 27), eraseEdit, false);
                break;
            case R.id.erase_edit:
                // Eraser: status 2, and the board is refreshed from the current board snapshot;
                // the eraser grows to 34dp with a 23dp margin.
                myDrawingBoard.setPaintStatus(2);
                drawingBoardView.post(() -> {
                    myDrawingBoard.mPaintUpdate(ImageUtil.getViewBitmap(drawingBoardView));
                });
                setControlZoom(AppUtils.dip2px(this, 30),
                        AppUtils.dip2px(this, 7), penEdit, false);
                setControlZoom(AppUtils.dip2px(this, 34),
                        AppUtils.dip2px(this, 23), eraseEdit, false);
                break;
            case R.id.graffiti_ok:
                myDrawingBoard.setPaintStatus(0);
                // The snapshot is stored as a string in shared preferences before the permission
                // check, so that copy is kept even when the file write and upload are skipped.
                Bitmap bitmap = ImageUtil.getViewBitmap(drawingBoardView);
                SpUtil.putString(this, "画板存储", AppUtils.bitmapToString(bitmap));
                setControlZoom(AppUtils.dip2px(this, 30),
                        AppUtils.dip2px(this, 7), penEdit, true);
                setControlZoom(AppUtils.dip2px(this, 30),
                        AppUtils.dip2px(this, 27), eraseEdit, true);
                // Without write permission it shows a toast, requests the permission (request code
                // 100) and writes nothing; the save and upload run only on a confirm click made
                // with the permission granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(this, "没有权限,请手动开启存储权限");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    try {
                        String folderName = "/egg_image/";
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
                        File folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        // The file name is fixed, so each confirm overwrites the last board file.
                        String uploadPath = path + "board.png";
                        File boardFile = new File(uploadPath);
                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(boardFile))) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            bos.flush();
                        }
                        // The key adds the current time in milliseconds so each upload gets its
                        // own name; the outcome comes back as messages to handler.
                        ossFileService(handler).asyncPutImage("android_egg_board_" + System.currentTimeMillis(), uploadPath);

                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "保存失败");
                    }
                }
                break;
        }
    }

    /**
     * v must have ConstraintLayout params or the cast throws. Each call also sets the grid and
     * confirm visibility, so when two calls run in a row the last call's browseMode decides.
     */
    private void setControlZoom(int height, int marginLeft, VoiceView v, boolean browseMode) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = height;
        layoutParams.leftMargin = marginLeft;
        v.setLayoutParams(layoutParams);
        refreshLayout.setVisibility(browseMode ? View.VISIBLE : View.GONE);
        graffitiOk.setVisibility(browseMode ? View.GONE : View.VISIBLE);
    }


    /**
     * Tied to the main looper, so handleMessage runs on the UI thread whichever thread posts. What
     * 3 carries the uploaded URL, which is sent with babyId to getBabyBoardUpdate; 4 carries the
     * error text; 5 carries progress in arg1.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 3:
                    String imageUrl = (String) msg.obj;
                    LogUtils.v("图片上传成功：" + imageUrl);
                    BodyBabyUpdate bodyBabyUpdate = new BodyBabyUpdate();
                    bodyBabyUpdate.setBabyId(babyId);
                    bodyBabyUpdate.setBoardUrl(imageUrl);
                    getPresenter().getBabyBoardUpdate(bodyBabyUpdate);
                    break;
                case 4:
                    String error = (String) msg.obj;
                    ToastUtils.showToast(VideoCollectionActivity.this, "保存失败");
                    LogUtils.d("图片失败原因：" + error);
                    break;
                case 5:
                    LogUtils.v("上传进度：" + msg.arg1);
                    break;
            }
        }
    };
}

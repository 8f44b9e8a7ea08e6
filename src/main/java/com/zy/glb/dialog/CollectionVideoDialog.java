/*
 * Shows a full-screen dialog with a two-column grid of favourite videos and a drawing board whose
 * image Glide loads from a URL and the user can paint pixel by pixel. The constructor inflates the
 * whole layout, so setAdapterNotifyData, setBoardDetail and setContractBitmap may be called before
 * show. Tapping the pen or eraser sets typeStyle and hides the list and the close button. While
 * typeStyle is 1 or 2, onTouch writes pixels into copyBitmap. The confirm button captures the
 * board, saves it as a string in shared preferences, shows the list again and passes the bitmap to
 * the ContractBitmap if one was set.
 */
package com.zy.glb.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.R;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.adapter.CollectionVideoAdapter;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.contract.ContractBitmap;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.ImageUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.List;

/**
 * 收藏视频
 */
@Deprecated
public class CollectionVideoDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnTouchListener {
    
    private Context context;
    private RecyclerView recyclerGrid;
    private CollectionVideoAdapter adapter;
    private VoiceView penEdit, eraseEdit, closeImage;
    private ContractBitmap contractBitmap;
    private View convertView;
    private RelativeLayout drawingBoard;
    /**
     * Drawing mode: -1 means none, 1 means pen and 2 means eraser; onTouch ignores moves unless it
     * is 1 or 2, and the confirm button sets it back to -1.
     */
    private int typeStyle = -1;
    private ImageView upperStoryImage;
    /**
     * bitmap is the image Glide delivered; copyBitmap is the mutable copy of the same size that
     * the view shows and onTouch paints into, and it stays null until the first load finishes.
     */
    private Bitmap copyBitmap, bitmap;
    
    public CollectionVideoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }
    
    public void show() {
        //设置全屏效果
        Window window = getWindow();
        // The window is shown unfocusable so the system bars stay hidden while it appears, the
        // immersive flags are then applied to the decor view, and focus is given back afterwards
        // so the buttons and the grid can take input.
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
        // convertView was already inflated in the constructor, so anything set on it before show
        // is kept.
        setContentView(convertView);
        // Back and outside touches are ignored; only the close button dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_collection, null);
        // closeImage and recyclerGrid must be assigned before the first setControlZoom call,
        // because that call changes their visibility and would fail on a null field.
        closeImage = convertView.findViewById(R.id.close_btn);
        closeImage.setOnClickListener(this);
        penEdit = convertView.findViewById(R.id.pen_edit);
        penEdit.setOnClickListener(this);
        eraseEdit = convertView.findViewById(R.id.erase_edit);
        eraseEdit.setOnClickListener(this);
        convertView.findViewById(R.id.graffiti_ok).setOnClickListener(this);
        recyclerGrid = convertView.findViewById(R.id.recycler_grid);
        drawingBoard = convertView.findViewById(R.id.drawing_board);
        upperStoryImage = convertView.findViewById(R.id.upper_story_image);
        upperStoryImage.setOnTouchListener(this);
        // Starting sizes: both buttons are 30 dp tall, the pen sits 7 dp and the eraser 27 dp from
        // the left, and the list and the close button are visible.
        setControlZoom(30, 7, penEdit, true);
        setControlZoom(30, 27, eraseEdit, true);
        recyclerGrid.setLayoutManager(new GridLayoutManager(context, 2));
        GridItemDecoration gridItemDecoration = new GridItemDecoration(2, context.getResources().getDimensionPixelOffset(R.dimen.dp_20), true);
        recyclerGrid.addItemDecoration(gridItemDecoration);
        // The adapter starts without data, and setAdapterNotifyData fills it later.
        recyclerGrid.setAdapter(adapter = new CollectionVideoAdapter(null));
        adapter.setOnItemChildClickListener(this);
    }
    
    /**
     * 点击收藏列表，播放视频
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.video_cover) {
            // Each item in the adapter is cast to VideoDataBean, and its media id and cover URL
            // are handed to VideoPlayActivity.
            VideoDataBean videoDataBean = (VideoDataBean) (adapter.getData().get(position));
            AppUtils.startActivity(context, VideoPlayActivity.class, videoDataBean.getMediaId(), videoDataBean.getImageUrl());
        }
    }
    
    public void setAdapterNotifyData(List<VideoDataBean> videoDataBeans) {
        // Replaces the whole list instead of appending to it.
        adapter.setNewData(videoDataBeans);
    }
    
    CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            bitmap = resource;
            // createBitmap with a width, height and config returns a mutable bitmap, which
            // setPixel in onTouch needs; the identity Matrix draws the source at its original size
            // from the top-left corner.
            copyBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(copyBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(bitmap, matrix, paint);
            // The view shows the copy, which stays valid after Glide takes its bitmap back.
            upperStoryImage.setImageBitmap(copyBitmap);
        }
        
        // Nothing else is released here: the view shows only copyBitmap, which is not Glide's.
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        
        }
    };
    
    /**
     * 设置画板
     */
    public void setBoardDetail(String detail) {
        // A null or empty detail is ignored and the current board image stays. Every load goes
        // into the same customTarget, so Glide drops an earlier pending request on that target
        // when a new one starts.
        if (!TextUtils.isEmpty(detail)) {
            Glide.with(context)
                    .asBitmap()
                    .load(detail)
                    .into(customTarget);
        }
    }
    
    /**
     * 获取到主页面的对象，可通过此对象把Bitmap传递到主页面
     */
    public void setContractBitmap(ContractBitmap contractBitmap) {
        this.contractBitmap = contractBitmap;
    }
    
    /**
     * 设置按钮控件的拉伸缩放大小
     *
     * @param startDp 尺寸
     * @param marginDp 边距
     */
    private void setControlZoom(int startDp, int marginDp, VoiceView button, boolean isRefresh) {
        // button must sit in a ConstraintLayout. Sizes are in dp and converted to px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
        // Example: selecting the pen calls this with 34 and 5, so the pen grows from 30 to 34 dp
        // tall and its left margin drops from 7 to 5 dp.
        layoutParams.height = AppUtils.dip2px(context, startDp);
        layoutParams.leftMargin = AppUtils.dip2px(context, marginDp);
        button.setLayoutParams(layoutParams);
        // Besides resizing the button, this shows the close button and the list when isRefresh is
        // true and hides them otherwise, so each call overrides the visibility that the previous
        // call set.
        closeImage.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        recyclerGrid.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pen_edit:
                // Selecting a tool hides the list and the close button (isRefresh is false),
                // enlarges only the chosen button and puts the other button back to its 30 dp
                // starting size.
                typeStyle = 1;
                setControlZoom(34, 5, penEdit, false);
                setControlZoom(30, 27, eraseEdit, false);
                break;
            case R.id.erase_edit:
                typeStyle = 2;
                setControlZoom(30, 7, penEdit, false);
                setControlZoom(34, 23, eraseEdit, false);
                break;
            case R.id.graffiti_ok:
                typeStyle = -1;
                // The board is captured as it is currently drawn on screen, including painted
                // pixels; the same Bitmap object is both saved and passed to the ContractBitmap.
                Bitmap viewBitmap = ImageUtil.getViewBitmap(drawingBoard);
                String base64String = AppUtils.bitmapToString(viewBitmap);
                // A board saved earlier under this key is overwritten.
                SpUtil.putString(context, "画板存储", base64String);
                setControlZoom(30, 7, penEdit, true);
                setControlZoom(30, 27, eraseEdit, true);
                // Without a ContractBitmap the result is only stored in preferences.
                if (null != contractBitmap) {
                    contractBitmap.onContractBitmap(viewBitmap);
                }
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
    
    /**
     * 画板触摸事件，获取坐标进行方法
     * 涂
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动时执行相关操作
                //相对于view的坐标
                int mX = (int) motionEvent.getX();
                int mY = (int) motionEvent.getY();
                // View coordinates are used as bitmap pixel coordinates without conversion; points
                // outside 0..width-1 and 0..height-1 are skipped, because setPixel throws for
                // them.
                if ((typeStyle == 1 || typeStyle == 2) && copyBitmap != null
                        && mX >= 0 && mY >= 0 && mX < copyBitmap.getWidth() && mY < copyBitmap.getHeight()) {
                    // The pen writes a transparent pixel and the eraser writes color_2b2b2b. Each
                    // move event changes only the one pixel under the finger: for example, a move
                    // at (12, 40) sets pixel (12, 40) of copyBitmap.
                    int drawColor = typeStyle == 1 ? Color.TRANSPARENT : ContextCompat.getColor(context, R.color.color_2b2b2b);
                    copyBitmap.setPixel(mX, mY, drawColor);
                    System.out.println("==================>>>>" + mX + "============" + mY);
                    // Setting the bitmap again makes the ImageView redraw with the changed pixel.
                    upperStoryImage.setImageBitmap(copyBitmap);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returns true for every event, so the ImageView consumes each touch; if ACTION_DOWN were
        // not consumed, the following moves would not arrive here.
        return true;
    }
}

/*
 * Shows a looping search GIF above a horizontal list backed by TVProjectionAdapter, which starts
 * with no data. Item clicks are routed back to this activity.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.TVProjectionAdapter;
import com.zy.glb.model.NetWorkView;

import me.panpf.sketch.SketchImageView;

/**
 * 投影对话框
 */
@Deprecated
public class VideoTVActivity extends ActivityBaseAction implements NetWorkView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.search_gif)
    SketchImageView sketchGif;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    private TVProjectionAdapter adapter;

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // GIF decoding has to be switched on in the options before displayResourceImage. Otherwise
        // the resource is shown as a still frame.
        sketchGif.getOptions().setDecodeGifImage(true);
        sketchGif.displayResourceImage(R.mipmap.search_gif);
        recyclerGrid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A null list is accepted here. BaseQuickAdapter substitutes an empty list, so the list
        // starts empty until data is set.
        adapter = new TVProjectionAdapter(null);
        recyclerGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_projection;
    }

    @Override
    public void onNetWorkData(int requestId, Object object) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}

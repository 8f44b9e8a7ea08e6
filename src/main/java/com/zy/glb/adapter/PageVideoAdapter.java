/*
 * Supplies views for an MZBanner; each page inflates the same interactive-video layout.
 */
package com.zy.glb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zy.glb.R;

/**
 * 互动视频适配器
 */
public class PageVideoAdapter implements MZViewHolder<String> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_interact_video, null);
    }

    /**
     * Binding does nothing, so the data string and position have no effect on the page.
     */
    @Override
    public void onBind(Context context, int i, String data) {
    }
}

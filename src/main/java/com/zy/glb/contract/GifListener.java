package com.zy.glb.contract;

import android.widget.ImageView;

/**
 * GIF 播放结束回调
 */
public interface GifListener {
    /**
     * @param imageView the view the GIF was played in, already hidden and cleared
     */
    void gifPlayComplete(ImageView imageView);
}

package com.zy.glb.contract;

import android.view.View;

/**
 * 拖拽图片的移动 / 松手回调
 */
public interface DragDownUp {
    /**
     * Called while the image is being dragged.
     */
    void onMove();

    /**
     * Called when the image is dropped on its target.
     *
     * @param o     the data bound to the dragged image
     * @param views the dragged copy, then the target view
     */
    void onUpCancel(Object o, View... views);
}

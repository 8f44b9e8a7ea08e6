package com.zy.glb.widget.picker;

/**
 * 滚轮停止后的选中回调
 */
public interface LoopListener {
    /**
     * @param item 选中项的下标
     */
    void onItemSelect(int item);
}

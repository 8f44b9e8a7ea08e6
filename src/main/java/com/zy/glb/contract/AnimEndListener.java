package com.zy.glb.contract;

/**
 * DownLoadingView 结果动画结束回调
 */
public interface AnimEndListener {
    /**
     * Called once the success/failure animation started by showResult has finished.
     */
    void onAnimEnd();
}

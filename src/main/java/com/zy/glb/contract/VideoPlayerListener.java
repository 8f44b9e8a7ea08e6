package com.zy.glb.contract;

/**
 * 播放器状态回调
 */
public interface VideoPlayerListener {
    /**
     * 开始播放
     */
    void onVideoStart();

    /**
     * 播放进度
     *
     * @param position current position in milliseconds
     */
    void onPlayerSeek(long position);

    /**
     * 播放结束
     */
    void onPlayerEnd();
}

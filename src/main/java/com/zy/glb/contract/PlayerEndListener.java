/*
 * Single callback, invoked once a video has finished playing.
 */
package com.zy.glb.contract;

/**
 * 视频播放结束回调
 */
public interface PlayerEndListener {
    void onPlayerEnd();
}

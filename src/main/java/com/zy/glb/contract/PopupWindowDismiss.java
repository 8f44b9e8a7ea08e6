/*
 * Single callback for being told that a popup window has closed.
 */
package com.zy.glb.contract;

/**
 * 弹窗关闭回调
 */
public interface PopupWindowDismiss {
    void onPopupDismiss();
}

package com.zy.glb.contract;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 乐播投屏 设备搜索 / 连接状态的界面回调（由 DeviceManager 分发，可能不在主线程）
 */
public interface IUIUpdateListener {
    /**
     * 搜索到的设备列表更新
     */
    void onUpdateDevices(List<LelinkServiceInfo> lelinkServiceInfos);

    /**
     * 设备连接成功
     */
    void onConnect(LelinkServiceInfo info);

    /**
     * 设备断开连接
     */
    void onDisconnect(LelinkServiceInfo info);

    /**
     * SDK 绑定成功
     */
    void onBindSuccess();

    /**
     * 网络变化
     */
    void onNetChanged();
}

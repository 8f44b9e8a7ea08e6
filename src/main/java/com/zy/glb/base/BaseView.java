/*
 * Callbacks that each view implements to show progress, completion and errors of data loading.
 */
package com.zy.glb.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseView extends MvpView{
    /** 显示进度 */
    void showProgress();
    /** 数据收到 */
    void onCompleted();
    /** 数据错误 */
    void onError(Throwable e);
}

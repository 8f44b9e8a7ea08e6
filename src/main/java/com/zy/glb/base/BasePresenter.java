/*
 * Presenter base that fetches the app-wide AppComponent once, at construction, and hands it to
 * subclasses through getAppComponent.
 */
package com.zy.glb.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.zy.glb.App;
import com.zy.glb.retrofit.AppComponent;

public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {
    private AppComponent mAppComponent;
    public BasePresenter(App app) {
        mAppComponent = app.getAppComponent();
    }
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public boolean isViewAttached() {
        return super.isViewAttached();
    }
}

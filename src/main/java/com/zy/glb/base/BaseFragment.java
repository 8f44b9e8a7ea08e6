/*
 * Fragment counterpart of the activity base. Its status bar helpers act on the host activity. Its
 * start methods write arguments as JSON string extras under data_0, data_1 and so on, the same
 * keys the activity base's getIntentObject reads back. Every helper calls getActivity(), so the
 * fragment must be attached when they run.
 */
package com.zy.glb.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.zy.glb.App;
import com.zy.glb.utils.ScreenUtils;
import com.zy.glb.widget.MyStatusBarUtil;

public class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    @Override
    public P createPresenter() {
        // No presenter by default; subclasses override this to supply one.
        return null;
    }

    /**
     * 返回当前应用App，便于获取{@link com.zy.glb.retrofit.AppComponent}
     */
    public App getApp() {
        return (App) getActivity().getApplication();
    }

    protected void setLightMode(){ MyStatusBarUtil.setLightMode(getActivity()); }
    protected void setDarkMode(){ MyStatusBarUtil.setDarkMode(getActivity()); }
    protected void setStatusBarToView(View view) {
        MyStatusBarUtil.setTransparentForImageView(getActivity(), view);
    }
    protected void adapterStatus(View view){
        // Same height growth and top padding as the activity version, measured on the host
        // activity; it needs a fixed pixel height and should run only once per view.
        int statusBarHeight = ScreenUtils.getStatusHeight(getActivity());
        //获取当前控件的布局对象
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //设置当前控件布局的高度
        params.height = params.height+statusBarHeight;
        view.setLayoutParams(params);
        view.setPadding(0,statusBarHeight,0,0);
    }

    protected void setStatusBarToImageView(View view) {
        // Uses the translucent variant with 0 as its second argument, unlike setStatusBarToView.
        MyStatusBarUtil.setTranslucentForImageView(getActivity(), 0, view);
    }
    public void startActivity(Class<?> activityType) {
        startActivity(new Intent(getActivity(), activityType));
    }

    public void startActivity(Class<?> activityType, Object... args) {
        Intent i = new Intent(getActivity(), activityType);
        for (int j = 0; j < args.length; j++) {
            i.putExtra("data_" + j, JSON.toJSONString(args[j]));
        }
        startActivity(i);
    }

    public void startActivityForResult(Class<?> activityType, int requestCode) {
        startActivityForResult(new Intent(getActivity(), activityType), requestCode);
    }
    public void startActivityForResult(Class<?> activityType, int requestCode,Object... args) {
        Intent i = new Intent(getActivity(), activityType);
        for (int j = 0; j < args.length; j++) {
            i.putExtra("data_" + j, JSON.toJSONString(args[j]));
        }
        startActivityForResult(i,requestCode);
    }

}

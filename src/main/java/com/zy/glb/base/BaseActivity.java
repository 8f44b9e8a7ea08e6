/*
 * Common base for MVP activities that adds status bar helpers and helpers for starting other
 * activities with arguments serialized to JSON. Each argument is stored as a string extra under
 * data_0, data_1 and so on, in order. The getIntentObject methods read those same keys back into
 * the requested types.
 */
package com.zy.glb.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.zy.glb.App;
import com.zy.glb.utils.ScreenUtils;
import com.zy.glb.widget.MyStatusBarUtil;

public class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends MvpActivity<V, P> {

    @Override
    public P createPresenter() {
        // No presenter by default; subclasses that need one override this.
        return null;
    }

    /**
     * 返回当前应用App，便于获取{@link com.zy.glb.retrofit.AppComponent}
     */
    public App getApp() {
        return (App) getApplication();
    }


    public static final int ACTIONBAR_DARK = 0; // 黑色 掩饰actionBar 字符串黑色
    public static final int ACTIONBAR_WHITE = 1;// actionBar 字符串白色
    public static final int ACTIONBAR_TRANSPARENT = 2;// actionBar 透明化处理

    /**
     * Defaults to ACTIONBAR_WHITE; subclasses override it to choose one of the other types.
     */
    protected int getActionBarType(){return ACTIONBAR_WHITE;}
    protected void setLightMode(){ MyStatusBarUtil.setLightMode(this); }
    protected void setDarkMode(){ MyStatusBarUtil.setDarkMode(this); }
    protected void setStatusBarToView(View view) {
        MyStatusBarUtil.setTransparentForImageView(this, view);
    }
    protected void adapterStatus(View view){
        // Grows the view by the status bar height and pads its top by the same amount, so content
        // sits below the bar. For example, a 48px view with a 24px bar becomes 72px with 24px top
        // padding. params.height must be a fixed pixel size, and calling this twice adds the
        // height again.
        int statusBarHeight = ScreenUtils.getStatusHeight(this);
        //获取当前控件的布局对象
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //设置当前控件布局的高度
        params.height = params.height+statusBarHeight;
        view.setLayoutParams(params);
        view.setPadding(0,statusBarHeight,0,0);
    }
    public void startActivity(Class<?> activityType) {
        startActivity(new Intent(this, activityType));
    }
    public void startActivity(Class<?> activityType, Object... args) {
        Intent i = new Intent(this, activityType);
        for (int j = 0; j < args.length; j++) {
            i.putExtra("data_" + j, JSON.toJSONString(args[j]));
        }
        startActivity(i);
    }
    public void startActivityForResult(Class<?> activityType, int requestCode) {
        startActivityForResult(new Intent(this, activityType), requestCode);
    }
    public void startActivityForResult(Class<?> activityType, int requestCode,Object... args) {
        Intent i = new Intent(this, activityType);
        for (int j = 0; j < args.length; j++) {
            i.putExtra("data_" + j, JSON.toJSONString(args[j]));
        }
        startActivityForResult(i,requestCode);
    }
    public Object[] getIntentObjects(Class<?>... objectTypes) {
        Object[] objects = new Object[objectTypes.length];
        Intent i = getIntent();
        for (int j = 0; j < objects.length; j++) {
            // objectTypes[j] must match the type sent at index j, e.g. startActivity(X.class,
            // user, order) is read back with getIntentObjects(User.class, Order.class).
            objects[j] = JSON.parseObject(i.getStringExtra("data_" + j),
                    objectTypes[j]);
        }

        return objects;
    }
    public <T> T getIntentObject(Class<T> objectType) {
        return getIntentObject(objectType, 0);
    }
    public <T> T getIntentObject(Class<T> objectType, int n) {
        String str = getIntent().getStringExtra("data_" + n);
        // A missing extra returns null instead of being parsed.
        if (str == null) {
            return null;
        }

        return JSON.parseObject(str, objectType);
    }
}

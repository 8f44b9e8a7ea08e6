/*
 * Fragment counterpart of the activity base: it inflates the subclass layout, binds views,
 * optionally registers on the event bus, turns request errors into toasts and supplies a share
 * listener. initView runs inside onCreateView right after binding, while initData waits for
 * onActivityCreated, so the host activity exists when data loading starts. onDestroy releases the
 * bindings and the bus registration.
 */
package com.zy.glb.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.base.BaseFragment;
import com.zy.glb.base.BaseView;
import com.zy.glb.bean.Event;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.retrofit.exception.ApiException;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public abstract class FragmentBaseAction extends BaseFragment<NetWorkView, NetWorkPresenter> implements BaseView {

    private Unbinder unbinder;

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and the XML root's layout
        // params are not resolved against the container.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);

        //注册eventbus
        if (isRegisterEventBus()) {
            // The isRegistered check keeps a repeated onCreateView on the same fragment instance
            // from registering twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBusUtil.register(this);
            }
        }

        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data loading is deferred until the host activity has been created.
        initData();
    }

    @Override
    public NetWorkPresenter createPresenter() {
        return new NetWorkPresenter(getApp());
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void showProgress() {
        LogUtils.v("开始执行");
    }

    @Override
    public void onCompleted() {
        LogUtils.v("执行完成");
    }

    @Override
    public void onError(Throwable e) {
        // Unlike the activity version, there is no isWifiDialog gate and no toast when the network
        // is unavailable.
        if (e instanceof ApiException) {
            ToastUtils.showToast(getActivity(), e.getMessage());
        } else if (e instanceof HttpException) {
            ToastUtils.showToast(getActivity(), "数据加载失败");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToast(getActivity(), "数据请求超时");
        } else if (AppUtils.isNetWork(getActivity())) {
            if (("timeout").equals(e.getMessage())) {
                ToastUtils.showToast(getActivity(), "数据请求超时，请稍后重试~");
            }
        }
    }

    /**
     * 是否需要注册eventbus
     */
    protected boolean isRegisterEventBus() {
        // Default false: the fragment receives no bus events unless a subclass overrides this.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Null events are dropped before they reach receiveEvent.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 接收到分发到事件
     *
     */
    protected void receiveEvent(Event event) {
    }

    /**
     * 友盟分享监听
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getContext(), "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getContext(), "分享失败：" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getContext(), "分享已取消");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released in onDestroy, after super.onDestroy, so bound views stay
        // referenced until the fragment itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }

        //反注册eventbus
        if (isRegisterEventBus()) {
            // Unregisters only if registered, matching the guarded registration in onCreateView.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBusUtil.unregister(this);
            }
        }
    }
}

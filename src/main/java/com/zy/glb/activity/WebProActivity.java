/*
 * Displays a page in a BridgeWebView under a title bar. The title and the page address are read
 * from the launching intent, then the web view is configured and loaded. initView stores the
 * address in openLoadUrl and initData reads it, so initData relies on initView having run first.
 * The back button closes the activity.
 */
package com.zy.glb.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.itheima.view.BridgeWebView;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.widget.MyWebViewClient;

/**
 *    desc   : 网页
 */
public class WebProActivity extends ActivityBaseAction {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.bridge_web_view)
    BridgeWebView bridgeWebView;
    private String openLoadUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    public void initView() {
       topTitle.setText(getIntentObject(String.class));
       // The String at index 1 is taken as the address to open. It stays in this field until
       // initData loads it.
       openLoadUrl = getIntentObject(String.class,1);
    }

    @Override
    public void initData() {
        WebSettings webSettings = bridgeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // View.setNestedScrollingEnabled exists only from API 21, which is why the version check
        // is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            bridgeWebView.setNestedScrollingEnabled(false);
        }
        WebSettings settings = bridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient());
        bridgeWebView.loadUrl(openLoadUrl);
    }

    @OnClick({R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    static class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    }
}

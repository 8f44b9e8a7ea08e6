/*
 * Keeps link navigation inside the same WebView and refuses pages with certificate errors.
 */
package com.zy.glb.widget;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient主要用于WebView各种通知、请求事件的处理
 */
public class MyWebViewClient extends WebViewClient {
    /**
     * 点击链接时，仍用当前WebView处理跳转
     * 主要用于处理页面的某些链接加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the app handled the URL, having loaded it into this
        // view itself.
        view.loadUrl(url);
        return true;
    }

    /**
     * 接收所有网页的SSL证书错误的应对处理
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load rather than proceeding past the certificate error.
        handler.cancel();
    }

}

/*
 * Builds the whole page screen for an activity. It creates the JS bridge, initializes device info
 * with the app's metadata token, and configures the WebView. It then shows a loading dialog,
 * starts the ten-second timeout watcher, loads ProxyConfig.htmlUrl and sets the view as the
 * activity's content. Other package classes read its package-private fields directly, so the order
 * in which they are filled matters.
 */
package com.welrira.xiaomainet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.welrira.xiaomainet.dialog.LoadingDialog;
import com.welrira.xiaomainet.tracking.DeviceInfo;
import com.welrira.xiaomainet.util.AppMetaData;
import com.welrira.xiaomainet.util.JfqLog;
import com.welrira.xiaomainet.util.ProxyConfig;

/**
 * 完成程序的加载页面，和弹窗。
 * <p/>
 * 1 开始webView 加载页面
 * 2 开始检测页面是否加载超时。
 */
public class WebLoader {
    private String token;
    private LoadingDialog loadingDialog;
    Context context;
    Activity activity;
    ConfigurableWebView webView;
    JsInterface jsInterface;

    String url;

    /**
     * The context must be an Activity; the cast below throws otherwise.
     */
    public WebLoader(Context context) {
        // A Handler created on a thread without a Looper throws, so construction must happen on
        // the UI thread.
        new Handler();
        this.context = context;
        activity = (Activity) context;

        // The bridge must exist before the WebView registers it and before the loading dialog
        // receives it.
        jsInterface = new JsInterface(context, WebLoader.this);

        token = AppMetaData.getXiaomai(context);
        DeviceInfo.getInstance(context).init(context, token);

        webView = new ConfigurableWebView(context);

        // 提供给js对象给准备好的网页使用
        webView.addJavascriptInterface(jsInterface, "");

        // Kept in a field so ReloadClickListener can load the same address again.
        url = ProxyConfig.htmlUrl;

        // 展示加载条
        showLoading();

        // 超过10秒页面没有完成加载时，提供页面重载功能。
        new Thread(new TimeoutWatcher(this)).start();

        // 加载URL
        log("loadurl:" + url);
        webView.loadUrl(url);
        // Replaces the plain WebViewClient that ConfigurableWebView set, so failed loads and link
        // clicks go to LoadErrorClient.
        webView.setWebViewClient(new LoadErrorClient(WebLoader.this));
        activity.setContentView(webView);
    }


    // 打印日志
    final void log(String msg) {
        JfqLog.debug(getClass().getSimpleName(), msg);
    }

    /**
     * 展示加载对话框
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog(context, jsInterface);
        loadingDialog.show();
    }

    /**
     * Assumes showLoading already created the dialog; the constructor does this.
     */
    public void hideLoading() {
        loadingDialog.cancel();
    }

    public WebView getWebView() {
        return webView;
    }

    public JsInterface getJsInterface() {
        return jsInterface;
    }


    public ConfigurableWebView getContentView() {
        return webView;
    }
}

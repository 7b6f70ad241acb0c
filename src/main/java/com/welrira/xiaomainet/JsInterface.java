/*
 * Object exposed to page JavaScript. It owns a PackageInstallMonitor bound to the WebLoader and
 * relays the page's init call to it.
 */
package com.welrira.xiaomainet;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.welrira.xiaomainet.bridge.PackageInstallMonitor;

/**
 * JsInterface
 * 提供给网页js调用的接口
 *
 */
public class JsInterface {
    private Context context;

    private PackageInstallMonitor bridge;

    public JsInterface(Context context, WebLoader loader) {
        this.context = context;
        bridge = new PackageInstallMonitor(this.context, loader);
    }

    /**
     * JFQActivity.finish calls this to stop the monitor's listening.
     */
    public void release()
    {
        if (bridge != null) {
            bridge.stopListening();
        }
    }

    /**
     * 供js调用，通知页面已加载完成。
     */
    @JavascriptInterface
    public void init()
    {
	// Page calls arrive on a WebView JavaScript thread, not the UI thread. LoadErrorClient also
	// calls init directly.
	bridge.onHtmlLoaded();
    }
}

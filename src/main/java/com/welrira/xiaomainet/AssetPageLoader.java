/*
 * Runnable that points the activity's WebView at the bundled local page a.html; JFQActivity.finish
 * posts it to the UI thread.
 */
package com.welrira.xiaomainet;

final class AssetPageLoader implements Runnable {
    private JFQActivity activity;

    AssetPageLoader(JFQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loader.getWebView().loadUrl("file:///android_asset/a.html");
    }
}

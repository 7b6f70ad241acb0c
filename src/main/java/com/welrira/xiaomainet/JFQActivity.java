/*
 * Activity hosting the web page. onCreate builds a WebLoader, which creates the WebView and sets
 * it as the content view. finish first queues the switch to the local asset page and stops the JS
 * bridge's listening.
 */
package com.welrira.xiaomainet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class JFQActivity extends Activity {

    /**
     * 负责加载网页
     */
    WebLoader loader;

    /**
     * 关闭前切换到asset中的本地页面，并释放js接口的监听。
     */
    @Override
    public void finish() {
        // Every exception is swallowed. If WebLoader construction failed, loader is null and
        // super.finish is never reached.
        try {
            runOnUiThread(new AssetPageLoader(this));
            loader.getJsInterface().release();
            super.finish();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which the WebLoader constructor calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            loader = new WebLoader(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

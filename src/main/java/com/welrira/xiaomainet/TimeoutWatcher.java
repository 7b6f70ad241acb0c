/*
 * Background task started by WebLoader. After a ten-second wait it reads the shared
 * PackageInstallMonitor.ready flag and the activity's finishing state. If neither is set, it posts
 * the retry dialog to the UI thread.
 */
package com.welrira.xiaomainet;

import android.app.Activity;

import com.welrira.xiaomainet.bridge.PackageInstallMonitor;
import com.welrira.xiaomainet.util.JfqLog;

// 超过10秒页面没有完成加载时，提供页面重载功能。
final class TimeoutWatcher implements Runnable {
    final WebLoader loader;

    TimeoutWatcher(WebLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        try {
            // An interrupt ends the wait early, but the check below still runs.
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            JfqLog.error(loader.getClass().getSimpleName(), e.getMessage());
        }
        Activity activity = loader.activity;
        if (PackageInstallMonitor.ready || activity.isFinishing()) {
            return;
        }

        // Dialogs must be built on the UI thread, and this code runs on a plain thread.
        activity.runOnUiThread(new RetryDialogTask(this));
        loader.log("End thread for loadurl listen ");

    }
}

/*
 * Retry-button handler that reloads the WebLoader's starting URL, reached through the task's
 * TimeoutWatcher.
 */
package com.welrira.xiaomainet;

import android.content.DialogInterface;

/**
 * 监听重试网络按钮
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {
    private RetryDialogTask task;

    ReloadClickListener(RetryDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This reloads the original URL, not whichever page is currently shown.
        task.watcher.loader.webView.loadUrl(task.watcher.loader.url);
    }
}

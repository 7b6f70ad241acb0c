/*
 * Runnable that TimeoutWatcher posts to the UI thread. It shows the retry dialog: the positive
 * button reloads the page and the negative button only dismisses it.
 */
package com.welrira.xiaomainet;

import android.app.AlertDialog;

/**
 * 相应超时事件，展示并监听重试网络按钮
 */
final class RetryDialogTask implements Runnable {
    /**
     * Lets the button listeners reach the WebLoader.
     */
    final TimeoutWatcher watcher;

    RetryDialogTask(TimeoutWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(watcher.loader.context);
        dialog.setTitle("是否重新加载").setMessage("").setPositiveButton("", new ReloadClickListener(this))
                .setNegativeButton("", new NoopClickListener(this))
                .show();
    }
}

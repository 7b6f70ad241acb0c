/*
 * Runnable that shows a long toast for a failed send. The send_failed string resource is the
 * format pattern and the Weibo exception's message is its one argument, so the message appears
 * only where the pattern has a placeholder.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.weibo.WeiboException;

class AuthorizeErrorToast implements Runnable {
    final AuthorizeActivity activity;

    private final WeiboException exception;

    AuthorizeErrorToast(AuthorizeActivity activity, WeiboException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(
                activity,
                String.format(
                        activity.getString(R.string.send_failed)
                                + "", exception.getMessage()),
                Toast.LENGTH_LONG).show();
    }
}

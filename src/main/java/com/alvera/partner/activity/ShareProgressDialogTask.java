/*
 * Runnable that builds a new spinner progress dialog, stores it in the activity's progressDialog
 * field and shows it. Because it is cancelable, the user can close it with back.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;

class ShareProgressDialogTask implements Runnable {
    final ShareActivity activity;

    ShareProgressDialogTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setTitle("");
        activity.progressDialog.setMessage("");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}

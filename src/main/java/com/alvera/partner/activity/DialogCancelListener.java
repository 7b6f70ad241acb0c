/*
 * Dialog button listener that cancels its dialog on any button, so the dialog's cancel handling
 * runs and not a plain dismiss.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    DialogCancelListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button listener that dismisses its dialog on any button press, without running the
 * dialog's cancel listener.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public DialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

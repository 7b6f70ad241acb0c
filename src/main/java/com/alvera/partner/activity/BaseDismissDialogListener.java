/*
 * Dialog button listener that calls dismissDialog(1) on the given activity for any button pressed,
 * since it ignores which button fired.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

public class BaseDismissDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public BaseDismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(1);
    }
}

/*
 * Dialog button listener that starts the ResetOrSetPassword screen from the user-info activity on
 * any button press. It passes no extras and does not close the dialog itself.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;
import android.content.Intent;

class GoToResetPasswordListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;


    GoToResetPasswordListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity, ResetOrSetPassword.class);
        activity.startActivity(i);
    }
}

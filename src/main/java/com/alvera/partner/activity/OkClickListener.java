/*
 * Shows a cancelable saving dialog on the profile screen, then starts one of Profile's two tasks
 * depending on whether a password is present.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Saves the profile. A password typed into the password row (shown only while none is stored) is
 * checked and set on the server first, and the profile is saved after it; otherwise the profile
 * is saved at once.
 */
class OkClickListener implements View.OnClickListener {
    final Profile profile;

    OkClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.progressDialog = new ProgressDialog(profile);
        profile.progressDialog.setMessage("正在保存...");
        profile.progressDialog.setCancelable(true);
        profile.progressDialog.show();
        // The typed text is read only while the row is shown; otherwise profile.password keeps its
        // earlier value, which must not be null here.
        if (profile.needPassword) {
            profile.password = profile.passwordField.getText().toString().trim();
        }
        // Trimmed, so a password of spaces alone counts as empty and goes straight to the profile
        // save.
        if (profile.password.length() > 0) {
            profile.new PasswordCheckTask().execute(new String[] {});
        } else {
            profile.new ProfileSaveTask(profile).execute(new String[] {});
        }
    }
}

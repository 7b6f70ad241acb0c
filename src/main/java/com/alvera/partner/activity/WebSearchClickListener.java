/*
 * Dialog button listener that reads the entered email text and, if it is not empty, executes a new
 * EmailSendTask with it. An empty field shows a short toast and returns.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class WebSearchClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    private final EditText emailInput;

    WebSearchClickListener(WebActivity activity, EditText emailInput) {
        this.activity = activity;
        this.emailInput = emailInput;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The null check comes first, so toString is never called on a null text.
        if (emailInput.getText() == null || emailInput.getText().toString().equals("")) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.new EmailSendTask().execute(emailInput.getText().toString());
    }
}

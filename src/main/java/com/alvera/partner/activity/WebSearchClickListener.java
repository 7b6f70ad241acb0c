package com.alvera.partner.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class WebSearchClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    private final EditText urlInput;

    WebSearchClickListener(WebActivity activity, EditText urlInput) {
        this.activity = activity;
        this.urlInput = urlInput;
    }

    public void onClick(DialogInterface dialog, int Which) {
        if (urlInput.getText() == null || urlInput.getText().toString().equals("")) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.new EmailSendTask().execute(urlInput.getText().toString());
    }
}

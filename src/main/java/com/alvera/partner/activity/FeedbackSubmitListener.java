/*
 * Checks the feedback text on click. If anything is left after trimming, it shows a cancelable
 * spinner dialog kept on the Feedback activity and starts that activity's SubmitTask. Empty or
 * whitespace-only text only shows a short toast and sends nothing.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class FeedbackSubmitListener implements View.OnClickListener{

    final Feedback feedback;
    
    FeedbackSubmitListener(Feedback feedback){
        this.feedback = feedback;
    }
    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces or newlines count as empty.
        String content = feedback.contentInput.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(feedback.getApplicationContext(), "反馈信息不能为空，感谢您的支持！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is stored on the Feedback activity rather than in a local, so it can
            // still be reached through feedback after this method returns.
            feedback.progressDialog = new ProgressDialog(feedback);
            feedback.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            feedback.progressDialog.setTitle("提交反馈");
            feedback.progressDialog.setMessage("提交中...");
            feedback.progressDialog.setIndeterminate(false);
            feedback.progressDialog.setCancelable(true);
            feedback.progressDialog.show();
            // SubmitTask is an inner class of Feedback, hence the qualified feedback.new; the
            // empty array passes no arguments.
            feedback.new SubmitTask(feedback).execute(new String[0]);
        }
    }

    
}

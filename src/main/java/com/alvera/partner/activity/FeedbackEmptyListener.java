/*
 * On any click, empties the Feedback activity's contentInput box by setting its text to an empty
 * string.
 */
package com.alvera.partner.activity;

import android.view.View;

class FeedbackEmptyListener implements View.OnClickListener{

    final Feedback feedback;
    
    FeedbackEmptyListener(Feedback feedback){
        this.feedback = feedback;
    }
    @Override
    public void onClick(View v) {
        feedback.contentInput.setText("");
    }

    
}

/*
 * Click handler that finishes the Feedback activity, closing that screen from any view it is set
 * on.
 */
package com.alvera.partner.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
	final Feedback feedback;

	FeedbackCloseListener(Feedback feedback) {
		super();
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.finish();
	}
}

package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.utils.CategoryNavigator;

class GameInviteClickListener implements View.OnClickListener {

	final GameActivity activity;

	GameInviteClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the TYPE_APP_SHOOT and TYPE_WEB invite types start ReviewStatusTask; for any other value
		// the click does nothing.
		if(activity.category.getInvite_title().equals(CategoryNavigator.TYPE_APP_SHOOT) || activity.category
				.getInvite_title().equals(CategoryNavigator.TYPE_WEB)){
			activity.new ReviewStatusTask().execute();
		}
	}
}

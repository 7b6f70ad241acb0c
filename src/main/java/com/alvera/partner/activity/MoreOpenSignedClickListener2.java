package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreOpenSignedClickListener2 implements View.OnClickListener {
	final More more;

	MoreOpenSignedClickListener2(More more) {
		this.more = more;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent(this.more, SignedActivity.class);
		this.more.startActivity(intent);
	}
}

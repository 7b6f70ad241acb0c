/*
 * Routes a tap on a Home message by its type. Invite messages open RecommendActivity with a
 * Category built from the message's invite fields. "rank" messages open RankListActivity, and all
 * other types go to Home.openMessage.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.Category;
import com.alvera.partner.data.Message;
import com.alvera.partner.utils.CategoryNavigator;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final Home home;

	MessageItemClickListener(Home home) {
		this.home = home;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// position indexes home.messages directly, so that list must be in the same order as the
		// rows shown.
		Message message = (Message) this.home.messages.get(position);
		if (message.getType().equals(CategoryNavigator.TYPE_INVITE)) {
			Intent intent = new Intent();
			intent.setClass(this.home, RecommendActivity.class);
			Category category = new Category();
			category.setInvite_apkurl(message.getInvite_apkurl());
			category.setInvite_content(message.getInvite_content());
			// invite_sms is written to a static field on Category, not to this instance, so it is
			// shared by every Category and is not carried in the "cate" extra.
			Category.invite_sms = message.getInvite_sms();
			category.setInvite_subtitle(message.getInvite_subtitle());
			category.setInvite_title(message.getInvite_title());
			category.setInvite_weburl(message.getInvite_weburl());
			// putExtra needs Category to be Serializable or Parcelable to be sent this way.
			intent.putExtra("cate", category);
			this.home.startActivity(intent);
		} else {
			if (message.getType().equals("rank")) {
				Intent intent = new Intent(this.home, RankListActivity.class);
				this.home.startActivity(intent);
			} else {
				this.home.openMessage(message);
			}
		}
	}
}

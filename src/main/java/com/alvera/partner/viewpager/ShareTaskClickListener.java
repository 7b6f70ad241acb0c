/*
 * Starts ShareActivity for the tapped share task, passing it as the "ShareTask" extra.
 */
package com.alvera.partner.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.activity.ShareActivity;
import com.alvera.partner.data.ShareTask;

/**
 * Share page row: opens the share screen for the task under the "ShareTask" extra.
 */
class ShareTaskClickListener implements AdapterView.OnItemClickListener {

	final ViewPagerActivity activity;

	ShareTaskClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ShareTaskAdapter.getItem returns null, so the task is taken from the activity's list.
		ShareTask task = (ShareTask) activity.shareTasks.get(position);
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("ShareTask", task);
		activity.startActivity(intent);
	}
}

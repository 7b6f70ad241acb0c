/*
 * Fills the TextView children of a row's ll_content in order from a cell array: four cells with
 * the point, three without, so the time moves into the third view when the point is hidden.
 * Children past the last cell are hidden.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.CompletedTask;

import java.util.List;

/**
 * Completed tasks in item_hall rows: nickname, intro, point and time, or without the point, as
 * the header row of the screen shows them.
 */
public class ExchangeAdapter extends BaseAdapter {
	private Context context;
	private List tasks;
	private boolean showPoint;

	public ExchangeAdapter(Context context, List tasks) {
		// Shows the point by default.
		this(context, tasks, true);
	}

	public ExchangeAdapter(Context context, List tasks, boolean showPoint) {
		this.context = context;
		this.tasks = tasks;
		this.showPoint = showPoint;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hall, null);
		}
		CompletedTask task = (CompletedTask) tasks.get(position);
		String[] cells = showPoint
				? new String[] { task.getNickname(), task.getIntro(), task.getPoint(), task.getTime() }
				: new String[] { task.getNickname(), task.getIntro(), task.getTime() };
		LinearLayout content = (LinearLayout) convertView.findViewById(R.id.ll_content);
		// Every child of ll_content must be a TextView, or the cast throws.
		for (int i = 0; i < content.getChildCount(); i++) {
			TextView cell = (TextView) content.getChildAt(i);
			// Example: with showPoint false and four children, children 0 to 2 get nickname, intro
			// and time, and child 3 is hidden.
			if (i < cells.length) {
				cell.setText(cells[i]);
			} else {
				// Visibility is only ever set to GONE, but all rows of one adapter have the same
				// cell count, so recycled rows still match.
				cell.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}

/*
 * Binds a list of NewUserTask objects to category_item rows, showing title, subtitle and point
 * text with an icon chosen by task type. getView inflates a row once, caches its child views in a
 * NewUserTaskViewHolder stored as the row's tag, and refills that holder each time the row is
 * reused.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.NewUserTask;

import java.util.List;

public class NewUserTaskAdapter extends BaseAdapter {

	private Context context;
	@SuppressWarnings("rawtypes")
	private List items;

	@SuppressWarnings("rawtypes")
	public NewUserTaskAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewUserTask newUserTask = (NewUserTask) items.get(position);
		NewUserTaskViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_item, null);
			viewHolder = new NewUserTaskViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.cateName);
			viewHolder.introView = (TextView) convertView
					.findViewById(R.id.cateIntro);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.cateIcon);
			viewHolder.pointIcon = (ImageView) convertView
					.findViewById(R.id.imgpoint);
			viewHolder.actionButton = (Button) convertView
					.findViewById(R.id.btn);
			viewHolder.clickIcon = (ImageView) convertView
					.findViewById(R.id.click_me);
			viewHolder.rewardView = (TextView) convertView
					.findViewById(R.id.reward);
			convertView.setTag(viewHolder);
		} else {
			// A reused row already carries the holder set when it was first inflated, so the
			// findViewById lookups do not repeat.
			viewHolder = (NewUserTaskViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(newUserTask.getTitle());
		viewHolder.introView.setText(newUserTask.getSubtitle());
		viewHolder.rewardView.setText(newUserTask.getPoint());
		// Fake bold is applied to the paint on each bind, which makes the reward text bold without
		// needing a bold typeface.
		viewHolder.rewardView.getPaint().setFakeBoldText(true);
		viewHolder.rewardView.setVisibility(View.VISIBLE);
		viewHolder.clickIcon.setVisibility(View.VISIBLE);
		// Type strings map one to one to drawables; an unlisted or null type sets no image,
		// leaving whatever the layout or the reused row last showed.
		String type = newUserTask.getType();
		if ("newuser".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.xs);
		} else if ("sign".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.qd);
		} else if ("share_qzone".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.ico_share_qzone);
		} else if ("share_qq_weibo".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.ico_share_qweibo);
		} else if ("share_renren".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.logo_renren);
		} else if ("share_sina_weibo".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.ico_share_sina);
		} else if ("share_weixin".equals(type)) {
			viewHolder.icon.setImageResource(R.drawable.ico_share_weixin);
		}
		// The action button is hidden for every task, so these rows offer no button to click.
		viewHolder.actionButton.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Holds one row's child views so that rebinding skips findViewById.
	 */
	public final class NewUserTaskViewHolder {

		public TextView nameView;
		public TextView introView;
		public TextView rewardView;
		public Button actionButton;
		public ImageView icon;
		public ImageView pointIcon;
		public ImageView clickIcon;
	}

}

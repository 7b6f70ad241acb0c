/*
 * Lists ShareTask entries in newtask_list_item rows, rendering name, title and share price as HTML
 * and loading each icon through the shared ImageLoader instance. Child views are looked up once
 * per inflated row and kept in a ShareTaskViewHolder tag for reuse.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.ShareTask;
import com.alvera.partner.utils.ImageLoader;

import java.util.ArrayList;

public class ShareTaskAdapter extends BaseAdapter {

	private Context context;
	private ArrayList tasks;
	private ImageLoader imageLoader;

	public ShareTaskAdapter(Context context, ArrayList tasks) {
		this.context = context;
		this.tasks = tasks;
		// The single ImageLoader obtained from getInstance serves every row this adapter binds.
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so item lookups and ids
		// through the adapter carry no task data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareTask task = (ShareTask) tasks.get(position);
		ShareTaskViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ShareTaskViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.newtask_list_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.cateName);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.cateIntro);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.cateIcon);
			viewHolder.priceView = (TextView) convertView
					.findViewById(R.id.money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShareTaskViewHolder) convertView.getTag();

		}
		// Html.fromHtml turns any markup in these fields into styled text instead of showing the
		// tags literally.
		viewHolder.nameView.setText(Html.fromHtml(task.getName()));
		viewHolder.titleView.setText(Html.fromHtml(task.getTitle()));
		viewHolder.priceView.setText(Html.fromHtml(task.getShare_price()));

		// Called on every bind with this row's icon view, including for reused rows.
		imageLoader.display(task.getIcon(), viewHolder.iconView);

		return convertView;
	}

	public final class ShareTaskViewHolder {
		public TextView nameView;
		public TextView titleView;
		public TextView priceView;
		public ImageView iconView;
	}

}

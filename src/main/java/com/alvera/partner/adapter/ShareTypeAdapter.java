/*
 * Lists the share channels of one ShareTask, giving each row a logo and title chosen by channel
 * name, a background chosen by position and a status: done when its money is "0", pending when the
 * task's preferences record that channel, and otherwise the money amount. setShareTask must be
 * called before any row with nonzero money is bound, because that branch reads the task's name.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.ShareTask;
import com.alvera.partner.data.ShareType;

import java.util.ArrayList;

public class ShareTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList types;
	/**
	 * Its name is used as the name of the SharedPreferences file that records pending channels; if
	 * it is left null, binding a row with nonzero money throws NullPointerException.
	 */
	private ShareTask shareTask;

	public ShareTypeAdapter(Context context, ArrayList types) {
		this.context = context;
		this.types = types;
	}

	public void setShareTask(ShareTask shareTask) {
		this.shareTask = shareTask;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareType type = (ShareType) types.get(position);
		ShareTypeViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ShareTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newtask_list_item, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.cateName);
			viewHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.cateIntro);
			viewHolder.logoView = (ImageView) convertView
					.findViewById(R.id.cateIcon);
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.money);
			// Captured right after inflation, before any setTextColor call, so it keeps the
			// layout's amount colours for restoring later.
			viewHolder.amountColors = viewHolder.statusView.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShareTypeViewHolder) convertView.getTag();
		}

		// Backgrounds form a grouped card: with three types, position 0 gets the top, 1 the middle
		// and 2 the bottom; a single type matches the first branch and gets only the top.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.setting_top);
		} else if (position == types.size() - 1) {
			convertView
					.setBackgroundResource(R.drawable.contact_detail_calllog_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.contact_detail_calllog_mid);
		}

		viewHolder.subtitleView.setTextColor(context.getResources().getColor(
				R.color.black));
		// An unlisted name changes neither logo nor title, so a reused row keeps those of the
		// previous channel.
		String shareType = type.getName();
		if (shareType.equals("share_qzone")) {
			viewHolder.logoView.setBackgroundResource(R.drawable.logo_qzone);
			viewHolder.titleView.setText(context
					.getString(R.string.share_for_qq));
		} else if (shareType.equals("share_qq_weibo")) {
			viewHolder.logoView
					.setBackgroundResource(R.drawable.logo_tencentweibo);
			viewHolder.titleView.setText(context
					.getString(R.string.share_for_qqweiboo));
		} else if (shareType.equals("share_weixin")) {
			viewHolder.logoView.setBackgroundResource(R.drawable.logo_wechat);
			viewHolder.titleView.setText(context
					.getString(R.string.share_for_weixin));
		} else if (shareType.equals("share_sina_weibo")) {
			viewHolder.logoView.setBackgroundResource(R.drawable.logo_sinaweibo);
			viewHolder.titleView.setText(context
					.getString(R.string.share_for_sina));
		} else if (shareType.equals("share_renren")) {
			viewHolder.logoView.setBackgroundResource(R.drawable.logo_renren);
			viewHolder.titleView.setText(context
					.getString(R.string.share_for_renren));
		}
		viewHolder.subtitleView.setText(context
				.getString(R.string.share_for_sutitle));
		// Money is compared as text, so only the exact string "0" counts as done.
		if (type.getMoney().equals("0")) {
			viewHolder.statusView.setText("已完成");
			viewHolder.statusView.setTextColor(context.getResources()
					.getColor(R.color.black));
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					shareTask.getName(), Context.MODE_PRIVATE);
			// The key is the channel name inside the file named after the task; a missing key
			// reads false, so the amount is shown.
			if (prefs.getBoolean(shareType, false)) {
				viewHolder.statusView.setText("等待到账");
				viewHolder.statusView.setTextColor(context.getResources()
						.getColor(R.color.black));
			} else {
				// For a money value of "2" this shows +2元.
				viewHolder.statusView.setText("+" + type.getMoney() + "元");
				// Needed because the view may be a recycled row whose colour an earlier bind set.
				viewHolder.statusView.setTextColor(viewHolder.amountColors);
			}
		}
		return convertView;
	}

	public final class ShareTypeViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public TextView statusView;
		public ImageView logoView;
		// the layout's colour of the amount, which a done or pending row turns black
		public ColorStateList amountColors;
	}

}

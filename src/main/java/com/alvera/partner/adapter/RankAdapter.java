/*
 * Shows a ranking list in item_rank rows, each with a 1-based place number, a nickname and the
 * Rank's data text, reusing rows through a RankViewHolder kept as the view's tag.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.Rank;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	/**
	 * Raw list of Rank objects, cast row by row in getView.
	 */
	private List ranks;
	private LayoutInflater inflater;

	public RankAdapter(Context context, List ranks) {
		this.ranks = ranks;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RankViewHolder();
			// Inflating with a null parent means the layout parameters of the row's XML root are
			// not applied.
			convertView = inflater.inflate(R.layout.item_rank, null);
			viewHolder.rankNumberView = (TextView) convertView
					.findViewById(R.id.tv_rankNumber);
			viewHolder.nicknameView = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.rankDataView = (TextView) convertView
					.findViewById(R.id.tv_rankdata);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankViewHolder) convertView.getTag();
		}
		Rank rank = (Rank) ranks.get(position);
		// The place comes from the list position, not from Rank, so the list's order is the
		// displayed ranking: position 0 shows 1 and position 9 shows 10.
		viewHolder.rankNumberView.setText(String.valueOf(position + 1));
		viewHolder.nicknameView.setText(rank.getNickname());
		viewHolder.rankDataView.setText(rank.getRankdata());
		return convertView;
	}

	private class RankViewHolder {
		public TextView rankNumberView;
		public TextView nicknameView;
		public TextView rankDataView;
	}
}

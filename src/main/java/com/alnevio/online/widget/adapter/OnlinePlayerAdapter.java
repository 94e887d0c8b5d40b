/*
 * Shows each UserInfo in a shared list as one padded TextView holding the name, and uses the user
 * id as the item id.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.style.AppColors;
import com.alnevio.online.util.DensityUtil;

import java.util.ArrayList;

/**
 * 在线玩家的列表，每行是玩家的昵称
 */
public class OnlinePlayerAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList players;

	public OnlinePlayerAdapter(Context context, ArrayList players) {
		this.context = context;
		this.players = players;
	}

	@Override
	public int getCount() {
		return players.size();
	}

	@Override
	public Object getItem(int position) {
		return players.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using player ids rather than positions means the id an item click passes identifies the
		// player even after the list changes.
		return ((UserInfo) players.get(position)).getUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row this adapter creates is a TextView, so a recycled view can be cast; padding
		// and colour are set only when a row is made.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			int padding = DensityUtil.toPixels(context, 8);
			row.setPadding(padding, padding, padding, padding);
			row.setTextColor(AppColors.TEXT_COLOR);
		}
		row.setText(((UserInfo) players.get(position)).getName());
		return row;
	}
}

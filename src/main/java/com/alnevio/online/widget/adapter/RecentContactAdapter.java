/*
 * Lists one row per conversation from a shared map of latest messages, newest first, each row
 * showing a name, the last message text and an unread count from a second shared map.
 * notifyDataSetChanged copies the map's values into items and re-sorts them, while selection and
 * read changes redraw through the base class without rebuilding the list.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.builtview.RecentContactView;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.style.AppColors;
import com.alnevio.online.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人：最新的在前，每行是昵称、最后一条消息和未读数
 */
public class RecentContactAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = Color.rgb(187, 222, 251);

	private final Context context;
	private final Map unreadCounts;
	private final Map recentMessages;
	private final ListView listView;
	private final List<ChatMessage> items = new ArrayList<ChatMessage>();
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public RecentContactAdapter(Context context, Map unreadCounts, Map recentMessages, RecentContactView view,
			ListView listView) {
		this.context = context;
		this.unreadCounts = unreadCounts;
		this.recentMessages = recentMessages;
		this.listView = listView;
		refresh();
	}

	/**
	 * 按最近的会话重新排列
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		items.clear();
		// The copy holds the map's lock, so a writer that synchronizes on the same map can't
		// change it mid-copy.
		synchronized (recentMessages) {
			items.addAll(recentMessages.values());
		}
		Collections.sort(items, new Comparator<ChatMessage>() {
			public int compare(ChatMessage a, ChatMessage b) {
				// The swapped arguments give descending time: a message at 200 sorts before one at
				// 100.
				return Long.compare(b.getTime(), a.getTime());
			}
		});
		super.notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 对方的用户id
	 */
	@Override
	public long getItemId(int position) {
		return items.get(position).getUserId();
	}

	/**
	 * 打开会话时用的名字
	 */
	public String getGameId(int position) {
		return items.get(position).getUserName();
	}

	/**
	 * 用户所在的行，没有时为-1
	 */
	public int findPosition(Long userId) {
		// A null id matches nothing and gives -1; otherwise the Long is unboxed for the
		// comparison.
		for (int i = 0; i < items.size(); i++) {
			if (userId != null && items.get(i).getUserId() == userId)
				return i;
		}
		return -1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		if (position >= 0)
			listView.setSelection(position);
		// Calls the base class directly, so rows redraw in their current order; the override would
		// re-sort them and could move the selected row.
		super.notifyDataSetChanged();
	}

	/**
	 * 该行的会话已读
	 */
	public void markRead(int position) {
		// An out-of-range position, such as -1 from findPosition, is ignored.
		if (position < 0 || position >= items.size())
			return;
		BuiltConnectManager.getInstance().markRead(items.get(position).getUserId(), false);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = DensityUtil.toPixels(context, 6);
			row.setPadding(padding, padding, padding, padding);
			// Three stacked lines: 0 holds the name, 1 the last message and 2 the unread count in
			// red; filling a reused row depends on this order.
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(context);
				text.setTextColor(i == 2 ? Color.RED : AppColors.TEXT_COLOR);
				text.setSingleLine();
				row.addView(text);
			}
		}
		ChatMessage entry = items.get(position);
		Integer unread = (Integer) unreadCounts.get(entry.getUserId());
		((TextView) row.getChildAt(0)).setText(entry.getUserName());
		((TextView) row.getChildAt(1)).setText(entry.getContent());
		TextView unreadView = (TextView) row.getChildAt(2);
		// A user with no entry in unreadCounts gets the count line hidden, while a stored 0 would
		// still be shown.
		unreadView.setText(unread == null ? "" : String.valueOf(unread));
		unreadView.setVisibility(unread == null ? View.GONE : View.VISIBLE);
		row.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
		return row;
	}
}

/*
 * Handles a pick in the gender filter popup. It closes the popup and maps the tapped row to a
 * filter value and an icon on the fragment. It then reloads the nearby list and redraws the filter
 * rows.
 */
package com.alnevio.online.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnevio.online.util.StatisticsUtil;
import com.alnevio.online.widget.adapter.FilterAdapter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		popup.dismiss();
		// Row 0 sets the filter to 1 with the woman icon, row 1 sets 0 with the man icon, and row
		// 2 sets -1 with the all icon. Any other row keeps the current filter but still reloads.
		if (position == 0) {
			StatisticsUtil.onEvent(owner.activity, "Filter_woman");
			owner.genderFilter = 1;
			owner.filterIcon.setImageDrawable(owner.imageLoader.getDrawable(owner.activity, "lbs_showwoman.png"));
		} else if (position == 1) {
			StatisticsUtil.onEvent(owner.activity, "Filter_man");
			owner.genderFilter = 0;
			owner.filterIcon.setImageDrawable(owner.imageLoader.getDrawable(owner.activity, "lbs_showman.png"));
		} else if (position == 2) {
			StatisticsUtil.onEvent(owner.activity, "Filter_All");
			owner.genderFilter = -1;
			owner.filterIcon.setImageDrawable(owner.imageLoader.getDrawable(owner.activity, "lbs_showall.png"));
		}
		owner.reloadData();
		adapter.notifyDataSetChanged();
	}

	FilterItemClickListener(LBSFragment arg, PopupWindow popupwindow, FilterAdapter filterAdapter) {
		owner = arg;
		popup = popupwindow;
		adapter = filterAdapter;
	}

	final LBSFragment owner;
	final PopupWindow popup;
	final FilterAdapter adapter;
}

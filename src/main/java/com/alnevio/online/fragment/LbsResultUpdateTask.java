/*
 * Applies one finished nearby-user fetch to the fragment on the UI side. Mode 1 appends the
 * results as a further page, and any other mode replaces the whole list. A null result list shows
 * a data-error toast and leaves the list untouched. After a change, markers are rebuilt through
 * refreshMap when map support is on, and the adapter is notified.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.alnevio.SocialConfig;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.util.Logger;

import java.util.ArrayList;
import java.util.List;

class LbsResultUpdateTask implements Runnable {

	LbsResultUpdateTask(LBSFragment fragment, int mode, ArrayList list, int size) {
		owner = fragment;
		this.mode = mode;
		results = list;
		pageSize = size;
	}

	public void run() {
		owner.finishLoading();
		// Mode 1 ends the load-more footer and every other mode ends pull-to-refresh, so the
		// indicator stops even on error.
		if (mode == 1)
			owner.listView.onLoadComplete();
		else
			owner.listView.setRefreshing(false);
		if (results == null) {
			owner.showToast(LanguageUtil.getString("get_data_err"));
		} else if (mode == 1) {
			// An empty page with a size below 10, e.g. 0, ends paging with a no-more toast. An
			// empty page with size 10 or more falls to the else branch and keeps paging open.
			if (results.isEmpty() && pageSize < 10) {
				owner.listView.setHasMore(false);
				owner.showToast(LanguageUtil.getString("no_more"));
				owner.adapter.notifyDataSetChanged();
			} else {
				owner.userInfos.addAll(results);
				// A size below 10, e.g. 7, marks this as the last page; 10 or more leaves hasMore
				// as it was.
				if (pageSize < 10)
					owner.listView.setHasMore(false);
				if (SocialConfig.SUPPORT_MAP_VIEW) {
					owner.refreshMap();
				}
				owner.adapter.notifyDataSetChanged();
			}
		} else {
			// A refresh first hides any open map popup and empties the list, so old users never
			// mix with new ones.
			if (SocialConfig.SUPPORT_MAP_VIEW && owner.popupOverlay != null) {
				PopupOverlay popupOverlay = (PopupOverlay) owner.popupOverlay;
				popupOverlay.hidePop();
			}
			owner.userInfos.clear();
			if (results.isEmpty()) {
				// With no users, the user overlay is taken off the map here because refreshMap is
				// not called on this path. A failure to find the map view or its overlays is only
				// logged.
				if (SocialConfig.SUPPORT_MAP_VIEW && owner.userOverlay != null) {
					try {
						MapView mapView = (MapView) owner.viewFlipper.findViewWithTag("MapView");
						List overlays = mapView.getOverlays();
						overlays.remove(owner.userOverlay);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
				owner.listView.setHasMore(false);
				owner.showToast(LanguageUtil.getString("no_data"));
				owner.adapter.notifyDataSetChanged();
			} else {
				owner.userInfos.addAll(results);
				if (pageSize < 10)
					owner.listView.setHasMore(false);
				else
					owner.listView.setHasMore(true);
				if (SocialConfig.SUPPORT_MAP_VIEW) {
					owner.refreshMap();
				}
				owner.adapter.notifyDataSetChanged();
				System.out.println((new StringBuilder()).append("lbsUserInfos:").append(owner.userInfos.size()).toString());
				// A replaced list scrolls back to its first row.
				owner.listView.setSelection(0);
			}
		}
	}

	final LBSFragment owner;
	final int mode;
	final ArrayList results;
	final int pageSize;
}

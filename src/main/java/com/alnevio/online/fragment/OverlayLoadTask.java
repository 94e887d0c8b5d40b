/*
 * Builds a fresh user overlay for the map from the fragment's user list, on the executor thread.
 * The previous overlay is removed 250 ms later through the handler, and the new one is added
 * through the same handler. Each user near the visible area becomes an item whose avatar is loaded
 * through ImageLoadCallback.
 */
package com.alnevio.online.fragment;

import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.ExternalGameOpener;
import com.alnevio.online.util.Logger;

import java.util.ArrayList;
import java.util.List;

class OverlayLoadTask implements Runnable {

	OverlayLoadTask(MapRefreshTask arg, MapView mapview) {
		owner = arg;
		view = mapview;
	}

	public void run() {
		final UserOverlay op = owner.owner.userOverlay;
		if (op != null) {
			// The old overlay is removed after a delay, so it stays until the new overlay has been
			// posted.
			owner.owner.handler.postDelayed(new OverlayRemoveTask(this, op), 250L);
		}

		// With a null map view no new overlay is built, and the delayed removal finds no view to
		// act on.
		if (view != null) {
			owner.owner.userOverlay = new UserOverlay(owner.owner, owner.owner.createMarkerIcon(owner.owner.imageLoader.getDrawable(owner.owner.activity,
					"head_loading.png"), 1), view, (PopupOverlay) owner.owner.popupOverlay);
			// The map's overlay list is changed on the UI thread. A failure while adding to it is
			// logged, and marker loading still continues.
			final UserOverlay added = owner.owner.userOverlay;
			owner.owner.handler.post(new Runnable() {
				public void run() {
					try {
						List overlays = view.getOverlays();
						overlays.add(added);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			});
			// tmp is a copy, so users can be taken off it without touching userInfos.
			ArrayList tmp = new ArrayList();
			UserOverlay newOp = owner.owner.userOverlay;
			int margin = DensityUtil.dip2px(owner.owner.activity, 45);
			tmp.addAll(owner.owner.userInfos);
			int width = ExternalGameOpener.getItemWidth(owner.owner.activity);
			int height = ExternalGameOpener.getItemHeight(owner.owner.activity);
			do {
				if (tmp.size() <= 0)
					break;
				LBSUserInfo u = (LBSUserInfo) tmp.get(0);
				tmp.remove(0);
				// Degrees are scaled to the integer microdegrees a GeoPoint takes, e.g. latitude
				// 39.9 becomes 39900000; the cast truncates.
				int latitude = (int) (u.getLatitude() * 1000000D);
				int longitude = (int) (u.getLongitude() * 1000000D);
				GeoPoint point = new GeoPoint(latitude, longitude);
				UserOverlayItem item = new UserOverlayItem(owner.owner, point, u.getName(), u.getSignature());
				item.setInfo(u);
				// The item's point becomes screen pixels through the fragment's projection.
				// removeOverlapping then gets the rest of tmp, the item, that pixel point and the
				// 45 dp margin.
				Point center = owner.owner.projection.toPixels(point, null);
				owner.owner.removeOverlapping(tmp, item, center, margin);
				Point centerPoint = view.getCenterPixel();
				// The box being tested is item-sized and centered on the map's center pixel, e.g.
				// a 300x200 size around (540, 960) gives left 390, top 860.
				int left = centerPoint.x - width / 2;
				int top = centerPoint.y - height / 2;
				// The first user outside the box, margin allowed, ends the loop, so later users
				// get no marker even if they are inside.
				if (!owner.owner.isInside(left, top, width, height, center.x, center.y, margin, margin)) {
					break;
				}
				String imageUrl = u.getImageUrl();
				// The item reaches the overlay only after its image load, through
				// ImageLoadCallback, MarkerUpdateTask and AddItemTask.
				ImageLoadCallback callback = new ImageLoadCallback(this, item, newOp);
				owner.owner.imageLoader.loadImage(imageUrl, callback);
			} while (true);
		}
	}

	final MapRefreshTask owner;
	final MapView view;
}

/*
 * Watches the map and rebuilds the markers when a finished animation or move has changed the zoom
 * level; other map events are ignored.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.alnevio.online.util.Logger;

class MapStateListener implements MKMapViewListener {
	@Override
	public void onClickMapPoi(MapPoi mapPoi) {
	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {
	}

	@Override
	public void onMapAnimationFinish() {
		float newZoomLevel = map.getZoomLevel();
		// The ceiling of any nonzero difference is at least 1, e.g. 0.2 rounds up to 1, so only an
		// unchanged zoom skips the refresh.
		if (Math.ceil(Math.abs(owner.zoomLevel - newZoomLevel)) >= 1.0D) {
			owner.zoomLevel = newZoomLevel;
			owner.refreshMap();
		}
	}

	@Override
	public void onMapLoadFinish() {
	}

	@Override
	public void onMapMoveFinish() {
		// This is the same test as after an animation, so a pan without a zoom change does not
		// refresh the markers.
		float newZoomLevel = map.getZoomLevel();
		if (Math.ceil(Math.abs(owner.zoomLevel - newZoomLevel)) >= 1.0D) {
			owner.zoomLevel = newZoomLevel;
			owner.refreshMap();
		}
		Logger.log("onMapMoveFinish" + map.getZoomLevel());
	}

	MapStateListener(LBSFragment owner, MapView map) {
		this.owner = owner;
		this.map = map;
	}

	final LBSFragment owner;
	final MapView map;
}

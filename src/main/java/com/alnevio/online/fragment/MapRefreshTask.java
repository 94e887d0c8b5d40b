/*
 * Rebuilds the map's user markers when the flipper shows the map. It replaces the fragment's
 * executor with a new fixed pool and submits an OverlayLoadTask to it.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.MapView;
import com.alnevio.online.util.ExternalGameOpener;

import java.util.concurrent.Executors;

class MapRefreshTask implements Runnable {

	MapRefreshTask(LBSFragment arg) {
		owner = arg;
	}

	public void run() {
		MapView mapView = (MapView) owner.viewFlipper.findViewWithTag("MapView");
		// Child 1 is the map page; on any other page nothing happens.
		if (owner.viewFlipper.getDisplayedChild() == 1) {
			if (!owner.executor.isShutdown() && !owner.executor.isTerminated()) {
				// shutdownNow drops queued work from the previous refresh and interrupts tasks
				// still running.
				owner.executor.shutdownNow();
			}
			owner.executor = Executors.newFixedThreadPool(ExternalGameOpener.THREAD_POOL_SIZE);
			OverlayLoadTask uiUpdater = new OverlayLoadTask(this, mapView);
			owner.executor.submit(uiUpdater);
		}
	}

	final LBSFragment owner;
}

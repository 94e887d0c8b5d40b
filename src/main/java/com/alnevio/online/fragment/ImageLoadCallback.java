/*
 * Receives the result of loading one map marker's avatar and hands it to a MarkerUpdateTask on the
 * fragment's executor, which builds the icon.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {

	public void onStart() {
	}

	public void onLoaded(Object result) {
		// If the executor is null or shut down, the result is dropped and this item never reaches
		// the overlay.
		if (owner.owner.owner.executor != null && !owner.owner.owner.executor.isShutdown()) {
			MarkerUpdateTask updateTask = new MarkerUpdateTask(this, result);
			owner.owner.owner.executor.submit(updateTask);
		}
	}

	ImageLoadCallback(OverlayLoadTask arg, UserOverlayItem item, UserOverlay op) {
		owner = arg;
		this.item = item;
		overlay = op;
	}

	final UserOverlayItem item;
	final UserOverlay overlay;
	final OverlayLoadTask owner;
}

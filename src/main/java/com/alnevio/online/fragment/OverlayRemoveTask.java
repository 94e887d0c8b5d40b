/*
 * Takes a replaced user overlay off the map view's overlay list, skipping a null view or list and
 * logging any exception; OverlayLoadTask schedules it.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.Overlay;
import com.alnevio.online.util.Logger;

import java.util.List;

class OverlayRemoveTask implements Runnable {

	OverlayRemoveTask(OverlayLoadTask arg, UserOverlay overlay) {
		owner = arg;
		this.overlay = overlay;
	}

	public void run() {
		try {
			if (owner.view != null) {
				List<Overlay> overlays = owner.view.getOverlays();
				if (overlays != null)
					overlays.remove(overlay);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	final OverlayLoadTask owner;
	final UserOverlay overlay;
}

/*
 * Adds the finished marker item to its overlay and refreshes the map view, logging any exception
 * instead of throwing it.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.Logger;

class AddItemTask implements Runnable {

	AddItemTask(MarkerUpdateTask arg) {
		owner = arg;
	}

	public void run() {
		try {
			owner.owner.overlay.addItem(owner.owner.item);
			owner.owner.owner.view.refresh();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	final MarkerUpdateTask owner;
}

/*
 * Builds the marker icon for one map item from the loaded avatar on the executor thread, then
 * posts an AddItemTask to the UI thread to put the item on the overlay.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alnevio.online.util.BitmapUtil;

class MarkerUpdateTask implements Runnable {

	MarkerUpdateTask(ImageLoadCallback arg, Object result) {
		owner = arg;
		this.result = result;
	}

	public void run() {
		// count is the number of users grouped into this item, and createMarkerIcon gets it along
		// with the picture.
		int count = owner.item.getItems().size();
		// A null or non-Bitmap result falls back to the loading head picture; a Bitmap is made
		// into a round drawable first.
		if (result == null) {
			owner.item.setMarker(owner.owner.owner.owner.createMarkerIcon(owner.owner.owner.owner.imageLoader.getDrawable(
					owner.owner.owner.owner.activity, "head_loading.png"), count));
		} else if (result instanceof Bitmap) {
			Drawable drawable = BitmapUtil.toRoundBitmap((Bitmap) result);
			owner.item.setMarker(owner.owner.owner.owner.createMarkerIcon(drawable, count));
		} else {
			owner.item.setMarker(owner.owner.owner.owner.createMarkerIcon(owner.owner.owner.owner.imageLoader.getDrawable(
					owner.owner.owner.owner.activity, "head_loading.png"), count));
		}
		owner.owner.owner.owner.activity.runOnUiThread(new AddItemTask(this));
	}

	final ImageLoadCallback owner;
	final Object result;
}

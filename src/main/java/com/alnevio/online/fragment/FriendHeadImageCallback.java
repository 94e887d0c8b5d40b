/*
 * Fills a friend's head image view as the picture loads, showing the head_loading.png placeholder
 * while loading.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class FriendHeadImageCallback implements ImageCallback {
	final FriendFragment fragment;
	final ImageView imageView;
	
	FriendHeadImageCallback(FriendFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	public void onLoadStart() {
		// A null image view is allowed, and both callbacks then do nothing.
		if (imageView != null) {
			imageView.setImageBitmap(this.fragment.imageLoader.loadBitmap(fragment.activity, "head_loading.png"));
		}
	}

	public void onLoadFinished(Object data) {
		if (imageView != null) {
			// A null or non-Bitmap result shows the placeholder again rather than leaving the view
			// blank.
			if ((data != null) && ((data instanceof Bitmap)))
				imageView.setImageBitmap((Bitmap) data);
			else
				imageView.setImageBitmap(fragment.imageLoader.loadBitmap(fragment.activity, "head_loading.png"));
		}
	}
}

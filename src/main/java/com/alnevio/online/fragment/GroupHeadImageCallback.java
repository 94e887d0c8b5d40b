/*
 * Shows the group head picture in the details fragment, with group_head_loading.png as the
 * placeholder while it loads.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.util.ImageCallback;

class GroupHeadImageCallback implements ImageCallback {
	final GroupDetailsFragments fragment;

	GroupHeadImageCallback(GroupDetailsFragments fragment) {
		this.fragment = fragment;
	}

	public void onLoadStart() {
		this.fragment.headImageView.setImageBitmap(this.fragment.imageLoader.loadBitmap(fragment.activity, "group_head_loading.png"));
	}

	public void onLoadFinished(Object data) {
		// A null or non-Bitmap result leaves the placeholder in place.
		if ((data != null) && ((data instanceof Bitmap)))
			this.fragment.headImageView.setImageBitmap((Bitmap) data);
	}
}

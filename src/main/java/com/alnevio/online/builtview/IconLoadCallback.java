/*
 * Image callback for a HomeView community button: a loaded Bitmap becomes the button's left
 * compound drawable at its intrinsic size.
 */
package com.alnevio.online.builtview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.alnevio.online.util.ImageCallback;

/**
 * 社区按钮的图标加载后放在按钮文字的左边
 */
class IconLoadCallback implements ImageCallback {
	final HomeView view;
	final TextView button;

	IconLoadCallback(HomeView view, TextView button) {
		this.view = view;
		this.button = button;
	}

	public void onLoadStart() {
	}

	public void onLoadComplete(Object result) {
		// Any result that is not a Bitmap, null included, leaves the button unchanged.
		if (result instanceof Bitmap)
			button.setCompoundDrawablesWithIntrinsicBounds(
					new BitmapDrawable(view.getContext().getResources(), (Bitmap) result), null, null, null);
	}
}

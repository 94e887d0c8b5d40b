/*
 * Image callback for a SystemNoticeView picture: onLoadStart shows the loading asset only when no
 * cached image was supplied, and onLoadComplete replaces it with the loaded Bitmap.
 */
package com.alnevio.online.builtview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * 系统通知的图片：没有缓存时先显示加载中的图片
 */
class ImageLoadCallback implements ImageCallback {
	final SystemNoticeView view;
	final ImageView imageView;
	final Object cached;

	ImageLoadCallback(SystemNoticeView view, ImageView imageView, Object cached) {
		this.view = view;
		this.imageView = imageView;
		this.cached = cached;
	}

	public void onLoadStart() {
		if (cached == null)
			imageView.setImageBitmap(view.resourceLoader.loadAssetBitmap(view.getContext(), "image_loading.png"));
	}

	public void onLoadComplete(Object result) {
		// A non-Bitmap result leaves the placeholder or earlier image in place.
		if (result instanceof Bitmap)
			imageView.setImageBitmap((Bitmap) result);
	}
}

/*
 * Turns on adjustViewBounds at construction, the only setup it adds to ImageView.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按图片的宽高比决定自己的大小
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
		setAdjustViewBounds(true);
	}
}

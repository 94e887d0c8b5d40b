/*
 * A plain TextView subclass; because its only constructor takes a Context, it is built in code.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 聊天气泡中的文字
 */
public class BubbleTextView extends TextView {

	public BubbleTextView(Context context) {
		super(context);
	}
}

/*
 * A ListView whose header row asks the InputListener for older messages when tapped, and which can
 * jump to its last row when it gets shorter. The header is added in the constructor, so it is row
 * 0 and the adapter's rows start at position 1.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.util.LanguageUtil;

/**
 * 聊天消息的列表。第0行是"查看更早的消息"，点它时请InputListener加载历史消息。
 */
public class ChatListView extends ListView implements View.OnClickListener {
	private InputListener inputListener;
	private boolean autoScroll;

	public ChatListView(Context context) {
		super(context);
		TextView header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(LanguageUtil.getString("load_history"));
		header.setOnClickListener(this);
		addHeaderView(header);
	}

	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	/**
	 * @param smoothScrollbar 滚动条是否平滑
	 * @param stackFromBottom 消息少时是否靠底显示
	 */
	public void setScrollMode(boolean smoothScrollbar, boolean stackFromBottom) {
		setSmoothScrollbarEnabled(smoothScrollbar);
		setStackFromBottom(stackFromBottom);
	}

	/**
	 * 列表变矮（如弹出键盘）时保持最后一条消息可见
	 */
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (autoScroll && h < oldh)
			setSelection(getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (inputListener != null)
			inputListener.loadHistory();
	}
}

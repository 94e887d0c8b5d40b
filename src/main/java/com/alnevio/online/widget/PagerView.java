/*
 * Shows one page of a TabPagerAdapter at a time inside a FrameLayout: each page is added as a
 * full-size child the first time it is needed, and after that it is only shown or hidden.
 * setAdapter must come before setCurrentItem, which reads the adapter without a null check.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alnevio.online.builtview.BaseView;
import com.alnevio.online.widget.adapter.TabPagerAdapter;

/**
 * 一次显示一页的容器。页面在第一次显示时由适配器创建；翻页只由setCurrentItem进行，不能滑动。
 */
public class PagerView extends FrameLayout {
	private TabPagerAdapter adapter;

	public PagerView(Context context) {
		super(context);
	}

	/**
	 * 这个容器本就不能滑动翻页
	 */
	public void setScrollable(boolean scrollable) {
	}

	public void setAdapter(TabPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 显示第item页，其余的页隐藏；各页的BaseView知道自己是否可见
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only the target page can be created here; other pages are touched only if they
			// already exist, e.g. choosing item 2 of 3 first builds and shows page 2 alone.
			View page = i == item ? adapter.getView(i) : adapter.getCreatedView(i);
			if (page == null)
				continue;
			if (page.getParent() == null)
				addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			page.setVisibility(i == item ? VISIBLE : GONE);
		}
		// Runs after every visibility is set, so no page is told before the final state is in
		// place; an item outside 0 to count-1 hides every page and tells each one false.
		for (int i = 0; i < adapter.getCount(); i++) {
			View page = adapter.getCreatedView(i);
			if (page != null && page.getTag() instanceof BaseView)
				((BaseView) page.getTag()).onVisibilityChanged(i == item);
		}
	}
}

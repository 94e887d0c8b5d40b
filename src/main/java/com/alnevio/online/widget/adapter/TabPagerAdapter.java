/*
 * Holds one slot per page class and creates a page through parent.createView only when it is first
 * requested, passing the arguments stored for that slot. Arguments set later go straight to an
 * existing page whose tag is a BaseView.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.builtview.BaseView;

/**
 * PagerView的页：每页是parent的一个子BaseView，第一次要显示时创建
 */
public class TabPagerAdapter {
	private final BaseView parent;
	private final Class[] pageClasses;
	private final View[] pages;
	private final Bundle[] pageArguments;

	public TabPagerAdapter(BaseView parent, Class[] pageClasses) {
		this.parent = parent;
		this.pageClasses = pageClasses;
		this.pages = new View[pageClasses.length];
		this.pageArguments = new Bundle[pageClasses.length];
	}

	public int getCount() {
		return pageClasses.length;
	}

	public View getView(int position) {
		if (pages[position] == null)
			pages[position] = parent.createView(pageClasses[position], pageArguments[position]);
		return pages[position];
	}

	/**
	 * 已创建的页，未创建时为null
	 */
	public View getCreatedView(int position) {
		return pages[position];
	}

	/**
	 * 页的参数：页已创建时交给它的onNewBundle，否则在创建时作为arguments
	 */
	public void setPageArguments(int position, Bundle arguments) {
		pageArguments[position] = arguments;
		// A page not yet created keeps the arguments for its creation; a created page without a
		// BaseView tag gets nothing.
		if (pages[position] != null && pages[position].getTag() instanceof BaseView)
			((BaseView) pages[position].getTag()).onNewBundle(arguments);
	}
}

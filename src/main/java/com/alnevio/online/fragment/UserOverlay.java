/*
 * Map overlay of nearby-user items. Tapping an item that groups one user opens that profile.
 * Tapping one that groups several shows a popup list of them at the item. Tapping elsewhere on the
 * map hides the popup.
 */
package com.alnevio.online.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.constant.FriendSource;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.Logger;

import java.util.ArrayList;

class UserOverlay extends ItemizedOverlay {

	@SuppressWarnings("deprecation")
	public boolean onTap(int index) {
		try {
			UserOverlayItem item = (UserOverlayItem) getItem(index);
			ArrayList items = item.getItems();
			// An item with no users is not handled and returns false.
			if (items.isEmpty())
				return false;
			// A single user opens the profile with the nearby source, and the method returns
			// false.
			if (items.size() == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("source", FriendSource.NEARBY.getValue());
				bundle.putLong(FriendFragment.USER_ID_KEY, ((LBSUserInfo) items.get(0)).getUserId());
				owner.startBaseFragment(UserInfoFragment.class, bundle);
				return false;
			} else {
				// The built popup view is kept in popupView and shown at the item's point with a
				// 45 dp offset.
				popupView = owner.createPopupView(items);
				popup.showPopup(popupView, item.getPoint(), DensityUtil.dip2px(owner.activity, 45));
			}
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		// After the popup is shown, or after an exception is logged, the tap is reported as
		// handled.
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTap(GeoPoint point, MapView mapview) {
		// A tap on the map outside the items hides the popup, and the work runs on the UI thread.
		owner.activity.runOnUiThread(new PopupHideTask(this));
		return false;
	}

	public UserOverlay(LBSFragment arg, Drawable drawable, MapView mapview, PopupOverlay popupoverlay) {
		super(drawable, mapview);
		owner = arg;
		popup = popupoverlay;
	}

	final LBSFragment owner;
	PopupOverlay popup;
	View popupView;
}

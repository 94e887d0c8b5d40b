/*
 * Builds a small dark popup with a name label and an optional private-chat button, shows it under
 * an anchor view for one player, and on a button click closes and hands the home view a Bundle
 * that selects page 1 for that player. show must run before the button is clicked, because it
 * stores the user id and name that the click sends.
 */
package com.alnevio.online.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnevio.online.builtview.BaseView;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.LanguageUtil;

/**
 * 玩家的小窗：昵称，以及与他私聊的按钮（打开首页的私聊页）
 */
public class UserInfoPopup implements View.OnClickListener {
	private final BaseView homeView;
	private final PopupWindow popup;
	private final TextView nameView;
	private final Button chatButton;
	private long userId;
	private String name;

	/**
	 * @param homeView 首页，私聊经它的onNewBundle打开
	 * @param chatEnabled 是否显示私聊按钮
	 */
	public UserInfoPopup(BaseView homeView, boolean chatEnabled) {
		this.homeView = homeView;
		LinearLayout layout = new LinearLayout(homeView.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.toPixels(homeView.getContext(), 8);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(new ColorDrawable(Color.rgb(60, 60, 60)));
		nameView = new TextView(homeView.getContext());
		nameView.setTextColor(Color.WHITE);
		layout.addView(nameView);
		chatButton = new Button(homeView.getContext());
		chatButton.setText(LanguageUtil.getString("private_chat"));
		chatButton.setOnClickListener(this);
		chatButton.setVisibility(chatEnabled ? View.VISIBLE : View.GONE);
		layout.addView(chatButton);
		// Focusable, so touches go to the popup while it is up; with the transparent background
		// and outside touchability set below, a tap outside closes it.
		popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void show(View anchor, long userId, String name) {
		this.userId = userId;
		this.name = name;
		nameView.setText(name);
		popup.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		Bundle user = new Bundle();
		user.putLong("key_user", userId);
		// The display name travels under key_gameId, and the inner Bundle is wrapped with
		// key_index 1 under key_bundle for onNewBundle.
		user.putString("key_gameId", name);
		Bundle arguments = new Bundle();
		arguments.putInt("key_index", 1);
		arguments.putBundle("key_bundle", user);
		homeView.onNewBundle(arguments);
	}
}

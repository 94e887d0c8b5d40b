/*
 * Handles the result of uploading a new group head picture. A success puts the fragment's
 * headBitmap into the head view and shows a success toast, while a failure shows the error.
 * Loading is hidden last in both cases.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.LanguageUtil;

class UpdateHeadCallback implements CallBack {
	final GroupDetailsFragments fragment;

	UpdateHeadCallback(GroupDetailsFragments fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailed(String error) {
		this.fragment.showToast(error);
		this.fragment.hideLoading();
	}

	@Override
	public void onSuccessed() {
		this.fragment.headImageView.setImageBitmap(this.fragment.headBitmap);
		this.fragment.showToast(LanguageUtil.getString("update_head_success"));
		this.fragment.hideLoading();
	}

}

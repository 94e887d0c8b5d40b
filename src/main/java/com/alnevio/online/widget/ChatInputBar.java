/*
 * Lays out a one-line text field and a send button side by side, and reports through its public
 * SendListener each time the field becomes empty. The button gets no click handler here;
 * getSendButton exposes it so that one can be attached.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnevio.online.util.ChatListener;
import com.alnevio.online.util.LanguageUtil;

/**
 * 聊天输入栏：输入框和发送按钮
 */
public class ChatInputBar extends LinearLayout {
	private final EditText editText;
	private final Button sendButton;
	/**
	 * Public so that setChatListener can be called on it; the constructor registers it as the
	 * field's TextWatcher.
	 */
	public final SendListener sendListener = new SendListener();

	public ChatInputBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		editText = new EditText(context);
		editText.setSingleLine();
		editText.addTextChangedListener(sendListener);
		// Width 0 with weight 1 lets the field take all the width the button leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(context);
		sendButton.setText(LanguageUtil.getString("send"));
		addView(sendButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public EditText getEditText() {
		return editText;
	}

	public Button getSendButton() {
		return sendButton;
	}

	/**
	 * 回到初始状态：空输入框，提示可输入
	 */
	public void initView() {
		// The clear passes through SendListener, so a ChatListener that is already set is told the
		// input was cleared.
		editText.setText("");
		editText.setHint(LanguageUtil.getString("input_hint"));
	}

	public void hideInput() {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 放弃正在进行的输入
	 */
	public void reset() {
		// Only drops focus; the typed text stays in the field.
		editText.clearFocus();
	}

	/**
	 * 把输入栏的事件交给ChatListener：输入框被清空时通知
	 */
	public static class SendListener implements TextWatcher {
		private ChatListener chatListener;

		public void setChatListener(ChatListener chatListener) {
			this.chatListener = chatListener;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Fires on any change that leaves the field empty, whether the user deleted the last
		 * character or code set empty text.
		 */
		public void afterTextChanged(Editable s) {
			if (s.length() == 0 && chatListener != null)
				chatListener.onTextInputCleared();
		}
	}
}

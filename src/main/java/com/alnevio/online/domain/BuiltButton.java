/*
 * Immutable value holding a button's numeric id, label text and action string, set once through
 * the constructor and read through getters.
 */
package com.alnevio.online.domain;

public class BuiltButton extends Domain {
	private int buttonId;
	private String label;
	private String action;


	public BuiltButton(int buttonId, String label, String action) {
		super();
		this.buttonId = buttonId;
		this.label = label;
		this.action = action;
	}

	public int getButtonId() {
		return buttonId;
	}

	public String getLabel() {
		return label;
	}
	
	public String getAction() {
		return action;
	}
	
}

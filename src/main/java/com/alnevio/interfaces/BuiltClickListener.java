/*
 * Callback that receives a single string value when a click happens.
 */
package com.alnevio.interfaces;

public interface BuiltClickListener {
	void onClick(String value);
}

/*
 * The three kinds of network connection: none, Wi-Fi or mobile.
 */
package com.alnevio.online.network;

public enum NetworkType {
	NETWORK_TYPE_NONE, NETWORK_TYPE_WIFI, NETWORK_TYPE_MOBILE
}

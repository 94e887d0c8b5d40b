/*
 * Compile-time feature switches that SocialManager checks before starting the map view, analytics,
 * forum or voice chat features.
 */
package com.alnevio;

public final class SocialConfig {

	public static boolean SUPPORT_MAP_VIEW = true;
	public static boolean SUPPORT_UMENG = true;
	public static boolean SUPPORT_FORUM = true;
	public static boolean SUPPORT_VOICECHAT = false;
}

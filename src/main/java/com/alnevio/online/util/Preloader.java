/*
 * Holds one eagerly built instance, and preload does nothing but call LanguageUtil.load.
 */
package com.alnevio.online.util;

/**
 * 进入社区前预先加载社区界面要用的资源
 */
public class Preloader {
	private static final Preloader instance = new Preloader();

	public static Preloader getInstance() {
		return instance;
	}

	public void preload() {
		LanguageUtil.load();
	}
}

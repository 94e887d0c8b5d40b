package com.alnevio.online.util;

/**
 * 异步加载图片的回调，都在主线程调用
 */
public interface ImageCallback {
	void onLoadStart();

	/**
	 * @param result 加载到的Bitmap，失败时为null
	 */
	void onLoadComplete(Object result);
}

/*
 * Lazily created singleton that loads bitmaps either from assets under
 * OnlineConstants.currentDrawableDir or from URLs, caching them in a concurrent map keyed by full
 * asset path or by URL. Synchronous asset loads serve the drawable builders, while loadAsync runs
 * a load on a two-thread pool and posts the result back through a main-looper Handler. Failed
 * loads are not cached, so a later request tries again.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;

import com.alnevio.online.constants.OnlineConstants;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 社交SDK的图片：界面图片取自assets中的OnlineConstants.currentDrawableDir，网络图片在后台下载；都按路径缓存。
 */
public class DrawableLoader {
	private static DrawableLoader instance;
	private final Context context;
	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();
	private final ExecutorService worker = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private DrawableLoader(Context context) {
		// Keeping the application context means the singleton holds no Activity; the contexts
		// passed to later getInstance calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized DrawableLoader getInstance(Context context) {
		if (instance == null)
			instance = new DrawableLoader(context);
		return instance;
	}

	/**
	 * assets中的图片，没有时为null
	 */
	public Bitmap loadAssetBitmap(Context context, String name) {
		String path = OnlineConstants.currentDrawableDir + name;
		Object cached = cache.get(path);
		// Only Bitmaps are put in the cache, so a hit is returned without opening the asset.
		if (cached instanceof Bitmap)
			return (Bitmap) cached;
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null)
				cache.put(path, bitmap);
			return bitmap;
		} catch (Exception e) {
			Logger.log("no drawable " + path);
			return null;
		}
	}

	public Drawable loadDrawable(Context context, String name) {
		Bitmap bitmap = loadAssetBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 按下时显示pressed的图片；pressed为空时只有normal
	 */
	public Drawable loadStateDrawable(Context context, String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state is added before the empty state set because StateListDrawable uses the
		// first entry that matches, and the empty set matches every state.
		if (!StringUtils.isEmpty(pressed))
			drawable.addState(new int[] { android.R.attr.state_pressed }, loadDrawable(context, pressed));
		drawable.addState(new int[0], loadDrawable(context, normal));
		return drawable;
	}

	public ColorStateList loadColorStateList(int normal, int pressed) {
		// Same first-match order: index 0 pairs state_pressed with the pressed colour, and index 1
		// is the catch-all normal colour.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} }, new int[] { pressed, normal });
	}

	/**
	 * 已缓存的图片，没有时为null
	 */
	public Object getCache(String url, boolean asset) {
		return cache.get(asset ? OnlineConstants.currentDrawableDir + url : url);
	}

	/**
	 * 按钮的图标；path为空时没有图标
	 */
	public void loadIcon(String path, ImageCallback callback) {
		if (!StringUtils.isEmpty(path))
			loadAsync(path, callback, path.indexOf("://") < 0);
	}

	/**
	 * 在后台加载图片，回调在主线程
	 * @param asset url是assets中的图片，否则是网址
	 */
	public void loadAsync(final String url, final ImageCallback callback, final boolean asset) {
		// onLoadStart runs on the calling thread before the work is queued.
		callback.onLoadStart();
		worker.execute(new Runnable() {
			public void run() {
				final Object result = asset ? loadAssetBitmap(context, url) : download(url);
				handler.post(new Runnable() {
					public void run() {
						callback.onLoadComplete(result);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		Object cached = cache.get(url);
		if (cached instanceof Bitmap)
			return (Bitmap) cached;
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null)
				cache.put(url, bitmap);
			return bitmap;
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}
}

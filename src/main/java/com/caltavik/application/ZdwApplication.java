/*
 * Sets up process-wide services at start: it records itself as the singleton, initialises the
 * Baidu map SDK and builds the shared Volley image loader that the adapters use. getInstance()
 * returns null until onCreate has run.
 */
package com.caltavik.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;

public class ZdwApplication extends Application {

	public static boolean debug = true;

	private static ZdwApplication sInstance;

	public ImageLoader imageLoader;

	public static ZdwApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		SDKInitializer.initialize(this);
		// An LruCache counts entries by default, so at most 20 bitmaps are kept whatever their
		// size, and the least recently used one is dropped first.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}
}

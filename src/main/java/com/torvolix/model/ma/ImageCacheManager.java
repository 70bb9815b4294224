/*
 * Memory cache for decoded bitmaps keyed by URL, evicting the least recently used entries first.
 */
package com.torvolix.model.ma;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片加载的内存缓存，最多占用可用内存的 1/8
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache;

	public ImageCacheManager() {
		// The budget is in bytes, one eighth of the heap limit.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts bytes, matching the budget: a 1080-pixel-wide bitmap at 4 bytes per
				// pixel, 1920 high, counts 4320 × 1920 = 8,294,400.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}

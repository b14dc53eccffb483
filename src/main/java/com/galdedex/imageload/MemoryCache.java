/*
 * Holds decoded bitmaps under a byte budget: put adds an entry and then trims, get moves the entry
 * it reads, and every method locks the same object so size stays the total of the map.
 */
package com.galdedex.imageload;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by url, kept in access order. When their total size passes the limit in bytes, the
 * least recently used ones are dropped; a limit of 0 keeps nothing.
 */
public class MemoryCache {

	private final LinkedHashMap<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 0.75f, true);
	private final long limit;
	private long size;

	public MemoryCache(long limit) {
		this.limit = limit;
	}

	public synchronized Bitmap get(String url) {
		return cache.get(url);
	}

	/**
	 * A null bitmap (a failed load) is not stored.
	 */
	public synchronized void put(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		Bitmap old = cache.put(url, bitmap);
		if (old != null) {
			size -= sizeOf(old);
		}
		size += sizeOf(bitmap);
		Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
		// Trimming starts at the least recently used entry, and the entry just put is last, so
		// with a limit of 1000 a 1200-byte bitmap leaves the cache empty.
		while (size > limit && iter.hasNext()) {
			size -= sizeOf(iter.next().getValue());
			iter.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private long sizeOf(Bitmap bitmap) {
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}

/*
 * Holds image-loading settings as a mutable bean whose setters each return the same instance, so
 * calls can be chained, for example new
 * ImageloadConfig().setHasFileCache(true).setMemoryCache(true).
 */
package com.galdedex.imageload;

import android.graphics.Bitmap;

public class ImageloadConfig {
	
	/**
	 * Defaults to 70. The unset int, boolean, long and String fields below start at 0, false, 0
	 * and null.
	 */
	private int defRequiredSize = 70;
	private int defaultResId;
	private boolean hasFileCache;
	private boolean hasMemoryCache;
	private String fileCachePath;
	private long memoryCachelimit;
	/**
	 * Defaults to ARGB_8888, which uses four bytes per pixel, until setBitmapConfig replaces it.
	 */
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	public int getDefRequiredSize() {
		return defRequiredSize;
	}
	public ImageloadConfig setDefRequiredSize(int defRequiredSize) {
		this.defRequiredSize = defRequiredSize;
		return this;
	}
	public int getDefaultResId() {
		return defaultResId;
	}
	public ImageloadConfig setDefaultResId(int defaultResId) {
		this.defaultResId = defaultResId;
		return this;
	}
	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}
	public ImageloadConfig setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
		return this;
	}
	public String getFileCachePath() {
		return fileCachePath;
	}
	public ImageloadConfig setFileCachePath(String fileCachePath) {
		this.fileCachePath = fileCachePath;
		return this;
	}
	public long getMemoryCachelimit() {
		return memoryCachelimit;
	}
	public ImageloadConfig setMemoryCachelimit(long memoryCachelimit) {
		this.memoryCachelimit = memoryCachelimit;
		return this;
	}
	/**
	 * The getter and setter names do not match. The file-cache flag is read with isFileCache and
	 * written with setHasFileCache, while the memory flag pairs isMemoryCache with setMemoryCache.
	 */
	public boolean isFileCache() {
		return hasFileCache;
	}
	public ImageloadConfig setHasFileCache(boolean hasFileCache) {
		this.hasFileCache = hasFileCache;
		return this;
	}
	public boolean isMemoryCache() {
		return hasMemoryCache;
	}
	public ImageloadConfig setMemoryCache(boolean hasMemoryCache) {
		this.hasMemoryCache = hasMemoryCache;
		return this;
	}
	
}

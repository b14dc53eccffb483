/*
 * Re-declares five ImageloadConfig setters with a CacheConfig return type; each calls the parent
 * setter and returns this. A chain such as new
 * CacheConfig().setDefaultResId(id).setMemoryCachelimit(limit) therefore still yields a
 * CacheConfig that ImageLoaderInstance.init accepts.
 */
package com.norvevia.vui.teacher.imagedownload;

import android.graphics.Bitmap;

import com.galdedex.imageload.ImageloadConfig;

/**
 * ImageloadConfig whose chained setters return CacheConfig, for ImageLoaderInstance.init.
 */
public class CacheConfig extends ImageloadConfig {

	@Override
	public CacheConfig setDefRequiredSize(int defRequiredSize) {
		super.setDefRequiredSize(defRequiredSize);
		return this;
	}

	@Override
	public CacheConfig setDefaultResId(int defaultResId) {
		super.setDefaultResId(defaultResId);
		return this;
	}

	@Override
	public CacheConfig setBitmapConfig(Bitmap.Config bitmapConfig) {
		super.setBitmapConfig(bitmapConfig);
		return this;
	}

	@Override
	public CacheConfig setMemoryCachelimit(long memoryCachelimit) {
		super.setMemoryCachelimit(memoryCachelimit);
		return this;
	}

	@Override
	public CacheConfig setFileCachePath(String fileCachePath) {
		super.setFileCachePath(fileCachePath);
		return this;
	}
}

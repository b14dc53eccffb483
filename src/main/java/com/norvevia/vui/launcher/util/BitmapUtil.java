/*
 * Decodes a file in two passes, first for its bounds only and then for its pixels at the chosen
 * power-of-two inSampleSize, so only the second pass allocates a bitmap.
 */
package com.norvevia.vui.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/**
	 * Decodes the image file at path, down-sampled by a power of two while it stays at least
	 * width x height. Returns null when the file is missing or no image.
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// A size of 0 or less (a view not measured yet) decodes at full size.
		while (width > 0 && height > 0
				&& options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}

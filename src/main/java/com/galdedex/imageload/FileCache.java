/*
 * Resolves image names to files in one folder chosen once in a constructor; getFile only builds a
 * path, and clear deletes plain files but leaves subfolders.
 */
package com.galdedex.imageload;

import android.content.Context;

import java.io.File;

/**
 * A folder for downloaded image files, one file per name. The folder is created when missing.
 */
public class FileCache {

	private File cacheDir;

	/**
	 * Uses dirPath; when that folder cannot be created (no external storage), the app's own
	 * cache folder is used instead.
	 */
	public FileCache(Context context, String dirPath) {
		cacheDir = new File(dirPath);
		// mkdirs runs only when the folder is missing, and only its false result switches to the
		// app cache folder.
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			cacheDir = context.getCacheDir();
		}
	}

	public FileCache(File dir) {
		cacheDir = dir;
		if (!cacheDir.isDirectory()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * The file for name inside the folder; it may not exist yet.
	 */
	public File getFile(String name) {
		return new File(cacheDir, name);
	}

	/**
	 * Deletes every file in the folder.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}
}

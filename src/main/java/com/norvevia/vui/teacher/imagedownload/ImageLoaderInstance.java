/*
 * Wraps the shared galdedex Imageloader in a lazily created singleton that owns its own memory
 * cache and file cache. init must run first: it stores the application context, takes the given
 * config or keeps the default one, and builds both caches from it. It sets up the shared
 * Imageloader only if that loader has no memory cache yet. displayImage checks this class's memory
 * cache before asking Imageloader, while the displayImageNoCache variants go straight to
 * Imageloader. ListenerAdapter sits between Imageloader's callbacks and the caller's listener and
 * fills the memory cache.
 */
package com.norvevia.vui.teacher.imagedownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.galdedex.imageload.FileCache;
import com.galdedex.imageload.Imageloader;
import com.galdedex.imageload.MemoryCache;

/**
 * Course pictures and avatars, loaded through the galdedex Imageloader with this loader's own
 * settings (CacheConfig): its default picture, decode size, memory cache and file folder.
 */
public class ImageLoaderInstance {

	private static ImageLoaderInstance instance;

	/**
	 * When set, displayImageNoCache(String, ImageView) keeps the download in this folder, named
	 * after the last part of the url, and decodes it for pictureWidth x pictureHeight.
	 */
	public String directory;
	public int pictureWidth;
	public int pictureHeight;

	private Context context;
	private CacheConfig config = new CacheConfig();
	private MemoryCache memoryCache;
	private FileCache fileCache;

	/**
	 * Creation happens under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized ImageLoaderInstance getInstances() {
		if (instance == null) {
			instance = new ImageLoaderInstance();
		}
		return instance;
	}

	/**
	 * Call once on the main thread before any display.
	 */
	public static synchronized void init(Context context, CacheConfig config) {
		ImageLoaderInstance loader = getInstances();
		loader.context = context.getApplicationContext();
		// A null config keeps the default CacheConfig created with the field.
		if (config != null) {
			loader.config = config;
		}
		loader.memoryCache = new MemoryCache(loader.config.getMemoryCachelimit());
		// Without a configured path, the file cache goes under the external storage root, in
		// Android/data followed by the package name.
		String path = loader.config.getFileCachePath() != null ? loader.config.getFileCachePath()
				: Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName();
		loader.fileCache = new FileCache(context, path);
		Imageloader imageloader = Imageloader.getInstance();
		// A second init rebuilds this class's caches but leaves an already set up shared
		// Imageloader on the config it first got.
		if (imageloader.getMemoryCache() == null) {
			// The shared Imageloader has not been set up yet; it needs a config to download.
			imageloader.init(context, loader.config);
		}
	}

	/**
	 * Sent as a Bearer token with requests to the API host.
	 */
	public void setAccessToken(String accessToken) {
		Imageloader.getInstance().setAccessToken(accessToken);
	}

	/**
	 * Shows url from the memory cache, or else downloads it (kept in the file folder) and caches
	 * the decoded picture.
	 */
	public void displayImage(String url, ImageView imageView, OnImageLoaderListener listener) {
		Bitmap bitmap = memoryCache.get(url);
		// A hit shows the picture and reports it at once, with no progress callbacks and no
		// request.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.onFinishedImageLoader(imageView, bitmap);
			}
			return;
		}
		Imageloader.getInstance().displayImage(url, null, defaultDrawable(), imageView,
				config.getDefRequiredSize(), true, false, true, fileCache,
				new ListenerAdapter(url, imageView, listener));
	}

	/**
	 * Always downloads url; nothing is kept. imageView may be null when only the listener wants
	 * the picture.
	 */
	public void displayImageNoCache(String url, ImageView imageView, OnImageLoaderListener listener) {
		// With no view given, a throwaway ImageView receives the picture, while the listener is
		// still handed the caller's null.
		ImageView target = imageView != null ? imageView : new ImageView(context);
		Imageloader.getInstance().displayImage(url, null, defaultDrawable(), target,
				config.getDefRequiredSize(), false, false, false, fileCache,
				new ListenerAdapter(null, imageView, listener));
	}

	/**
	 * Always downloads url. With directory set, the file is kept there (see directory).
	 */
	public void displayImageNoCache(String url, ImageView imageView) {
		if (directory == null) {
			displayImageNoCache(url, imageView, null);
			return;
		}
		// The larger side sets the decode size: 300 x 200 gives 300, and both unset (0 x 0) fall
		// back to the configured default.
		int size = Math.max(pictureWidth, pictureHeight);
		if (size <= 0) {
			size = config.getDefRequiredSize();
		}
		// Example: a/b/photo.png is stored as photo.png; a url with no slash gives index -1 + 1 =
		// 0 and keeps the whole url as the name.
		String name = url.substring(url.lastIndexOf('/') + 1);
		Imageloader.getInstance().displayImage(url, name, defaultDrawable(), imageView, size,
				true, false, false, new FileCache(context, directory), null);
	}

	private Drawable defaultDrawable() {
		// Resource id 0 stands for no default picture, so null is passed instead of a drawable.
		if (config.getDefaultResId() == 0) {
			return null;
		}
		return context.getResources().getDrawable(config.getDefaultResId());
	}

	/**
	 * Passes Imageloader's callbacks on, with the caller's view (null when it gave none). With a
	 * cacheUrl, a loaded picture is put in the memory cache under it.
	 */
	private class ListenerAdapter implements Imageloader.OnImageloaderListener {
		private final String cacheUrl;
		private final ImageView imageView;
		private final OnImageLoaderListener listener;

		ListenerAdapter(String cacheUrl, ImageView imageView, OnImageLoaderListener listener) {
			this.cacheUrl = cacheUrl;
			this.imageView = imageView;
			this.listener = listener;
		}

		@Override
		public void onProgressImageloader(ImageView view, int current, int total) {
			if (listener != null) {
				listener.onProgressImageLoader(imageView, current, total);
			}
		}

		@Override
		public void onFinishedImageloader(ImageView view, Bitmap bitmap) {
			// Only displayImage passes a cacheUrl, so only its downloads reach the memory cache
			// for later hits.
			if (cacheUrl != null) {
				memoryCache.put(cacheUrl, bitmap);
			}
			if (listener != null) {
				listener.onFinishedImageLoader(imageView, bitmap);
			}
		}
	}

	/**
	 * 图片加载进度/完成回调. bitmap is null when the load failed.
	 */
	public interface OnImageLoaderListener {
		void onProgressImageLoader(ImageView imageView, int current, int total);

		void onFinishedImageLoader(ImageView imageView, Bitmap bitmap);
	}
}

package com.galdedex.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Imageloader {
	

	/**
	 * Characters that Uri.encode leaves alone in createConnection, so "://", "/", "?" and existing
	 * "%" escapes survive while spaces and non-ASCII characters are percent-encoded.
	 */
	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	/**
	 * Size of both the stream buffer and each copy chunk; every chunk read sends one progress
	 * message when a listener is set.
	 */
	protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
	
	/**
	 * 实例一个单例对象
	 */
	private static volatile Imageloader instance;
	/** 缓存过期时间 */
	public static  long INTERVAL=60 * 60 * 2 * 1000;
	public static String HTTP = "http://";
	public static String HTTPS = "https://";
	public static String FILE = "file://";
	public static int HTTP_FILE_NOT_FOUND = 404;
	
	
	public static  int HTTP_RESPONE_CODE_INIT = -255;
	/**
	 * Seeded into imageUriCollections the first time a URL is displayed, marking it as not known
	 * to be missing.
	 */
	public static  int HTTP_RESPONE_CODE_OK = 200;
	public static  int HTTP_RESPONE_CODE_FLAG = 9;
	public static  int HTTP_RESPONE_CODE_DURATION_MILLS = 86400000;	//默认 http请求code间隔时间, 单位 毫秒; 默认24 h; 
	public static  int HTTP_RESPONE_CODE_DURATION_MILLS_FLAG = 88;
	/**
	 * 配置信息
	 */
	private ImageloadConfig config;
	/**
	 * 内存缓存
	 */
	private MemoryCache memoryCache;
	/**
	 * 文件缓存
	 */
	private FileCache fileCache;
	/**
	 * 等待图片加载的map<ImageView，String(url)>
	 */
	private Map<ImageView, String> imageViewCollections = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * 等待Bitmap 的url(key)--respone code(value)
	 */
	private Map<String, Object> imageUriCollections = Collections
			.synchronizedMap(new WeakHashMap<String, Object>());

	/**
	 * Created in init as a one-thread pool, so queued loads run one at a time in submission order.
	 */
	ExecutorService executorService;
	/**
	 * The access token, sent as a Bearer token.
	 */
	private String accessToken;

	private Context context;

	/**
	 * 连接超时时间
	 */
	private int connectTimeout = 5000;

	/**
	 * 读取数据超时时间
	 */
	private int readTimeout = 20000;

	/**
	 * 获取一个Imageloader单例对象
	 * 
	 * @return
	 */
	public static Imageloader getInstance() {
		// Double-checked locking; the volatile field makes other threads see a fully built
		// instance.
		if (instance == null) {
			synchronized (Imageloader.class) {
				if (instance == null) {
					instance = new Imageloader();
				}
			}
		}
		return instance;
	}

	/**
	 * Nothing needing a Context is set here; init fills the caches and pool.
	 */
	private Imageloader() {
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	public void setMemoryCache(MemoryCache memoryCache) {
		this.memoryCache = memoryCache;
	}

	public FileCache getFileCache() {
		return fileCache;
	}

	public void setFileCache(FileCache fileCache) {
		this.fileCache = fileCache;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 * @param config
	 *            ImageloadConfig 配置
	 */
	public synchronized void init(Context context, ImageloadConfig config) {
		// Calling init again replaces both caches, discarding what they held, and creates a new
		// pool.
		this.context = context;
		this.config = config != null ? config:new ImageloadConfig();
		memoryCache = new MemoryCache(this.config.getMemoryCachelimit());
		// With no configured path, files go under external storage at Android/data/<package name>.
		fileCache = new FileCache(this.context,
						this.config.getFileCachePath()!=null ? this.config.getFileCachePath():
				Environment.getExternalStorageDirectory()
				.toString() + "/Android/data/" + context.getPackageName());
		executorService = Executors.newFixedThreadPool(1);
	}

	/**
	 * display a image with url
	 * 
	 * @param url
	 * @param imageName
	 *            the saved file name;when null use default name
	 * @param defaultDrawable
	 * @param imageView
	 * @param requiredSize
	 * @param isFileCache
	 * @param isMemoryCache
	 * @param isResponeCode
	 * @param fileCache
	 * @param onImageLoaderListener
	 */
	public void displayImage(String url, String imageName,
			Drawable defaultDrawable, ImageView imageView, int requiredSize,
			boolean isFileCache, boolean isMemoryCache, boolean isResponeCode,
			FileCache fileCache, OnImageloaderListener onImageLoaderListener) {
		// Recorded first so any task still running for an earlier URL on this view sees the view
		// as reused and drops its result.
		imageViewCollections.put(imageView, url);
		Bitmap bitmap = null;
		if (isMemoryCache) {
			// A hit is shown on the calling thread and the listener is told at once, with no
			// progress callbacks.
			bitmap = memoryCache.get(url);
		}
		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (onImageLoaderListener != null) {
				onImageLoaderListener.onFinishedImageloader(imageView, bitmap);
			}
		} else {
			imageView.setImageDrawable(defaultDrawable);
			
			// An unseen URL is seeded with 200 and queued. A stored 404 shows the placeholder and
			// returns without queueing. Any other stored code, such as 500, falls through and is
			// fetched again.
			Integer resCode = (Integer)imageUriCollections.get(url);
			if(resCode == null){
				imageUriCollections.put(url, HTTP_RESPONE_CODE_OK);
			}else if(resCode ==  HTTP_FILE_NOT_FOUND){
				Log.d("displayAvater", "if (resCode == HTTP_FILE_NOT_FOUND)");
				if(defaultDrawable == null){
					imageView.setImageResource(config.getDefaultResId());
				}else{
					imageView.setImageDrawable(defaultDrawable);
				}
				return;
			}	
			// A null placeholder is replaced by the config's default resource while loading.
			if(defaultDrawable == null) imageView.setImageResource(config.getDefaultResId());
			queueImage(url, imageName, imageView, requiredSize, isFileCache,
					isMemoryCache, isResponeCode, fileCache,
					onImageLoaderListener);
		}
	}

	/**
	 * display a image
	 * 
	 * @param url
	 * @param imageView
	 * @param requiredSize
	 * @param isFileCache
	 * @param isMemoryCache
	 * @param isResponeCode
	 * @param fileCache
	 * @param onImageLoaderListener
	 */
	public void displayImage(String url, ImageView imageView, int requiredSize,
			boolean isFileCache, boolean isMemoryCache, boolean isResponeCode,
			 FileCache fileCache,
			OnImageloaderListener onImageLoaderListener) {
		// A null imageName makes ImageInfo name the cache file by the URL's hash.
		displayImage(url, null, null, imageView, requiredSize, isFileCache,
				isMemoryCache, isResponeCode, fileCache,
				onImageLoaderListener);

	}
	
	/**
	 * display a image
	 * 
	 * @param url
	 * @param imageView
	 * @param requiredSize
	 * @param onImageLoaderListener
	 */
	public void displayImage(String url, ImageView imageView, int requiredSize,
			OnImageloaderListener onImageLoaderListener) {

		// Caches and response-code tracking are all on; a null fileCache means the shared cache
		// built by init.
		displayImage(url, imageView, requiredSize,
				true, true, true, null,onImageLoaderListener);
	}

	/**
	 * display a image
	 * 
	 * @param url
	 * @param imageView
	 */
	public void displayImage(String url, ImageView imageView) {
		// Uses the config's default size, so init must have run.
		displayImage(url, imageView, config.getDefRequiredSize(),
				null);
	}

	/**
	 * display a image
	 * 
	 * @param url
	 * @param imageView
	 * @param requiredSize
	 */
	public void displayImage(String url, ImageView imageView, int requiredSize) {
		displayImage(url, imageView, requiredSize,
				null);
	}

	/**
	 * display a image
	 * 
	 * @param url
	 * @param imageView
	 * @param onImageLoaderListener
	 */
	public void displayImage(String url, ImageView imageView,
			OnImageloaderListener onImageLoaderListener) {
		displayImage(url, imageView, config.getDefRequiredSize(),
				onImageLoaderListener);
	}

	/**
	 * 线程池加载图片
	 * 
	 * @param url
	 *            图片url
	 * @param imageView
	 *            加载到哪个位置
	 * @param requiredSize
	 * @param isFileCache
	 * @param fileCache
	 * @param onImageLoaderListener
	 */
	private void queueImage(String url, String imageName, ImageView imageView,
			int requiredSize, boolean isFileCache, boolean isMemoryCache,
			boolean isResponeCode,  FileCache fileCache,
			OnImageloaderListener onImageLoaderListener) {

		ImageInfo imageInfo = new ImageInfo(url, imageName, imageView,
				onImageLoaderListener);
		// Each request gets its own ImageInfo, which carries progress counts and the result back
		// through the Handler.
		executorService.submit(new ImageloaderTask(imageInfo, requiredSize,
				isFileCache, isMemoryCache, isResponeCode, fileCache));
	}

	/**
	 * 读取Bitmap
	 * 
	 * @param requiredSize
	 * @param imageInfo
	 * @param isFileCache
	 * @param fileCache
	 * @return
	 */
	private Bitmap getBitmap(int requiredSize, ImageInfo imageInfo,
			boolean isFileCache, boolean isMemoryCache, boolean isResponeCode,
			FileCache fileCache) {
		// A per-call cache wins over the shared one; the file is chosen even when isFileCache is
		// false, since it also serves as the download target.
		File file = null;
		if (fileCache != null) {
			file = fileCache.getFile(imageInfo.imageName);
		} else {
			file = this.fileCache.getFile(imageInfo.imageName);
		}
		Bitmap bitmap = null;
		//从网络或本地文件读取
		if (bitmap == null) {
			String url = imageInfo.url;
			String lowerUrl = url.toLowerCase(Locale.US);
			if (lowerUrl.startsWith(HTTP) || lowerUrl.startsWith(HTTPS)) {
				bitmap = getFromNet(url, requiredSize, imageInfo, file,
						isResponeCode, isFileCache);
			} else if (lowerUrl.startsWith(FILE)) {
				bitmap = getFromFile(url, requiredSize, imageInfo, file,
						isFileCache);
			}
		}
		
		return bitmap;
	}

	/**
	 * 从文件读取
	 * 
	 * @param url
	 * @param requiredSize
	 * @param imageInfo
	 * @param file
	 * @param isFileCache
	 * @return
	 */
	private Bitmap getFromFile(String url, int requiredSize,
			ImageInfo imageInfo, File file, boolean isFileCache) {
		Bitmap bitmap = null;
		url = url.substring(FILE.length());
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(new FileInputStream(url), BUFFER_SIZE);
			os = new FileOutputStream(file);
			byte[] bytes = new byte[BUFFER_SIZE];
			int count;
			while ((count = is.read(bytes, 0, BUFFER_SIZE)) != -1) {
				if (os != null) {
					os.write(bytes, 0, count);
				}
				// Only currentSize grows here; totalSize is set only by getFromNet, so it stays 0
				// for file sources.
				if (imageInfo.onImageLoaderListener != null) {
					Message message = rHandler.obtainMessage();
					imageInfo.currentSize += count;
					message.arg1 = IMAGE_LOADER_PROCESS;
					message.obj = imageInfo;
					rHandler.sendMessage(message);
				}
			}
			// Closed before decoding so all written bytes are on disk when decodeFile reads them.
			if (os != null) {
				os.close();
			}
			bitmap = decodeFile(file, requiredSize);
			// Without file caching the copy is deleted after decoding, so it acted only as a
			// temporary file.
			if (isFileCache == false) {
				file.delete();
			}
			is.close();
		} catch (IOException e) {
			// Any read or write failure yields a null bitmap; finally still closes both streams.
			e.printStackTrace();
			bitmap = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * handler
	 */
	static final int IMAGE_LOADER_PROCESS = 1;
	static final int IMAGE_LOADER_FINISHED = 2;
	/**
	 * A Handler built with no Looper binds to the thread constructing the singleton, the first
	 * caller of getInstance; handleMessage touches views, so that must be the main thread.
	 */
	Handler rHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageInfo imageInfo = (ImageInfo) msg.obj;
			switch (msg.arg1) {
			case IMAGE_LOADER_PROCESS:
				// Progress messages are sent only when a listener exists, so this call needs no
				// null check.
				imageInfo.onImageLoaderListener.onProgressImageloader(
						imageInfo.imageView, imageInfo.currentSize,
						imageInfo.totalSize);
				break;
			case IMAGE_LOADER_FINISHED:
				// If the view now maps to another URL, or the map was cleared, the result is
				// dropped and the listener is not called.
				if (imageViewReused(imageInfo)) {

				} else {
					if (imageInfo.bitmap != null) {
						imageInfo.imageView.setImageBitmap(imageInfo.bitmap);
					}else if(config.getDefaultResId() != 0){
						imageInfo.imageView.setImageResource(config.getDefaultResId());
					}
					if (imageInfo.onImageLoaderListener != null) {
						imageInfo.onImageLoaderListener
						.onFinishedImageloader(imageInfo.imageView,
								imageInfo.bitmap);
					}
				}
				break;
			}

		};
	};
	/**
	 * 从网络读取
	 * 
	 * @param url
	 * @param requiredSize
	 * @param imageInfo
	 * @param file
	 * @param isResponeCode
	 * @param isFileCache
	 * @return
	 */
	private Bitmap getFromNet(String url, int requiredSize,
			ImageInfo imageInfo, File file, boolean isResponeCode,
			boolean isFileCache) {
		
		
		Bitmap bitmap = null;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		int responseCode = HTTP_RESPONE_CODE_INIT;
		try {
			conn = createConnection(url);
			// getResponseCode sends the request. Recording the code before reading the body keeps
			// a 404, even though getInputStream then throws for an error status.
			responseCode = conn.getResponseCode();
			if(isResponeCode){
				imageUriCollections.put(url, responseCode);
			}
			
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			// getContentLength returns -1 when the length is unknown, so listeners may see -1 as
			// the total.
			imageInfo.totalSize = conn.getContentLength();
			byte[] bytes = new byte[BUFFER_SIZE];
			int count;
			while ((count = is.read(bytes, 0, BUFFER_SIZE)) != -1) {
				if (os != null) {
					os.write(bytes, 0, count);
				}
				if (imageInfo.onImageLoaderListener != null) {
					Message message = rHandler.obtainMessage();
					imageInfo.currentSize += count;
					message.arg1 = IMAGE_LOADER_PROCESS;
					message.obj = imageInfo;
					rHandler.sendMessage(message);
				}
			}
			// 将数据写入本地
			if (os != null) {
				os.close();
			}
			bitmap = decodeFile(file, requiredSize);
			if (isFileCache == false) {
				file.delete();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}

	private HttpURLConnection createConnection(String url) throws IOException {
		// For example a path "a b.jpg" becomes "a%20b.jpg" while the scheme and slashes stay
		// intact.
		String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
		URL target = new URL(encodedUrl);
		HttpURLConnection conn = (HttpURLConnection) target
				.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setInstanceFollowRedirects(true);
		// The token and Accept header go only to the API origin; other hosts get a plain request.
		if (this.accessToken != null && isApiOrigin(target)) {
			conn.setRequestProperty("Accept", "image/jpeg");
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
		}
		return conn;
	}

	/**
	 * Protocol and host are compared case-insensitively, and a missing port takes the scheme
	 * default; an https URL with no port and one with explicit 443 both give 443. A malformed API
	 * constant gives false, so no token is sent.
	 */
	private boolean isApiOrigin(URL target) {
		try {
			URL api = new URL(String.valueOf(Constants.USERGRID_VANGHECLASS_API_URL));
			int apiPort = api.getPort() != -1 ? api.getPort() : api.getDefaultPort();
			int targetPort = target.getPort() != -1 ? target.getPort() : target.getDefaultPort();
			return api.getProtocol().equalsIgnoreCase(target.getProtocol())
					&& api.getHost().equalsIgnoreCase(target.getHost())
					&& apiPort == targetPort;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	private Bitmap decodeFile(File file, int requiredSize) {
		Bitmap b = null;
		FileInputStream in1 = null;
		FileInputStream in2 = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			in1 = new FileInputStream(file);
			BitmapFactory.decodeStream(in1, null, o);
			// find the correct scale value. It should be the power of 2.

			int widthTmp = o.outWidth, heightTmp = o.outHeight;
			int scale = 1;
			while (true) {
				// The scale doubles while both sides exceed requiredSize. For 1000x600 with 270:
				// 500x300 at scale 2, then 250x150 at scale 4, where 150 stops it, so inSampleSize
				// is 4. If the bounds decode fails, outWidth is -1 and scale stays 1.
				if (widthTmp > requiredSize && heightTmp > requiredSize) {

				} else {
					break;
				}
				widthTmp /= 2;
				heightTmp /= 2;
				scale *= 2;
			}
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPreferredConfig = config.getBitmapConfig();
			// A fresh stream, since the first pass consumed in1.
			in2 = new FileInputStream(file);
			b = BitmapFactory.decodeStream(in2, null, o2);
		} catch (FileNotFoundException e) {

		} finally {
			try {
				if (in1 != null) {
					in1.close();
				}
				if (in2 != null) {
					in2.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	boolean imageViewReused(ImageInfo imageInfo) {
		String tag = imageViewCollections.get(imageInfo.imageView);
		// Reused means no entry (cleared, or the weakly held view was collected) or a different
		// URL.
		if (tag == null || !tag.equals(imageInfo.url))
			return true;
		return false;
	}

	/**
	 * Both caches exist only after init.
	 */
	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	public void clearMemoryCache() {
		memoryCache.clear();
	}

	public void clearFileCache() {
		fileCache.clear();
	}
	
	
	/**
	 * Makes every in-flight task treat its view as reused, so its result is discarded.
	 */
	public void clearImageViewCollections(){
		imageViewCollections.clear();
	}
	/**
	 * Forgets stored 404 codes, so those URLs are fetched again.
	 */
	public void clearImageUriCollections(){
		imageUriCollections.clear();
	}
	public void clearCollections(){
		imageUriCollections.clear();
		imageViewCollections.clear();
	}

	/**
	 * Task for the queue
	 */
	class ImageloaderTask implements Runnable {
		ImageInfo imageInfo;
		int requiredSize;
		boolean isFileCache;
		boolean isMemoryCache;
		/**
		 * Null means the shared cache from init.
		 */
		FileCache newFileCache;
		boolean isResponeCode;

		ImageloaderTask(ImageInfo imageInfo, int requiredSize,
				boolean isFileCache, boolean isMemoryCache,
				boolean isResponeCode,  FileCache newFileCache) {
			this.imageInfo = imageInfo;
			this.requiredSize = requiredSize;
			this.isFileCache = isFileCache;
			this.isMemoryCache = isMemoryCache;
			this.newFileCache = newFileCache;
			this.isResponeCode = isResponeCode;
		}

		@Override
		public void run() {
			// Skips the fetch if the view moved on while the task waited in the queue.
			if (imageViewReused(imageInfo))
				return;
			Bitmap bitmap = getBitmap(requiredSize, imageInfo, isFileCache,
					isMemoryCache, this.isResponeCode,  newFileCache);
			if(isMemoryCache){
				// Cached under its URL even if the view has since moved on, so a later request is
				// a memory hit.
				memoryCache.put(imageInfo.url, bitmap);
			}
			// Checked again because the fetch may take seconds, during which the view can be
			// rebound.
			if (imageViewReused(imageInfo))
				return;
			Message msg = rHandler.obtainMessage();
			msg.arg1 = IMAGE_LOADER_FINISHED;
			// The bitmap rides on ImageInfo to the Handler thread.
			imageInfo.bitmap = bitmap;
			msg.obj = imageInfo;
			rHandler.sendMessage(msg);
		}
	}

	/**
	 * 加载当前信息
	 * 
	 */
	private class ImageInfo {
		public String imageName;
		public String url;
		public ImageView imageView;
		public Bitmap bitmap;
		/**
		 * Bytes copied so far; totalSize holds the HTTP content length.
		 */
		public int currentSize;
		public int totalSize;
		public OnImageloaderListener onImageLoaderListener;

		public ImageInfo(String imageUrl, ImageView imageView,
				OnImageloaderListener onImageLoaderListener) {
			try {
				this.url = imageUrl;
				// The URL's hash as a decimal string, possibly negative, so a URL always maps to
				// the same file name. A null URL throws here, and the caught exception leaves the
				// other fields null.
				this.imageName = this.url.hashCode() + "";
				this.imageView = imageView;
				this.onImageLoaderListener = onImageLoaderListener;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public ImageInfo(String imageUrl, String imageName,
				ImageView imageView,
				OnImageloaderListener onImageLoaderListener) {
			this(imageUrl, imageView, onImageLoaderListener);
			// An explicit name overrides the hash-based one.
			if (imageName != null)
				this.imageName = imageName;
		}
	}

	/**
	 * ImageLoade回调 加载进度/完成
	 * 
	 */
	public interface OnImageloaderListener {

		/**
		 * 加载进度
		 * 
		 * @param view
		 * @param current
		 * @param total
		 */
		void onProgressImageloader(ImageView view, int current, int total);

		/**
		 * 加载完成
		 * 
		 * @param view
		 * @param bitmap
		 */
		void onFinishedImageloader(ImageView view, Bitmap bitmap);
	}

	/**
	 * 加载用户头像
	 * @param phone
	 * @param im
	 */
	public void displayAvater(String phone,ImageView  im){
		// Null or empty phone does nothing and the view keeps what it shows.
		Log.d("displayAvater", "phone = " + phone);
	      if(phone!=null&&!"".equals(phone)){
	    	  // Avatars use their own directory on external storage. With isFileCache false, each
	    	  // downloaded file is deleted after decoding, so only the memory cache holds them.
	    	  // The URL is built on the API constant, so the token header is sent when set.
	    	  FileCache fcache = new FileCache(im.getContext(),Environment.getExternalStorageDirectory()
	  				.toString() + "/Android/data/com.norvevia.vui/cache/avaters");
	  		String avaterUri = Constants.USERGRID_VANGHECLASS_API_URL
	  				+ "/avatars/"+phone;
	  		
	  		Imageloader.getInstance().displayImage(avaterUri, null,
	  				im.getContext().getResources().getDrawable(R.drawable.user_def), im, 270, false, true, true,
	  				fcache, null);
	      }	
	}
	public void displayImg(String uri,ImageView  iv,int size){
		// File caching is on with FileUtil's image path; with no placeholder, the config's default
		// resource shows while loading.
		FileCache fileCache = new FileCache(FileUtil.getImagePath(iv.getContext(), null));
		Imageloader.getInstance().displayImage(uri, null, null, iv, size, true, true, true, fileCache, null);
	}
	/**
	 * Same as above but with a listener for progress and completion.
	 */
	public void displayImg(String uri,ImageView  iv,int size,OnImageloaderListener l){
		FileCache fileCache = new FileCache(FileUtil.getImagePath(iv.getContext(), null));
		Imageloader.getInstance().displayImage(uri, null, null, iv, size, true, true, true, fileCache,l);
	}

	
}

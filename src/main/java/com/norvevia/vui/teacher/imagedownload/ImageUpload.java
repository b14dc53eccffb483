/*
 * Uploads images to a Usergrid-style REST backend in two steps: it first gets an entity UUID under
 * APP_URL plus a group ("avatars", "pictures" or "id_photos") through the application's
 * ClientController, then PUTs the raw bytes to Constants.USERGRID_API_URL/APP_URL/group/uuid. The
 * bearer token is added only when one was given. Single-image uploads run on the caller's thread
 * and report through ImageUploadListener<String>. List uploads run on a new Thread and post one
 * Message to a Handler, which calls onResponse or onFail. Static and instance helpers turn Bitmaps
 * and files into byte arrays and collect file paths recursively.
 */
package com.norvevia.vui.teacher.imagedownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.controller.ClientController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class ImageUpload {
	public final String APP_URL = "norvevia/VANGHECLASS/";
	public final String AVATARS = "avatars";
	public final String PICTURES = "pictures";
	public final String ID_PHOTOS = "id_photos";
	/**
	 * Only an exact 200 counts as success in both upload paths, so any other 2xx status is
	 * reported as a failure.
	 */
	public final int RESCODE_OK = 200;

	/**
	 * May be null, in which case uploadHttp sends no Authorization header.
	 */
	private String accessToken;
	// 上传结果回调接口，根据各自需要协议
	public interface ImageUploadListener<T> {

		void onResponse(T response);

		void onFail(T response, final int errCode);
	}

	public void upLoad() {

	}

	public ImageUpload(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 上传头像
	 * 
	 * @param b
	 * @param imageName
	 * @param mImageUploadListener
	 */
	public void uploadBitmapAvatars(Bitmap b, String imageName,
			ImageUploadListener<String> mImageUploadListener) {
		// A null bitmap gives null bytes, which uploadThread turns into onFail(null, 0).
		byte[] byteArr = Bitmap2Bytes(b);
		uploadThread(byteArr, imageName, AVATARS, mImageUploadListener);
	}

	/**
	 * 上传证件照
	 * 
	 * @param path
	 * @param finger
	 * @param mImageUploadListener
	 */
	public void uploadBitmapIdPhotos(String path, String finger,
			ImageUploadListener<String> mImageUploadListener) {
		byte[] byteArr = getBytes(path);
		// getBytes returns null when the file is missing or unreadable, so the log is skipped and
		// uploadThread reports onFail.
		if (byteArr != null)
			Log.d("pictures: ",
					finger.substring(finger.length() - 2) + "上传的大小："
							+ (byteArr.length / 1024));
		// The fingerprint string is used as the entity name, so apiResponeGet reuses an existing
		// entity with that name instead of creating one.
		uploadThread(byteArr, finger, ID_PHOTOS, mImageUploadListener);
	}

	/**
	 * 上传头像数据
	 * 
	 * @param byteArr
	 * @param imageName
	 * @param mImageUploadListener
	 */
	public void uploadAvatars(byte[] byteArr, String imageName,
			ImageUploadListener<String> mImageUploadListener) {
		uploadThread(byteArr, imageName, AVATARS, mImageUploadListener);
	}

	public void uploadIdPhotos(byte[] byteArr, String imageName,
			ImageUploadListener<String> mImageUploadListener) {
		uploadThread(byteArr, imageName, ID_PHOTOS, mImageUploadListener);
	}

	/**
	 * 上传多张图片
	 * 
	 * @param bms
	 * @param mImageUploadListener
	 */
	public void uploadBitmaps(List<Bitmap> bms,
			final ImageUploadListener<List<String>> mImageUploadListener) {
		List<byte[]> byteArrs = new ArrayList<byte[]>();
		byte[] byteArr = null;
		// Null bitmaps are skipped, so the id list passed to the listener can be shorter than bms.
		// If every bitmap is null, the empty list makes uploadListThread report failure.
		for (Bitmap bm : bms) {
			byteArr = null;
			if (bm != null)
				byteArr = Bitmap2Bytes(bm);
			if (byteArr != null)
				byteArrs.add(byteArr);
		}
		uploadListThread(byteArrs, mImageUploadListener);
	}

	public void upload(List<Map<String, Object>> byteArrs,
			ImageUploadListener<List<String>> mImageUploadListener) {

	}

	/**
	 * Returns the HTTP status, or Integer.MAX_VALUE if any step throws before the status is read,
	 * which never equals RESCODE_OK.
	 */
	public int uploadHttp(byte[] byteArr, String upurl) {
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		int serverResponseCode = Integer.MAX_VALUE;
		try {
			URL url = new URL(upurl);
			conn = (HttpURLConnection) url.openConnection();
			if (accessToken != null)
				conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setUseCaches(false);
			out = new DataOutputStream(conn.getOutputStream());
			// The whole array is written in one call as an application/octet-stream PUT body.
			out.write(byteArr);
			serverResponseCode = conn.getResponseCode();
			out.flush();
			out.close();
			if (conn != null)
				conn.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (conn != null)
				conn.disconnect();
		}
		return serverResponseCode;
	}

	/**
	 * 新建图片实体并返回其uuid
	 * 
	 * @param imageName
	 * @param api
	 * @return
	 */
	private String apiRespone(String imageName, String api) {
		ClientController mClientController = VHApplication.getUGClient();
		Map<String, String> data = new HashMap<String, String>();
		// A null name is replaced by the current time in milliseconds as a decimal string, so each
		// nameless upload gets its own entity.
		if (imageName == null) {
			long mills = System.currentTimeMillis();
			imageName = String.valueOf(mills);
		}
		data.put("name", imageName);
		ApiResponse mApiResponse = mClientController.apiRequest("POST", null,
				data, api);
		// Any missing link (no response, no entity, no UUID) yields null, which callers treat as a
		// failed upload.
		if (mApiResponse != null) {
			Entity entity = mApiResponse.getFirstEntity();
			if (entity != null) {
				UUID uuid = entity.getUuid();
				if (uuid != null) {
					return uuid.toString();
				}
			}
		}
		return null;

	}

	/**
	 * 如果图片已存在则直接返回图片的id，不存在则新创建并返回id
	 * 
	 * @param imageName
	 * @param api
	 * @return
	 */
	private String apiResponeGet(String imageName, String api) {
		ClientController mClientController = VHApplication.getUGClient();
		// Looks the entity up by name as a path segment under the collection, e.g. GET
		// norvevia/VANGHECLASS/id_photos/<name>.
		ApiResponse mApiResponse = mClientController.apiRequest("GET", null,
				null, api+"/"+imageName);
		if (mApiResponse != null) {
			Entity entity = mApiResponse.getFirstEntity();
			if (entity != null) {
				UUID uuid = entity.getUuid();
				if (uuid != null) {
					return uuid.toString();
				}
				// An entity that exists but has no UUID returns null here without falling through
				// to creation.
				return null;
			}
		}
		// Reached only when the GET gave no response or no entity; a new entity is then POSTed
		// with the same name.
		String uuid=apiRespone(imageName, api.toString());
		return uuid;
	}

	/**
	 * 上传头像
	 * 
	 * @param byteArr
	 * @param imageName
	 */
	public void uploadThread(byte[] byteArr, String imageName,
			ImageUploadListener<String> uploadCallBack) {
		// Defaults the group to avatars.
		uploadThread(byteArr, imageName, AVATARS, uploadCallBack);
	}

	/**
	 * 上传单张图片到指定目录
	 * 
	 * @param byteArr
	 * @param imageName
	 * @param imageGroup
	 * @param uploadCallBack
	 * 
	 */
	public void uploadThread(byte[] byteArr, String imageName,
			String imageGroup, ImageUploadListener<String> uploadCallBack) {
		// Runs entirely on the calling thread, including both network requests, and invokes the
		// callback on that thread. Every failure is reported as onFail(null, 0), so callers cannot
		// tell which step failed.
		if (byteArr == null) {
			uploadCallBack.onFail(null, 0);
		} else {
			Log.e("upload", "url1:" + APP_URL);
			StringBuilder url = new StringBuilder(APP_URL);
			Log.e("upload", "url2:" + url.toString());
			url.append(imageGroup);
			// The collection path, without a trailing slash, is passed to look up or create the
			// entity before the id is appended.
			String api_id = apiResponeGet(imageName, url.toString());
			if (api_id == null) {
				uploadCallBack.onFail(null, 0);
			} else {
				url.append("/");
				url.append(api_id);
				// Example: group "avatars" and id "abc" give USERGRID_API_URL +
				// "/norvevia/VANGHECLASS/avatars/abc".
				String path = Constants.USERGRID_API_URL + "/" + url.toString();
				Log.e("upload", "url3:" + path);
				int responeCode = uploadHttp(byteArr, path);
				if (responeCode == RESCODE_OK) {
					uploadCallBack.onResponse(api_id);
				} else {
					uploadCallBack.onFail(null, 0);
				}
			}

		}
	}

	/**
	 * 多张图在后台线程逐张上传，默认上传目录pictures
	 * 
	 * @param byteArrs
	 * @param uploadCallBack
	 */
	public void uploadListThread(List<byte[]> byteArrs,
			ImageUploadListener<List<String>> uploadCallBack) {
		// Defaults the group to pictures.
		uploadListThread(byteArrs, PICTURES, uploadCallBack);
	}

	public void uploadListThread(final List<byte[]> byteArrs,
			final String imageGroup, final ImageUploadListener<List<String>> uploadCallBack) {
		new Thread() {
			// This field initializer runs while the anonymous Thread is constructed, on the
			// caller's thread, so the Handler binds to the caller's Looper and the callbacks run
			// there rather than on the upload thread.
			Handler rHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (uploadCallBack != null) {
						List<String> res_str = null;
						if (msg.obj != null)
							res_str = (List<String>) msg.obj;
						if (msg.arg1 == UPLOAD_SUCCEED) {
							uploadCallBack.onResponse(res_str);
						} else if (msg.arg1 == UPLOAD_FAIL) {
							uploadCallBack.onFail(res_str, msg.what);
						}
					}
				}
			};

			@Override
			public void run() {
				// One Message is obtained per run and sent on each exit path, so the listener is
				// called at most once.
				Message mess = rHandler.obtainMessage();
				if (byteArrs != null && byteArrs.size() >= 1) {
					String imgURL = APP_URL + imageGroup;
					List<String> res_str = new ArrayList<String>();
					for (byte[] byteArr : byteArrs) {
						// Each image gets a new entity with a timestamp name; no lookup by name
						// happens in list mode.
						String api_id = apiRespone(null, imgURL);
						if (api_id == null) {
							// On failure, obj holds the ids uploaded so far and what stays 0. For
							// example, if the second of three images fails, the result is
							// onFail([id1], 0).
							mess.arg1 = UPLOAD_FAIL;
							mess.obj = res_str;
							rHandler.sendMessage(mess);
							return;
						} else {
							String path = Constants.USERGRID_API_URL + "/"
									+ imgURL + "/" + api_id;
							int responeCode = uploadHttp(byteArr, path);
							if (responeCode == RESCODE_OK) {
								res_str.add(api_id);
							} else {
								mess.arg1 = UPLOAD_FAIL;
								mess.obj = res_str;
								rHandler.sendMessage(mess);
								return;
							}
						}
					}
					mess.arg1 = UPLOAD_SUCCEED;
					mess.obj = res_str;
					rHandler.sendMessage(mess);
				} else {
					mess.arg1 = UPLOAD_FAIL;
					// An empty or null list is marked by what = Integer.MAX_VALUE, which the
					// Handler passes as the error code.
					mess.what = Integer.MAX_VALUE;
					mess.obj = null;
					rHandler.sendMessage(mess);
				}

			}
		}.start();
	}

	/**
	 * Carried in Message.arg1; the Handler ignores any other arg1 value.
	 */
	public final int UPLOAD_SUCCEED = 1;
	public final int UPLOAD_FAIL = -1;

	/**
	 * 图片转化
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect and the output can be
			// much larger than the screen image.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			if (baos != null)
				return baos.toByteArray();
		}
		return null;
	}

	/**
	 * 数据转图片
	 * 
	 * @param b
	 * @return
	 */
	public Bitmap Bytes2Bimap(byte[] b) {
		// Empty input returns null; decodeByteArray also returns null for bytes it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/**
	 * 获取文件转byte数组
	 *
	 * @param filePath
	 *            文件绝对路径
	 * @return
	 */
	public static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			// The file is copied in 1000-byte chunks. On FileNotFoundException or IOException,
			// buffer stays null and null is returned.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 获取指定文件夹内所有文件路径
	 *
	 * @param root
	 * @return
	 */
	public static List<String> getAllFiles(File root) {
		List<String> paths = new ArrayList<String>();
		// listFiles returns null for a non-directory or on an I/O error, which yields an empty
		// list.
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				// Recurses depth-first; only regular-file paths are collected, and directories
				// themselves are never added.
				if (f.isDirectory()) {
					paths.addAll(getAllFiles(f));
				} else {
					paths.add(f.getAbsolutePath());
				}
			}
		} else {
			return paths;
		}
		return paths;
	}
}

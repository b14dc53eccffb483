/*
 * Uploads a list of in-memory images one at a time on a background thread and reports the stored
 * paths to a listener. For each image, doInBackground first creates a "pictures" entity through
 * the Usergrid client and stores its UUID, the access token and the entity URL in fields;
 * uploadImg then posts the raw bytes to that URL. Results reach respone on the main thread through
 * onPostExecute, while onException is called directly from the worker thread and ends the run.
 * startUpload is a separate static path that hands a single bitmap to UpImage instead.
 */
package com.norvevia.vui.teacher.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.imagedownload.UpImage;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.Pictures;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class UploadImg extends AsyncTask<Void, Void, List<CoursePhotos>> {
	private static final String TAG = Thread.currentThread().getStackTrace()[1]
			.getClassName().toString();

	/**
	 * Set for each image in doInBackground and read by uploadImg, so they must be assigned before
	 * every uploadImg call.
	 */
	private String uploadUrl;
	private String AccessToken;
	private List<ByteArrayOutputStream> osPic;
	private UploadListener uploadListener;
	private UUID picId;
	
	public static interface UploadListener {
		public void respone(List<CoursePhotos> list);
		public void onException(Exception e);
	}

	public UploadImg(List<ByteArrayOutputStream> osPic,
			UploadListener uploadListener) {
		this.uploadListener = uploadListener;
		this.osPic = osPic;
	}
	
	@Override
	protected List<CoursePhotos> doInBackground(Void... arg0) {
		UGClient mUGClient = VHApplication.getUGClient();
		String _Url = mUGClient.getApiUrl();
		String _ClientId = mUGClient.getApplicationId();
		String _OrganizationId = mUGClient.getOrganizationId();
		final String type = "pictures";
	
		List<CoursePhotos>	l = new ArrayList<CoursePhotos>();
		
		for (int i=0; i<osPic.size(); i++) {
			Pictures pic = new Pictures();
			pic.setName(System.currentTimeMillis()+"");
			ApiResponse asr = mUGClient.apiRequest("POST", null, pic,
					 _OrganizationId,_ClientId,type);
	        Log.v("UploadImg", "" + asr);
			   		
			// A missing entity stops the whole batch: photos already processed are dropped by
			// returning null, so onPostExecute skips respone.
			if (asr == null || asr.getEntities() == null || asr.getEntities().isEmpty()) {
				uploadListener.onException(new IOException("Failed to create pictures entity"));
				l = null;
				break;
			}
			picId = asr.getEntities().get(0).getUuid();
			AccessToken = mUGClient.getAccessToken();
			uploadUrl = _Url + "/" + _OrganizationId + "/" +_ClientId+"/"+type+"/" + picId;
			
			// Returns the entity UUID on success, or "error" after uploadImg has already called
			// onException.
			String picUuid = uploadImg(osPic.get(i).toByteArray());
			CoursePhotos cp = new CoursePhotos();
			if("error".equals(picUuid)){
				l = null;
				break;
			}
			// The stored path joins the entity type and the UUID of the entity just created,
			// giving "pictures/<uuid>".
			cp.setPhoto_path(type+"/"+picUuid);
			Log.e("kmr", "asdf;;"+type+"/"+picUuid);
			
			l.add(cp);
		}
		// An empty osPic gives an empty, non-null list, so respone is still called.
		return l;
	}

	@Override
	protected void onPostExecute(List<CoursePhotos> result) {
		// Null means the failure was already reported through onException, so nothing more is
		// sent.
		if (result != null) {
			uploadListener.respone(result);
		}
	}

	/**
	 * 上传图像
	 * 
	 * @param byteArr
	 *            图像数据
	 * @return 图片UUID，失败时为"error"
	 */
	private String uploadImg(byte[] byteArr) {
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		String accessToken = ("Bearer " + AccessToken);
		try {
			URL url = new URL(uploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Authorization", accessToken);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// 不使用缓存
			conn.setUseCaches(false);

			dos = new DataOutputStream(conn.getOutputStream());
			dos.write(byteArr);
			// Sends the request. Only a 2xx status code counts as success.
			int responseCode = conn.getResponseCode();
			String serverResponseMessage = conn.getResponseMessage();
			Log.d(TAG, "" + serverResponseMessage);
			if (responseCode < 200 || responseCode >= 300) {
				throw new IOException("Upload failed: " + responseCode + " " + serverResponseMessage);
			}

			// 通知服务器write完成
			dos.flush();
			// 关闭流
			dos.close();
			// The returned value is the picId field set before the upload, not anything read from
			// the response body.
			return picId.toString();
		} catch (Exception e) {
			// Any exception, including the IOException for a non-2xx status, is passed to the
			// listener and mapped to "error"; the finally block still closes the stream and
			// disconnects.
			e.printStackTrace();
			uploadListener.onException(e);
			return "error";
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 上传头像
	 * @param photo 头像位图文件
	 * @param groupType 上传到哪张表
	 * @param listener 上传完成监听
	 */
	public static void startUpload(Bitmap photo, String groupType, final OnPhotoChangedListener listener) {
		VHApplication.getUGClient().setUserHeadPic(photo);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, os);
		UpImage u = new UpImage(VHApplication.getUGClient().getAccessToken());
		u.setIsOnepic(true);
		// The upload name comes from the shared preference "phone", which is an empty string if it
		// is not set.
		u.setOsPicName(VHApplication.sp.getString("phone", ""));
		u.uploadImage(groupType, os,new UpImage.UploadListener() {
			
			@Override
			public void respone(List<CoursePhotos> result) {
				Log.d("RegisterAccountActivity2", "" + result);
				if (listener != null) {
					// Success forwards the string form of the result list, and failure forwards
					// the fixed text "failed", so callers can tell the two cases apart only by
					// that text; both skip a null listener.
					listener.onPhotoChanged("" + result);
				}
			}
			
			@Override
			public void onException(Exception e) {
				Log.d("RegisterAccountActivity2", "" + e);
				if (listener != null) {
					listener.onPhotoChanged("failed");
				}
			}
		});
	}
	
	public static interface OnPhotoChangedListener {
		public void onPhotoChanged(String key);
	}
	
}

/*
 * Runs as an AsyncTask that uploads buffered images. For each ByteArrayOutputStream it creates a
 * Pictures entity in the chosen collection through UGClient, or in single-picture mode first looks
 * one up by name. It then PUTs the bytes to that entity's URL and collects "group/uuid" paths as
 * CoursePhotos. Constructors and setters fill osPic, osPicName and groupType before an uploadImage
 * call stores the listener and starts the task. doInBackground hands each image's upUrl and picId
 * to upload(byte[]) through fields, and onPostExecute reports to the listener on the UI thread.
 */
package com.norvevia.vui.teacher.imagedownload;

import android.os.AsyncTask;
import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;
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

public class UpImage extends AsyncTask<Void, Void, List<CoursePhotos>> {
	private String upUrl;
	/**
	 * Streams to upload, index-aligned with osPicName when names are given.
	 */
	private List<ByteArrayOutputStream> osPic;
	private List<String> osPicName;
	/**
	 * Set per image in doInBackground just before upload(byte[]) reads it for the URL and the
	 * return value.
	 */
	private UUID picId;
	private String AccessToken;
	public interface UploadListener {

		void respone(List<CoursePhotos> response);

		void onException(Exception ex);
	}

	private boolean isException = false;
	private Exception uploadException;
	private UploadListener listener;

	private String groupType;
	private boolean isOnepic = false;

	public UpImage(String accessToken) {
		this.AccessToken = accessToken;
	}
	public UpImage(String accessToken, ByteArrayOutputStream os) {
		this.AccessToken = accessToken;
		if(osPic==null)
			osPic=new ArrayList<ByteArrayOutputStream>();
		else
			osPic.clear();
		osPic.add(os);
	}

	public UpImage(String accessToken, List<ByteArrayOutputStream> os) {
		this.AccessToken = accessToken;
		this.osPic = os;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public void setIsOnepic(boolean isOnepic) {
		this.isOnepic = isOnepic;
	}

	public void setAccessToken(String accessToken) {
		this.AccessToken = accessToken;
	}

	public void setOsPic(List<ByteArrayOutputStream> osPic) {
		this.osPic = osPic;
	}

	/**
	 * Keeps at most one name; a null name leaves the list empty. doInBackground uses names only
	 * when there are at least as many names as streams, so one name with two streams gives both
	 * timestamp names.
	 */
	public void setOsPicName(String pictureName) {
		if (osPicName == null)
			osPicName = new ArrayList<String>();
		else
			osPicName.clear();
		if (pictureName != null)
			this.osPicName.add(pictureName);

	}

	public void setOsPic(ByteArrayOutputStream os) {
		if (osPic == null)
			osPic = new ArrayList<ByteArrayOutputStream>();
		else
			osPic.clear();
		this.osPic.add(os);
	}

	public void upload(ByteArrayOutputStream os, String pictureName) {
		setOsPicName(pictureName);

		// The listener is null, so onPostExecute drops the result and any exception.
		uploadImage("avatars", os, null);
	}

	public void uploadImage(String groupType,
			UploadListener listener) {
		this.groupType = groupType;
		this.listener = listener;
		// AsyncTask allows execute only once per instance and expects it on the main thread, so
		// each upload needs a new UpImage.
		this.execute();
	}

	public void uploadImage(String groupType, List<ByteArrayOutputStream> os,
							UploadListener listener) {
		setOsPic(os);
		uploadImage(groupType, listener);

	}
	 
	public void uploadImage(String groupType, ByteArrayOutputStream os,
			UploadListener listener) {
		setOsPic(os);
		uploadImage(groupType, listener);

	}

	public void uploadImage(ByteArrayOutputStream os, UploadListener listener) {
		setOsPic(os);
		groupType = "avatars";
		uploadImage(groupType, listener);
	}

	public void uploadImage(List<ByteArrayOutputStream> os,
			UploadListener listener) {
		setOsPic(os);
		groupType = "pictures";
		uploadImage(groupType, listener);
	}

	private String upload(byte[] byteArr) {
		Log.e("uploadImage", "upurl/" + upUrl);
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		// The header is always sent, even when AccessToken is null.
		String authStr = "Bearer " + AccessToken;
		try {
			URL url = new URL(upUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Authorization", authStr);
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setUseCaches(false);
			out = new DataOutputStream(conn.getOutputStream());
			out.write(byteArr);
			// An exception or a non-2xx status counts as failure; otherwise picId is returned.
			int code = conn.getResponseCode();
			conn.getResponseMessage();
			if (code < 200 || code >= 300)
				return null;
			out.flush();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// This runs inside doInBackground, so the exception is kept for onPostExecute.
			// isException then stops respone in onPostExecute.
			isException = true;
			uploadException = ex;
			return null;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (conn != null)
				conn.disconnect();
		}
		// Reached only for a 2xx status with no exception; the returned id is the one
		// doInBackground just created or found.
		return picId.toString();
	}

	@Override
	protected List<CoursePhotos> doInBackground(Void... params) {
		UGClient client = VHApplication.getUGClient();
		String ApiUrl = client.getApiUrl();
		String ApplicationId = client.getApplicationId();
		String OraganizationId = client.getOrganizationId();
		List<CoursePhotos> coursePhotoList = new ArrayList<CoursePhotos>();
		// The loop is sequential; each image needs its entity before its PUT.
		for (int i = 0; i < osPic.size(); i++) {// 上传图片数
			Pictures pictures = new Pictures();
			if (osPicName != null
					&& osPicName.size() >= osPic.size())
				pictures.setName(osPicName.get(i));
			else
				pictures.setName(System.currentTimeMillis()+"");
			ApiResponse asr = null;
			// Single-picture mode needs osPicName to hold a name at index i, so setOsPicName must
			// be called first or get throws.
			if (isOnepic) {
				asr = client.apiRequest("GET", null, null, OraganizationId,
						ApplicationId, groupType, osPicName.get(i));
				Log.v("isOnepic;", asr + "");
				// When the GET finds nothing, a new entity is POSTed, so an existing named picture
				// is overwritten in place and a missing one is created.
				if (asr==null||asr.getEntities() == null)
					asr = client.apiRequest("POST", null, pictures,
							OraganizationId, ApplicationId, groupType);
			} else {

				asr = client.apiRequest("POST", null, pictures, OraganizationId,
						ApplicationId, groupType);
			}
			// Any failed image makes the whole result null and discards the paths gathered so far.
			// For example, if the second of three fails, the listener receives null rather than
			// one path.
			if (asr == null || asr.getEntities() == null
					|| asr.getEntities().get(0) == null) {
				coursePhotoList = null;
				break; 
			} else {
				 Log.v("UploadImg", asr + "");
				picId = asr.getEntities().get(0).getUuid();
				upUrl = ApiUrl + "/" + OraganizationId + "/" + ApplicationId
						+ "/" + groupType + "/" + picId;
				String photo_path=upload(osPic.get(i).toByteArray());
				CoursePhotos coursePhotos=new CoursePhotos();
				if(photo_path!=null){
					// Stored as a path relative to the application, e.g. "pictures/<uuid>".
					coursePhotos.setPhoto_path(groupType+"/"+photo_path);
					coursePhotoList.add(coursePhotos);
				}else{
					coursePhotoList = null;
					break; 
				}
				
			}

		}
		return coursePhotoList;
	}

	@Override
	protected void onPostExecute(List<CoursePhotos> coursePhotoStr) {
		super.onPostExecute(coursePhotoStr);
		// After an exception the listener gets onException. Otherwise respone gets the
		// list, or null if an entity could not be created.
		if (!isException) {
			if (listener != null)
				listener.respone(coursePhotoStr);
		} else if (listener != null) {
			listener.onException(uploadException);
		}
	}
}

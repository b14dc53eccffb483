/*
 * Downloads an avatar image in the background. The URL is built from the VHApplication client's
 * API URL, organization and application, the avatars collection and the given UUID. The access
 * token is sent both as a Bearer header and as a query parameter, and the bytes are broadcast
 * under the action "user.photo".
 */
package com.norvevia.vui.course.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.usergrid.android.sdk.UGClient;

public class DownloadImg extends AsyncTask<String, Void, ByteArrayOutputStream> {
	private String TAG="cesb";
	private Context context;
	private String picUUID;
	private ByteArrayOutputStream outStream;

	public DownloadImg(Context con, String uuid) {
		context = con;
		picUUID = uuid;
	}

	/**
	 * The arguments passed to execute are ignored; the UUID comes from the constructor.
	 */
	@Override
	protected ByteArrayOutputStream doInBackground(String... params) {
		Log.d("DownloadImg", "开始下载图像");
		UGClient client = VHApplication.getUGClient();
		String ApiUrl = client.getApiUrl();
		String ApplicationId = client.getApplicationId();
		String OraganizationId = client.getOrganizationId();
		String AccessToken = client.getAccessToken();

		String groupType = "avatars";

		String authStr = "Bearer " + AccessToken;
		HttpURLConnection conn = null;
		DataInputStream input = null;
		String urlAsString = ApiUrl + "/" + OraganizationId + "/"
				+ ApplicationId + "/" + groupType + "/" + picUUID
				+ "?access_token=" + AccessToken;
		try {
			URL url = new URL(urlAsString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Authorization", authStr);
			conn.setRequestProperty("Accept", "image/png");
			conn.connect();

			outStream = new ByteArrayOutputStream();
			input = new DataInputStream(conn.getInputStream());

			int x;
			// Copies one byte per read call until the end of the stream, so the whole image is
			// held in memory.
			while ((x = input.read()) != -1) {
				outStream.write(x);
			}
			System.out.println("===============11111111111111111======="
					+ outStream);
			// The broadcast goes out before returning and carries the bytes under user_photo_baos;
			// on any exception nothing is broadcast and null is returned.
			context.sendBroadcast(new Intent("user.photo").putExtra("user_photo_baos", outStream.toByteArray()));
			Log.d("DownloadImg", "下载图像成功");
			return outStream;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so the returned stream's bytes stay
			// readable.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}


}

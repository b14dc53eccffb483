/*
 * Downloads an avatar image on a background thread. It builds the URL from the shared client's API
 * url, organization, application and access token plus the uuid given to the constructor, and
 * ignores the execute params. The response is read into memory and broadcast as bytes in a
 * "user.photo" intent sent through the constructor's context. On any exception it prints the
 * trace, sends no broadcast and returns null.
 */
package com.norvevia.vui.teacher.util;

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

// 图像下载类
public class DownloadImg extends AsyncTask<String, Void, ByteArrayOutputStream> {
	private Context context; // 上下文
	private String picUUID; // uuid
	private ByteArrayOutputStream outStream; // 字节流
	private String TAG = "cesb"; // 标记

	// 用户图像下载类的构造函数
	public DownloadImg(Context con, String uuid) {
		context = con;
		picUUID = uuid;
	}

	@Override
	protected ByteArrayOutputStream doInBackground(String... params) {
		Log.d("DownloadImg", "开始下载图像");
		URL url;
		HttpURLConnection conn = null; // http连接
		DataInputStream input = null; // 输入流
		UGClient client = VHApplication.getUGClient();
		String ApiUrl = client.getApiUrl();
		String ApplicationId = client.getApplicationId();
		String OraganizationId = client.getOrganizationId();
		String AccessToken = client.getAccessToken();
		String groupType = "avatars";
		String authStr = "Bearer " + AccessToken;
		// 下载图像路径
		String urlAsString = ApiUrl + "/" + OraganizationId + "/"
				+ ApplicationId + "/" + groupType + "/" + picUUID
				+ "?access_token=" + AccessToken;
		// The token is sent both as a Bearer header and as a query parameter.
		try {
			url = new URL(urlAsString);
			conn = (HttpURLConnection) url.openConnection(); // 从创建的url取得网络访问的Connection对象
			conn.setRequestProperty("Authorization", authStr); // 控制访问权限的name/value对
			conn.setRequestProperty("Accept", "image/png");
			conn.connect();
			outStream = new ByteArrayOutputStream();
			input = new DataInputStream(conn.getInputStream());
			int i = -1;
			// read() returns -1 only at the end of the stream, so the loop copies every byte one
			// at a time.
			while ((i = input.read()) != -1) {
				outStream.write(i);// 写入结果元素
			}
			System.out.println("===============11111111111111111=======" + outStream); 
			// The bytes are copied into the intent before the finally block closes the stream.
			// Closing a ByteArrayOutputStream has no effect on its data, so the returned stream
			// can still be read.
			context.sendBroadcast(new Intent("user.photo").putExtra("user_photo_baos", outStream.toByteArray()));
			Log.d("DownloadImg", "下载图像成功");
			return outStream;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 释放资源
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
			// Disconnect runs on both success and failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}

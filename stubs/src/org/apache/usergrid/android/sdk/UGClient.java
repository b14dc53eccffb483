/*
 * Stands in for the Usergrid Android SDK's client (not served by any registry), with only the members
 * the project calls. Requests go over HttpURLConnection with JSON through Jackson. The API URL comes
 * from the system property usergrid.api.url, by default the back end that Constants names.
 * The token is read only through getAccessToken() and stored only through setAccessToken(), which
 * ClientController overrides.
 */
package org.apache.usergrid.android.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientAsyncTask;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.apache.usergrid.android.sdk.utils.ObjectUtils;

public class UGClient {

	private static final String TAG = "UGClient";

	private String apiUrl = System.getProperty("usergrid.api.url", "https://im3.vendor.example:8443");
	private String organizationId;
	private String applicationId;
	private String accessToken;
	private User loggedInUser;

	public UGClient(String organizationId, String applicationId) {
		this.organizationId = organizationId;
		this.applicationId = applicationId;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public User getLoggedInUser() {
		return loggedInUser;
	}

	public void setLoggedInUser(User loggedInUser) {
		this.loggedInUser = loggedInUser;
	}

	protected void logInfo(String message) {
		Log.i(TAG, message);
	}

	/**
	 * One request to apiUrl/segments... (null and empty segments are skipped, a "/" inside a segment
	 * is kept). params form the query string, data the JSON body. Returns the parsed answer, an
	 * answer carrying only the error for a failure status, or null for 404 and for I/O failures.
	 */
	public ApiResponse apiRequest(String method, Map<String, Object> params, Object data,
			String... segments) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url(params, segments)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Accept", "application/json");
			String token = getAccessToken();
			if (token != null) {
				conn.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (data != null) {
				byte[] body = JsonUtils.toJsonString(data).getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
			ApiResponse response = JsonUtils.parse(text, ApiResponse.class);
			if (response == null) {
				response = new ApiResponse();
			}
			if (status >= 400 && response.getError() == null) {
				response.setError("http_" + status);
			}
			response.setRawResponse(text);
			return response;
		} catch (IOException e) {
			Log.e(TAG, method + " " + String.join("/", segments) + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Logs in with the password grant; on success sets the logged-in user and the token. */
	public ApiResponse authorizeAppUser(String usernameOrEmail, String password) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("grant_type", "password");
		data.put("username", usernameOrEmail);
		data.put("password", password);
		ApiResponse response = apiRequest("POST", null, data, organizationId, applicationId, "token");
		if (response != null && !ObjectUtils.isEmpty(response.getAccessToken())
				&& response.getUser() != null) {
			setLoggedInUser(response.getUser());
			setAccessToken(response.getAccessToken());
		} else {
			logInfo("authorizeAppUser(): Response: " + response);
		}
		return response;
	}

	public void authorizeAppUserAsync(final String usernameOrEmail, final String password,
			ApiResponseCallback callback) {
		new ClientAsyncTask<ApiResponse>(callback) {
			@Override
			public ApiResponse doTask() {
				return authorizeAppUser(usernameOrEmail, password);
			}
		}.execute();
	}

	/** Creates an entity in the collection its "type" names. */
	public ApiResponse createEntity(Map<String, Object> properties) {
		return apiRequest("POST", null, properties, organizationId, applicationId,
				String.valueOf(properties.get("type")));
	}

	public ApiResponse createUser(String username, String password,
			Map<String, Integer> is_autheds, int is_authed) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("type", "user");
		properties.put("username", username);
		properties.put("password", password);
		properties.put("is_autheds", is_autheds);
		properties.put("is_authed", is_authed);
		return createEntity(properties);
	}

	private String url(Map<String, Object> params, String... segments) throws IOException {
		StringBuilder url = new StringBuilder(apiUrl);
		for (String segment : segments) {
			if (segment != null && !segment.isEmpty()) {
				url.append('/').append(encode(segment).replace("%2F", "/"));
			}
		}
		if (params != null) {
			char sep = '?';
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (param.getValue() != null) {
					url.append(sep).append(encode(param.getKey())).append('=')
							.append(encode(param.getValue().toString()));
					sep = '&';
				}
			}
		}
		return url.toString();
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

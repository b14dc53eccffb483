/*
 * Wraps a Usergrid client for logging in, listing and posting courses, and registering users on
 * the cloud platform. The constructor reuses the application's shared client when one exists;
 * otherwise it builds its own from the org and app names. getCoursesFromClient refills the courses
 * list that getCourses returns, and login copies the returned user's email, name and picture URL
 * into fields. Exceptions from the client are caught, so the callers get null back instead of an
 * exception.
 */
package com.norvevia.vui.course.controller;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.course.model.Course;
import com.norvevia.vui.course.model.Courses;
import com.norvevia.vui.launcher.VHApplication;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class CourseController {
	private UGClient client = null;
	private String USERGRID_API_URL = Constants.USERGRID_API_URL;
	private String ORG_NAME = "YOUR_ORG_NAME";
	private String APP_NAME = "YOUR_APP_NAME";

	private final Courses courses = new Courses();
	private boolean gettingPostsFlag = false;

	private String username;
	private String email;
	private String imageURL;

	public CourseController(VHApplication application) {
		// When the application has no client yet, the new client is kept only in this instance;
		// this constructor does not store it back in VHApplication.
		if (VHApplication.getUGClient() == null) {
			client = new UGClient(ORG_NAME, APP_NAME);
		} else {
			client = VHApplication.getUGClient();
		}
	}

	/** 根据用户名和密码进行登录验证。 */
	public ApiResponse login(String usernameArg, String passwordArg) {
		ApiResponse response = null;
		try {
			// An exception is swallowed here and leaves response null, and that null is returned
			// to the caller unchanged.
			response = client.authorizeAppUser(usernameArg, passwordArg);
		} catch (Exception e) {
		}

		// Any non-null response whose error is not "invalid_grant" and that carries a user is
		// treated as a success, and its user fields are copied.
		if (response != null && !"invalid_grant".equals(response.getError())
				&& response.getUser() != null) {
			// login was successful, get the user object
			User user = response.getUser();
			// store use info from user object
			this.email = user.getEmail();
			this.username = user.getUsername();
			this.imageURL = user.getPicture();
		}
		return response;
	}

	/** 未登录账户时以访客身份登录云平台。 */
	public void login(Context context) {
		// The guest login runs on the application's shared controller, which may be a different
		// instance from this one. In that case this object's user fields are not updated.
		if (VHApplication.account == null) {
			CourseController courseController = VHApplication.getCourseController();
			courseController.login("guest", "YOUR_GUEST_PASSWORD");
		}
		// Logs this instance's token whether or not a login ran.
		Log.e("client.getAccessToken()", client.getAccessToken() + "");
	}

	/** 获得所有云平台课程记录。 */
	public String getCoursesFromClient(String url) {
		ApiResponse resp = null;
		try {
			// Sends a GET to the courses collection under ORG_NAME and APP_NAME; if it throws,
			// resp stays null and the method returns null.
			resp = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME, "courses");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("CourseController", "response----------------------------------------" + resp);
		// The list is cleared only when the reply has at least one entity, so an empty or failed
		// reply keeps the previous courses.
		if (resp != null && resp.getFirstEntity() != null) {
			courses.clearAll();
			// Walks the entities from last to first: for a reply with A, B, C, addCourse receives
			// C, then B, then A.
			for (int i = resp.getEntityCount() - 1; i >= 0; i--) {
				Entity entity = resp.getEntities().get(i);
				Map<String, JsonNode> properties = entity.getProperties();
				// A missing name or description becomes an empty string; Jackson's textValue
				// returns null for a node that is not text.
				String name = "";
				JsonNode nameNode = properties.get("name");
				if (nameNode != null) {
					name = nameNode.textValue();
				}
				String description = "";
				JsonNode descriptionNode = properties.get("description");
				if (descriptionNode != null) {
					description = descriptionNode.textValue();
				}
				Course course = new Course(name, description);
				courses.addCourse(course);
			}
		}
		return resp != null ? resp.toString() : null;
	}

	/** 向云平台提交课程。 */
	public ApiResponse postCourse(Course course) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("name", course.getName());
		data.put("description", course.getDescription());
		ApiResponse resp = null;
		try {
			// The request path is APP_NAME then "courses"; if the call throws, null is returned.
			resp = client.apiRequest("POST", null, data, APP_NAME, "courses");
		} catch (Exception e) {
		}
		return resp;
	}

	/** 向云平台提交用户注册数据。 */
	public ApiResponse addAccount(String username, String password, String email) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("username", username);
		data.put("email", email);
		data.put("password", password);
		ApiResponse resp = null;
		try {
			// The password goes in the request body alongside username and email; a null result
			// means the request threw.
			resp = client.apiRequest("POST", null, data, APP_NAME, "users");
		} catch (Exception e) {
		}
		return resp;
	}

	public String getAPIURL() {
		return USERGRID_API_URL;
	}

	public String getAppName() {
		return APP_NAME;
	}

	public String getAPIURLWithApp() {
		return USERGRID_API_URL + "/" + APP_NAME;
	}

	/**
	 * Updates both the stored field and the live client, so getAPIURL and later requests use the
	 * same URL.
	 */
	public void setAPIURL(String newURL) {
		this.USERGRID_API_URL = newURL;
		client.setApiUrl(this.USERGRID_API_URL);
	}

	public void setAppName(String appName) {
		this.APP_NAME = appName;
		client.setApplicationId(appName);
	}

	/**
	 * Returns the same instance that getCoursesFromClient clears and refills, so a held reference
	 * sees later refreshes.
	 */
	public Courses getCourses() {
		return courses;
	}

	public boolean getFlagReadingPosts() {
		return gettingPostsFlag;
	}

	public void setFlagReadingPosts(boolean arg) {
		gettingPostsFlag = arg;
	}
}

/*
 * Wraps the Usergrid client with the app's server calls for user registration and login, courses,
 * draft courses, jobs and student jobs, picture and file transfer, and the cached avatar bitmap.
 * Most public methods come in pairs: a synchronous method builds path segments and calls
 * apiRequest, and an *Async twin runs that call inside a ClientAsyncTask (an AsyncTask) and passes
 * its result to the callback. authorizeAppUserAsync fills the shared user, accessToken and
 * loggedTimeMills fields. The job and student-job methods read user's uuid and name, and the raw
 * upload and download methods put accessToken into a Bearer header, so login has to come first.
 * The avatar methods cache one bitmap in userHeadPic and queue image views while a download is
 * running.
 */
package com.norvevia.vui.teacher.controller;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientAsyncTask;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.apache.usergrid.android.sdk.utils.ObjectUtils;

/***
 * 
 * @Description: 服务端数据操作
 */
public class ClientController extends UGClient {
	/**
	 * First path segment for course entities; requests append a course uuid and optionally a
	 * connection name and target collection after it.
	 */
	private static String COURSES = "courses";
	/**
	 * Collection whose entities are named "<userUuid>_<courseUuid>" by the student-job link and
	 * query methods below, e.g. "u1_c1".
	 */
	private static String USER_COURSES = "user_courses";

	/**
	 * draftPost posts to this path plus the draft name after creating the draft, and draftDelete
	 * sends its DELETE to the same path rather than to the draftcourses collection.
	 */
	private static String DRAFT_LINK = "users/me/write/draftcourses";
	private static String DRAFT_DELETE_LINK = "users/me/garbage/draftcourses";

	/**
	 * Relative link paths. getCoursesAsync reads COURSE_LINK_URL, postCourseAsync posts a new
	 * course uuid under COURSE_URL, and deleteCourseAsync deletes under the same four segments
	 * spelled out separately.
	 */
	private static String COURSE_LINK_URL = "links/registeringcourses/link/courses";
	private static String COURSE_CLASSIC_URL = "links/classiccourses/link/courses";
	private static String COURSE_URL = "links/unauthedcourses/link/courses";

	/**
	 * Ends with a slash because displayUserImage appends the phone number directly, giving
	 * ".../avatars/<phone>".
	 */
	private static String AVATAR_URL = Constants.USERGRID_VANGHECLASS_API_URL
			+ "/avatars/";
	/**
	 * Has no trailing slash; uploadImageFileSync adds "/" and the picture entity's uuid before
	 * PUTting the file bytes.
	 */
	private static String PICTURE_URL = Constants.USERGRID_VANGHECLASS_API_URL
			+ "/pictures";
	private static String ASSETS_URL = Constants.USERGRID_VANGHECLASS_API_URL
			+ "/assets";
	/**
	 * Base for uploadFileSync, which builds HOST_URL + "/" + which + "/" + uuid, e.g.
	 * ".../assets/<uuid>" when which is "assets".
	 */
	private static String HOST_URL = Constants.USERGRID_VANGHECLASS_API_URL;

	/**
	 * Collection names used as path segments by the job and student-job requests.
	 */
	public static String JOBS = "jobs";
	public static String STUDENT_JOBS = "student_jobs";
	/**
	 * Connection names passed as "type". The course queries use HAS_MANY for jobs and
	 * announcements together, and HAS_MANY_JOBS or HAS_MANY_ANNOUNCEMENTS for one kind only.
	 */
	public static String HAS_MANY = "has_many";
	// 班主任联想jobs和student_jobs
	public static String HAS_MANY_MEMBER_STUDENT_JOBS = "has_many_member_student_jobs";
	public static String HAS_MANY_JOBS = "has_many_jobs";
	public static String HAS_MANY_ANNOUNCEMENTS = "has_many_announcements";

	public static String USERS = "users";

	/**
	 * Error code that isResponeOk counts as success, so posting an entity whose unique property
	 * already exists still advances a step when entities come back.
	 */
	public static String DUPLICATE_UNIQUE = "duplicate_unique_property_exists";
	/**
	 * Cached avatar. Once set, both displayUserImage variants paint it without any network
	 * request, and they return it to the caller.
	 */
	@JsonIgnore
	private Bitmap userHeadPic;
	/**
	 * App-side user model, filled from the login response in authorizeAppUserAsync. The job
	 * methods read its uuid, name, username and reality_name, so most of them fail or return -1
	 * while it is null.
	 */
	@JsonIgnore
	private User user;
	/**
	 * Token kept in this class's own field through the overridden accessors. uploadHttp and
	 * getFileInputStream read it directly for their Authorization header.
	 */
	@JsonIgnore
	private String accessToken;

	/**
	 * Set to System.currentTimeMillis() only after a login that returns both a token and a user.
	 */
	@JsonIgnore
	private long loggedTimeMills;
	@JsonIgnore
	private long dailySignedTimeMills;// 每日签到时间
	/**
	 * Image views waiting for the avatar download that is already running, keyed by the caller's
	 * index. It is created lazily, filled only while isDownload is true, and cleared when the
	 * download finishes.
	 */
	private WeakHashMap<Integer, ImageView> queueImageView;

	/**
	 * Set while the indexed displayUserImage has an avatar download running, so later calls queue
	 * their views instead of starting another download.
	 */
	private boolean isDownload = false;
	/**
	 * When true, uploadImageFileSync takes the picture name and category from the file name
	 * instead of the current time.
	 */
	boolean isUploadTypePics = false;

	/**
	 * Fixes the organization and application ids; getOrganizationId() and getApplicationId()
	 * return them as the first two path segments of most requests below.
	 */
	public ClientController() {
		super("norvevia", "VANGHECLASS");
	}

	public Bitmap getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(Bitmap userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Overridden so the token lives in the accessToken field, which the raw HTTP helpers here read
	 * without going through the parent.
	 */
	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getLoggedTimeMills() {
		return loggedTimeMills;
	}

	public void setLoggedTimeMills(long loggedTimeMills) {
		this.loggedTimeMills = loggedTimeMills;
	}

	public long getDailySignedTimeMills() {
		return dailySignedTimeMills;
	}

	public void setDailySignedTimeMills(long dailySignedTimeMills) {
		this.dailySignedTimeMills = dailySignedTimeMills;
	}

	/**
	 * Adds "type" = "user" to the caller's own map before createEntity runs, so the map passed in
	 * is changed.
	 */
	public void createUserAsync(final Map<String, Object> map,
			ApiResponseCallback callback) {
		map.put("type", "user");
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return createEntity(map);
			}
		};
		task.execute();

	}

	/**
	 * Prefixes the organization and application ids. url is a single segment that may itself
	 * contain slashes, e.g. "courses/<uuid>" from the course getters.
	 */
	public void httpAsync(final String httpMethod,
			final Map<String, Object> params, final Object data,
			final String url, ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = apiRequest(httpMethod, params, data,
						getOrganizationId(), getApplicationId(), url);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * Takes the complete segment list as varargs, so callers must include the organization and
	 * application ids themselves, as getCoursesRegisterAsync does.
	 */
	public void httpAsync(final String httpMethod,
			final Map<String, Object> params, final Object data,
			ApiResponseCallback callback, final String... url) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = apiRequest(httpMethod, params, data, url);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * GET, POST, PUT and DELETE shortcuts over the single-url httpAsync; params become query
	 * parameters and data the request body.
	 */
	public void getAsync(final Map<String, Object> params, final Object data,
			final String url, ApiResponseCallback callback) {
		httpAsync("GET", params, data, url, callback);
	}

	public void postAsync(final Map<String, Object> params, final Object data,
			final String url, ApiResponseCallback callback) {
		httpAsync("POST", params, data, url, callback);
	}

	public void putAsync(final Map<String, Object> params, final Object data,
			final String url, ApiResponseCallback callback) {
		httpAsync("PUT", params, data, url, callback);
	}

	public void deleteAsync(final Map<String, Object> params,
			final Object data, final String url, ApiResponseCallback callback) {
		httpAsync("DELETE", params, data, url, callback);
	}

	public void getCoursesAsync(final Map<String, Object> params,
			ApiResponseCallback callback) {
		// Reads the course list linked at COURSE_LINK_URL; paging and filtering come only from
		// params.
		getAsync(params, null, COURSE_LINK_URL, callback);
	}

	/**
	 * Requests "courses/<courseUuid>"; the overload below sends no query parameters.
	 */
	public void getCourseUseCourseUuidAsync(final Map<String, Object> params,
			final String courseUuid, ApiResponseCallback callback) {
		getAsync(params, null, COURSES + "/" + courseUuid, callback);
	}

	public void getCourseUseCourseUuidAsync(final String courseUuid,
			ApiResponseCallback callback) {
		getAsync(null, null, COURSES + "/" + courseUuid, callback);
	}

	/**
	 * Builds "courses/<userUuid>", the same path shape as the lookup by course uuid.
	 */
	public void getCoursesUseUserUuidAsync(final Map<String, Object> params,
			final String userUuid, ApiResponseCallback callback) {
		getAsync(params, null, COURSES + "/" + userUuid, callback);
	}

	/**
	 * Path is org/app/users/<userUuid>/register/courses, the courses the user is connected to
	 * through "register".
	 */
	public void getCoursesRegisterAsync(final String userUuid,
			ApiResponseCallback callback) {
		httpAsync("GET", null, null, callback, getOrganizationId(),
				getApplicationId(), USERS, userUuid, "register", "courses");
	}

	/**
	 * Blocking form of the same request; it must run off the UI thread.
	 */
	public ApiResponse getCoursesRegister(final String uuid) {
		ApiResponse apiResponse = apiRequest("GET", null, null,
				getOrganizationId(), getApplicationId(), USERS, uuid,
				"register", "courses");
		return apiResponse;
	}

	/**
	 * Needs a logged-in user with a uuid; there is no null check before getUuid().
	 */
	public void getCoursesRegisterAsync(ApiResponseCallback callback) {
		getCoursesRegisterAsync(getLoggedInUser().getUuid().toString(),
				callback);
	}

	public void getCoursesUseUserUuidAsync(final String userUuid,
			ApiResponseCallback callback) {
		getAsync(null, null, COURSES + "/" + userUuid, callback);
	}

	/**
	 * 显示用户头像
	 * 
	 * @param imageView
	 * @return
	 */
	public Bitmap displayUserImage(final ImageView imageView) {
		// Uses the logged-in user's username as the phone part of the avatar URL. Returns the
		// cached bitmap, or null when no user is logged in or the download has not finished.
		Bitmap bitmap = null;
		if (getLoggedInUser() != null) {
			String phone = getLoggedInUser().getUsername();
			bitmap = displayUserImage(phone, imageView);
		}
		return bitmap;
	}

	public Bitmap displayUserImage(final ImageView imageView, int index) {
		Bitmap bitmap = null;
		if (getLoggedInUser() != null) {
			String phone = getLoggedInUser().getUsername();
			bitmap = displayUserImage(phone, imageView, index);
		}
		return bitmap;
	}

	/**
	 * Trace: with no cached avatar, call index 0 starts the download and sets isDownload; call
	 * index 1 before it finishes only queues its view; on finish both views get the bitmap, the
	 * queue is cleared and isDownload is reset. Either call returns null, because userHeadPic is
	 * read when the call returns.
	 */
	public Bitmap displayUserImage(String phone, ImageView imageView, int index) {
		Log.e("isDownload", "1;" + index + ";" + (userHeadPic != null) + ";"
				+ isDownload + ";" + phone);
		Log.e("isDownload", "2;" + getLoggedInUser());
		// A null or empty phone returns null without touching any view.
		if (phone == null || "".equals(phone)) {
			return null;
		}

		if (userHeadPic != null) {
			if (imageView != null) {
				imageView.setImageBitmap(userHeadPic);
			}

		} else {

			// Only the first caller with no cached avatar starts a download; every later caller
			// until the finish callback runs is queued.
			if (!isDownload) {
				isDownload = true;
				Log.e("isDownload", "isDownload;" + index);
				// 这里需要传入 ImageLoaderInstance.OnImageLoaderListener 类，
				// 以监听不同状态下触发的回调事件
				ImageLoaderInstance.getInstances().displayImageNoCache(
						AVATAR_URL + phone, imageView,
						new ImageLoaderInstance.OnImageLoaderListener() {
							// 图片下载过程的回调
							@Override
							public void onProgressImageLoader(
									ImageView imageView, int current, int total) {

							}

							// Runs when the loader finishes. A null bitmap leaves userHeadPic
							// unset, so the next call downloads again.
							@Override
							public void onFinishedImageLoader(
									ImageView imageView, Bitmap bitmap) {
								Log.e("isDownload", "isDownload1;");
								if (bitmap != null) {
									Log.e("isDownload", "isDownload2;");
									if (imageView != null) {
										Log.e("isDownload", "isDownload2;");
										imageView.setImageBitmap(bitmap);
									}
									userHeadPic = bitmap;
								}
								// Drains the views queued by calls that arrived during the
								// download, then empties the map so they are not painted again.
								if (queueImageView != null) {
									Iterator<ImageView> imageViews = queueImageView
											.values().iterator();
									while (imageViews.hasNext()) {
										ImageView iv = imageViews.next();
										if (bitmap != null && imageView != null) {
											iv.setImageBitmap(bitmap);
										}
									}
									queueImageView.clear();
								}
								// Reset even when the bitmap is null, so a failed download does
								// not block later attempts.
								isDownload = false;
							}
						});
			} else {
				Log.e("isDownload", "Download;" + index);
				if (queueImageView == null) {
					queueImageView = new WeakHashMap<Integer, ImageView>();
				}

				// containsValue keeps one view from being queued under two indexes; reusing an
				// index replaces the view stored earlier under it.
				if (imageView != null && !queueImageView.containsValue(imageView)) {
					queueImageView.put(index, imageView);
				}

			}

		}
		return userHeadPic;
	}

	/**
	 * 显示头像
	 * 
	 * @param phone
	 * @param imageView
	 * @return
	 */
	public Bitmap displayUserImage(String phone, final ImageView imageView) {
		if (phone == null || "".equals(phone)) {
			return null;
		}
		if (getLoggedInUser() == null)
			return null;

		if (userHeadPic != null) {
			if (imageView != null) {
				imageView.setImageBitmap(userHeadPic);
			}

		} else {
			// 这里需要传入 ImageLoaderInstance.OnImageLoaderListener 类，
			// 以监听不同状态下触发的回调事件
			ImageLoaderInstance.getInstances().displayImageNoCache(
					AVATAR_URL + phone, imageView,
					new ImageLoaderInstance.OnImageLoaderListener() {
						// 图片下载过程的回调
						@Override
						public void onProgressImageLoader(ImageView imageView,
								int current, int total) {

						}

						// Stores the downloaded bitmap so later calls in either overload are
						// served from the cache.
						@Override
						public void onFinishedImageLoader(ImageView imageView,
								Bitmap bitmap) {
							if (bitmap != null) {
								if (imageView != null) {
									imageView.setImageBitmap(bitmap);
								}
								userHeadPic = bitmap;
							}
							return;
						}
					});
		}
		return userHeadPic;
	}

	/**
	 * Creates the course entity only; the startProcess argument does not appear in the request,
	 * and none of the link requests of the two-argument overload are made.
	 */
	public void postCourseAsync(final int startProcess, final Object data,
			ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = apiRequest("POST", null, data,
						getOrganizationId(), getApplicationId(), COURSES);
				return response;
			}
		};
		task.execute();

	}

	/**
	 * Three requests in order: create the course, link its uuid under COURSE_URL, then connect it
	 * to the logged-in user's "prepareopen" courses. The callback gets the last response made: the
	 * create failure if step one fails, otherwise the third request's result, while the second
	 * request is only logged.
	 */
	public void postCourseAsync(final Object data, ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = apiRequest("POST", null, data,
						getOrganizationId(), getApplicationId(), COURSES);
				Log.i("postcourse", "setp0");
				if (response != null && response.getError() == null) {
					Log.i("postcourse", "setp1");
					Entity entity = response.getFirstEntity();
					if (entity != null) {
						UUID uuid = entity.getUuid();
						// Both link requests need the new entity's uuid and a logged-in user with
						// a uuid; otherwise the creation response is returned unchanged.
						if (uuid != null && getLoggedInUser() != null
								&& getLoggedInUser().getUuid() != null) {
							response = apiRequest("POST", null, null,
									getOrganizationId(), getApplicationId(),
									COURSE_URL, uuid.toString());
							Log.i("postcourse", "setp2:" + response);
							response = apiRequest("POST", null, null,
									getOrganizationId(), getApplicationId(),
									"users", getLoggedInUser().getUuid()
											.toString(), "prepareopen",
									"courses", uuid.toString());
							Log.i("postcourse", "setp3:" + response);
						}
					}
				}
				return response;
			}
		};
		task.execute();

	}

	/**
	 * 在registerUser下面查询某个课程
	 * 
	 * @param callback
	 * @param UUID
	 */
	public void getRegistAsync(ApiResponseCallback callback,
			final String... UUID) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				return VHApplication.getUGClient().apiRequest(
						"GET",
						null,
						null,
						"norvevia",
						"VANGHECLASS",
						"users",
						UUID[0],
						"register",
						"courses",
						UUID[1]);
			}
		};

		task.execute();
	}

	/**
	 * 查询用户所教的某个课程
	 * 
	 * @param callback
	 * @param UUID
	 */
	public void getTeachAsync(ClientCallback<ApiResponse> callback,
			final String... UUID) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse apiResponse = apiRequest("GET", null, null,
						"norvevia", "VANGHECLASS", "users", UUID[0], "teach",
						"courses", UUID[1]);
				return apiResponse;
			}
		};

		task.execute();
	}

	/**
	 * Path "user"/<UUID[0]>/prepareopen/courses/<UUID[1]>, the same segment shape that
	 * deleteCourseAsync deletes.
	 */
	public void getCourseAsync(ApiResponseCallback callback,
			final String... UUID) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse apiResponse = apiRequest("GET", null, null,
						getOrganizationId(), getApplicationId(), "user",
						UUID[0], "prepareopen", "courses", UUID[1]);
				return apiResponse;
			}
		};
		task.execute();
	}

	/**
	 * The course_details entity is named by course uuid and class number, e.g. course "abc" and
	 * which_class 3 give "abc_3"; its has_many presences are listed.
	 */
	public void getSignHasAsync(final String courseUUID,
			final int which_class, ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse apiResponse = apiRequest("GET", null, null,
						getOrganizationId(), getApplicationId(),
						"course_details", courseUUID + "_" + which_class,
						"has_many", "presences");
				return apiResponse;
			}
		};

		task.execute();
	}

	/**
	 * Lists users connected to the course through "beRegisteredBy"; getSignTeacherAsync below does
	 * the same through "beTeachedBy".
	 */
	public void getSignRegistAsync(final String courseUUID,
			ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse apiResponse = apiRequest("GET", null, null,
						getOrganizationId(), getApplicationId(), "courses",
						courseUUID, "beRegisteredBy", "users");
				return apiResponse;
			}
		};

		task.execute();
	}

	public void getSignTeacherAsync(final String courseUUID,
			ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse apiResponse = apiRequest("GET", null, null,
						getOrganizationId(), getApplicationId(), "courses",
						courseUUID, "beTeachedBy", "users");
				return apiResponse;
			}
		};

		task.execute();
	}

	/**
	 * 查询课程详情，优先使用缓存
	 * 
	 * @param callback
	 * @param courseUUID
	 */
	public void getAllCourseAsync(ClientCallback<Entity> callback,
			final String courseUUID) {
		AsyncTask<Void, Void, Entity> task = new ClientAsyncTask<Entity>(
				callback) {

			@Override
			public Entity doTask() {
				Entity entity = null;
				String TAG = "ClientAsyncTask";
				if (VHApplication.entity.get(courseUUID) != null) {
					Log.i(TAG, "VHApplication.entity.get(courseUUID) != null");
					entity = VHApplication.entity.get(courseUUID);
				} else {
					Log.i(TAG, "VHApplication.entity.get(courseUUID) == null");
					if (VHApplication.entity.get(courseUUID) == null) {
						ApiResponse courseResponse = VHApplication.getUGClient()
								.apiRequest(
										"GET",
										null,
										null,
										"norvevia",
										"VANGHECLASS",
										"courses",
										courseUUID);
						if (courseResponse != null) {
							entity = courseResponse.getFirstEntity();
							VHApplication.entity.put(courseUUID, entity);
						}
					}

				}
				Log.d(TAG, "------------dateMode:entity:" + entity);
				return entity;
			}
		};
		task.execute();
	}

	/**
	 * UUID[0] is the user uuid and UUID[1] the course uuid. The first DELETE's response is
	 * discarded, so the callback reflects only the removal from the user's prepareopen courses.
	 */
	public void deleteCourseAsync(ApiResponseCallback callback,
			final String... UUID) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				apiRequest("DELETE", null, null, getOrganizationId(),
						getApplicationId(), "links", "unauthedcourses", "link",
						"courses", UUID[1]);
				ApiResponse response = apiRequest("DELETE", null, null,
						getOrganizationId(), getApplicationId(), "user",
						UUID[0], "prepareopen", "courses", UUID[1]);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * Null user does nothing. Most keys are written as "" when the field is null, so readers get
	 * an empty string instead of a missing key. commit() writes synchronously before returning.
	 */
	public void saveToSharedPreferences(SharedPreferences sp,
			org.apache.usergrid.android.sdk.entities.User user,
			String password) {
		if (user != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userName", user.getName());
			editor.putString("phone", user.getUsername());
			editor.putString("useruuid", user.getUuid().toString());
			editor.putString("picture", user.getPicture());
			editor.putString("password", password);
			if (user.getUuid() != null) {
				editor.putString("uuid", user.getUuid().toString());// uuid
			} else {
				editor.putString("uuid", "");// uuid
			}
			if (user.getName() != null) {
				editor.putString("name", user.getName());// 姓名
			} else {
				editor.putString("name", "");// 姓名
			}
			if (user.getUsername() != null) {
				editor.putString("username", user.getUsername());// 手机号 注册时为必填
			} else {
				editor.putString("username", "");// 手机号 注册时为必填
			}

			if (user.getAge() != null) {
				editor.putString("age", user.getAge());// 年龄
			} else {
				editor.putString("age", "");// 年龄
			}
			if (user.getBirthday() != null) {
				editor.putString("birthday", user.getBirthday());// 出生年月日
			} else {
				editor.putString("birthday", "");// 出生年月日
			}
			if (user.getCreated() != null) {
				editor.putString("created", user.getCreated());// 注册日期
			} else {
				editor.putString("created", "");// 注册日期
			}
			if (user.getGender() != null) {
				editor.putString("gender", user.getGender());// 性别
			} else {
				editor.putString("gender", "");// 性别
			}
			if (user.getIdentityCard() != null) {
				editor.putString("identity_card", user.getIdentityCard());// 身份证号
			} else {
				editor.putString("identity_card", "");// 身份证号
			}
			if (user.getAddress() != null) {
				editor.putString("address", user.getAddress());// 地址
			} else {
				editor.putString("address", "");// 地址
			}
			if (user.getHobby() != null) {
				editor.putString("hobby", user.getHobby());// 兴趣爱好
			} else {
				editor.putString("hobby", "");// 兴趣爱好
			}
			if (user.getUgentcontact() != null) {
				editor.putString("ugent_contact", user.getUgentcontact());// 紧急联系人
			} else {
				editor.putString("ugent_contact", "");// 紧急联系人
			}
			editor.commit();
		}
	}

	/**
	 * Removes the profile keys written by saveToSharedPreferences in one synchronous commit.
	 */
	public void removeUser(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("phone");
		editor.remove("useruuid");
		editor.remove("picture");
		editor.remove("password");
		editor.remove("uuid");// uuid
		editor.remove("name");// 姓名
		editor.remove("username");// 手机号 注册时为必填
		editor.remove("age");// 年龄
		editor.remove("birthday");// 出生年月日
		editor.remove("created");// 注册日期
		editor.remove("gender");// 性别
		editor.remove("identity_card");// 身份证号
		editor.remove("address");// 地址
		editor.remove("hobby");// 兴趣爱好
		editor.remove("ugent_contact");// 紧急联系人

		editor.commit();
	}

	/**
	 * After registration, a response with both a token and a user sets the SDK's logged-in user
	 * and accessToken. Unlike authorizeAppUserAsync it does not fill the user field or
	 * loggedTimeMills.
	 */
	public void createUserAsync(final String username,
			final String password, final Map<String, Integer> is_autheds,
			final int is_authed, ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse response = createUser(username, password,
						is_autheds, is_authed);
				if (response != null) {
					Log.d("onResponse", "authorizeAppUser;");
					if (!ObjectUtils.isEmpty(response.getAccessToken())
							&& response.getUser() != null) {
						setLoggedInUser(response.getUser());
						setAccessToken(response.getAccessToken());
					} else {
						logInfo("authorizeAppUser(): Response: " + response);
					}
				}
				return response;
			}
		};
		task.execute();
	}

	/**
	 * 上传签到信息
	 * 
	 * @param user
	 * @param callback
	 */
	public void send_register_message(final String user,
			ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("action", "checkin");
				data.put("name", user);
				data.put("type", "daycheckin");
				ApiResponse respApply = apiRequest("POST", null, data,
						"norvevia", "VANGHECLASS", "queues", "users",
						"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");
				return respApply;
			}
		};

		task.execute();
	}

	/**
	 * 上传已读状态
	 * 
	 * @param user
	 * @param job_uuid
	 * @param callback
	 */
	public void send_read_message(final String user, final String job_uuid,
			ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {

				ApiResponse respApply = sendReadMessageSync(user, job_uuid);
				return respApply;
			}
		};

		task.execute();
	}

	/**
	 * A successful login needs a non-null response with a non-empty token and a user. The SDK
	 * user's string form is parsed as JSON into the app User model, ignoring unknown properties.
	 * When parsing fails the user field keeps its previous value while accessToken is still
	 * replaced.
	 */
	@Override
	public void authorizeAppUserAsync(final String usernameOrEmail,
			final String password, ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {

			@Override
			public ApiResponse doTask() {
				ApiResponse response = authorizeAppUser(usernameOrEmail,
						password);
				if (response != null
						&& !ObjectUtils.isEmpty(response.getAccessToken())
						&& response.getUser() != null) {

					// Records the login time before the parse, so it is set even if mapping into
					// User fails.
					loggedTimeMills = System.currentTimeMillis();
					org.apache.usergrid.android.sdk.entities.User userLog = response
							.getUser();

					Log.e("user", "userlog:" + userLog.toString());
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
					try {
						user = mapper.readValue(userLog.toString(),
								User.class);
					} catch (JsonParseException e) {
						Log.e("user", "user1:" + user);
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					accessToken = response.getAccessToken();
				} else {
					logInfo("authorizeAppUser(): Response: " + response);
				}
				return response;
			}
		};
		task.execute();
	}

	/**
	 * Creates the draft in draftcourses, then links it at DRAFT_LINK/<name>. Only a null link
	 * response turns the result into an error, and the draft stays created in that case. A null
	 * creation response is returned without trying the link.
	 */
	public ApiResponse draftPost(CourseModel data) {
		String name = data.getName();
		ApiResponse response;
		response = apiRequest("POST", null, data, getOrganizationId(),
				getApplicationId(), "draftcourses");
		if (response != null) {
			ApiResponse linkResponse = apiRequest("POST", null, null,
					getOrganizationId(), getApplicationId(), DRAFT_LINK, name);
			if (linkResponse == null) {
				response.setError("created link error");
			}
		}
		return response;
	}

	public void draftPostAsync(final CourseModel data,
			ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = draftPost(data);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * Updates the draft addressed by its name, the same name draftPost used for the link.
	 */
	public ApiResponse draftPut(CourseModel data) {
		String name = data.getName();
		ApiResponse response = apiRequest("PUT", null, data,
				getOrganizationId(), getApplicationId(), "draftcourses", name);
		return response;
	}

	public void draftPutAsync(final CourseModel data,
			ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = draftPut(data);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * DELETE at DRAFT_LINK/<name>, the link path that draftPost created.
	 */
	public ApiResponse draftDelete(String name) {
		ApiResponse response = apiRequest("DELETE", null, null,
				getOrganizationId(), getApplicationId(), DRAFT_LINK, name);
		return response;
	}

	public void draftDeleteAsync(final String name,
			ApiResponseCallback callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				ApiResponse response = draftDelete(name);
				return response;
			}
		};
		task.execute();
	}

	/**
	 * 
	 * @param isRecord
	 *            是否记录(未使用)
	 * @param httpMethod
	 * @param params
	 * @param data
	 * @param segments
	 * @return
	 */
	public ApiResponse apiRequest(boolean isRecord, String httpMethod,
			Map<String, Object> params, Object data, String... segments) {
		ApiResponse response;
		response = super.apiRequest(httpMethod, params, data, segments);
		return response;
	}

	public void uploadImagesFromFile(final List<String> filePaths,
			ClientCallback<List<String>> callback) {
		AsyncTask<Void, Void, List<String>> task = new ClientAsyncTask<List<String>>(
				callback) {
			@Override
			public List<String> doTask() {
				return uploadImageFileSync(filePaths);
			}
		};
		task.execute();
	}

	/**
	 * For each path: create a pictures entity, then PUT the file bytes to PICTURE_URL/<uuid>,
	 * collecting "pictures/<uuid>". A non-200 upload returns the entries gathered so far, e.g. two
	 * files with the second answered 500 return one entry. A failed entity creation or a missing
	 * file returns null, discarding earlier entries. An empty list returns an empty list.
	 */
	public List<String> uploadImageFileSync(List<String> filePaths) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < filePaths.size(); i++) {
			Map<String, String> data = new HashMap<String, String>();
			// The default name is the current millisecond, so two files handled within the same
			// millisecond get the same name.
			long mills = System.currentTimeMillis();
			String name = String.valueOf(mills);
			// Takes the last path segment up to its first dot: "/x/abc.def.png" gives "abc" as
			// both category and name. The name is URL-encoded and each "%" becomes "_", so "é"
			// turns into "_C3_A9".
			if (isUploadTypePics) {
				String s = filePaths.get(i);
				String[] split = s.split("\\/");
				data.put("category", split[split.length - 1].split("\\.")[0]);
				Log.v("file", "name1:" + name + ";" + split[split.length - 1].split("\\.")[0]);
				try {
					name = URLEncoder.encode(split[split.length - 1].split("\\.")[0], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				name = name.replace("%", "_");
				Log.v("file", "name2:" + name);
			}
			data.put("name", name);

			ApiResponse response = apiRequest("POST", null, data,
					getOrganizationId(), getApplicationId(), "pictures");
			if (response != null && response.getError() == null) {
				Entity e = response.getFirstEntity();
				if (e != null) {
					UUID uuid = e.getUuid();
					// An entity without a uuid is skipped silently; that file adds nothing to the
					// result.
					if (uuid != null) {
						String uuidName = uuid.toString();
						FileInputStream in = null;
						try {
							in = new FileInputStream(new File(filePaths.get(i)));
							int resCode = 0;

							resCode = uploadHttp(in, PICTURE_URL + "/"
									+ uuidName, null);

							// uploadHttp returns Integer.MAX_VALUE when it threw before reading a
							// status, which also lands here as a failure.
							if (resCode != 200) {
								Log.e("file", "upodaer fail");
								return result;
							} else {
								result.add("pictures/" + uuidName);
							}

						} catch (FileNotFoundException e1) {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
							e1.printStackTrace();
							return null;
						}

					}
				} else {
					return null;
				}
			} else {
				return null;
			}

		}

		return result;
	}

	/**
	 * Returns an absolute URL, base + "/pictures/<uuid>", or null when nothing was uploaded.
	 */
	public String uploadImageFileSync(String filePaths) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(filePaths);
		List<String> result = uploadImageFileSync(list);

		if (result != null && result.size() > 0) {
			return Constants.USERGRID_VANGHECLASS_API_URL + "/"
					+ result.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Unlike the synchronous single-path version, the callback receives the relative
	 * "pictures/<uuid>" path, or null.
	 */
	public void uploadImageFromFile(final String filePaths,
			ClientCallback<String> callback) {
		AsyncTask<Void, Void, String> task = new ClientAsyncTask<String>(
				callback) {
			@Override
			public String doTask() {
				ArrayList<String> list = new ArrayList<String>();
				list.add(filePaths);
				List<String> result = uploadImageFileSync(list);
				if (result != null && result.size() > 0) {
					return result.get(0);
				} else {
					return null;
				}
			}
		};
		task.execute();
	}

	/**
	 * Uses a plain AsyncTask so progress can be published: the background listener calls
	 * publishProgress, and onProgressUpdate forwards (current, total) to progressListener. The
	 * callback gets true or false from getFileInputStream once the task has finished.
	 */
	public void getFileInputStreamAsync(final String url, final File f,
			final ProgressListener progressListener,
			final ClientCallback<Boolean> callback) {
		AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The inner listener is always passed, so progress is published even when
				// progressListener is null; onProgressUpdate then drops it.
				return getFileInputStream(url, f,
						new ProgressListener() {
							@Override
							public void progress(int current, int total) {
								Integer[] integers = { current, total };
								publishProgress(integers);
							}
						});
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				if (progressListener != null) {
					progressListener.progress(values[0], values[1]);
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		};
		task.execute();
	}

	/**
	 * Creates an entity named name, or the current millisecond when name is null, in collection
	 * which, then PUTs the file to HOST_URL/which/uuid. Returns "which/uuid", e.g.
	 * "assets/<uuid>", or null on any failure, including a missing file or a non-200 status.
	 */
	public String uploadFileSync(String filePath, String name, String which,
			ProgressListener progressListener) {
		Map<String, String> data = new HashMap<String, String>();
		if (name == null) {
			long mills = System.currentTimeMillis();
			name = String.valueOf(mills);
		}
		data.put("name", name);

		ApiResponse response = apiRequest("POST", null, data,
				getOrganizationId(), getApplicationId(), which);
		if (response != null && response.getError() == null) {
			Entity e = response.getFirstEntity();
			if (e != null) {
				UUID uuid = e.getUuid();
				if (uuid != null) {
					String uuidName = uuid.toString();
					try {
						FileInputStream in = new FileInputStream(new File(
								filePath));
						int code = uploadHttp(in, HOST_URL + "/" + which + "/"
								+ uuidName, progressListener);
						if (code != 200) {
							Log.e("file", "uplodaer fail");
							return null;
						}
						return which + "/" + uuidName;
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						return null;
					}

				}
			}
		}
		return null;
	}

	public void uploadFileAsync(final String filePath, final String name,
			final String which, final ProgressListener progressListener,
			final ClientCallback<String> callback) {
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// A progress bridge is built only when a listener was given, so without one
				// uploadHttp gets null and reports nothing.
				ProgressListener mListener = null;
				if (progressListener != null) {
					mListener = new ProgressListener() {
						@Override
						public void progress(int current, int total) {
							Integer[] integers = { current, total };
							publishProgress(integers);
						}
					};
				}
				return uploadFileSync(filePath, name, which, mListener);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				if (progressListener != null) {
					progressListener.progress(values[0], values[1]);
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		};
		task.execute();

	}

	/**
	 * Sends the stream as the raw PUT body and returns the HTTP status. Integer.MAX_VALUE means an
	 * exception occurred before the status was read. The stream is closed on both paths and the
	 * connection is always disconnected.
	 */
	public int uploadHttp(InputStream in, String uri,
			ProgressListener progressListener) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		int serverResponseCode = Integer.MAX_VALUE;

		try {
			URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			if (accessToken != null) {
				conn.setRequestProperty("Authorization", "Bearer "
						+ accessToken);
			}
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("PUT");
			conn.setUseCaches(false);

			// Chunked streaming with the default chunk length sends the body as it is written
			// instead of buffering it all to compute a Content-Length.
			conn.setChunkedStreamingMode(0);

			out = conn.getOutputStream();

			int current = 0;
			int total = 0;
			int prev = 0;
			// Sizes the buffer at about one hundredth of the file so progress ticks about a
			// hundred times: 250,000 available bytes give a 2,500-byte buffer, and a 60-byte file
			// gives 0 and falls back to 1024.
			int bufSize = in.available() / 100;
			// 文件小于100字节时缓冲区会为0，导致内容无法写出
			if (bufSize <= 0) {
				bufSize = 1024;
			}
			// For a FileInputStream, available() before any read is the remaining file length, so
			// total is the file size in bytes.
			total = in.available();
			byte[] buf = new byte[bufSize];
			while (true) {
				int len = in.read(buf, 0, bufSize);
				if (len <= 0) {
					break;
				}
				out.write(buf, 0, len);
				// The listener's first argument is the byte count sent so far including this
				// chunk, e.g. 2,500 then 5,000 for the example above.
				if (progressListener != null) {
					progressListener.progress(current + len, total);
					Log.e("progress", current + " toatl:" + total + " "
							+ (current + len - prev));
					prev = current;
					current += len;
				}

			}
			// Reading the status completes the request after the whole body has been written.
			serverResponseCode = conn.getResponseCode();
			in.close();
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return serverResponseCode;
	}

	/**
	 * Downloads url into f and returns true unless an exception occurs. For an error status (400
	 * or above), HttpURLConnection.getInputStream throws, so the method returns false. Bytes
	 * already written stay in f after a failure.
	 */
	public boolean getFileInputStream(String url, File f,
			ProgressListener progressListener) {
		boolean isError = false;
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection conn = null;
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			if (accessToken != null) {
				conn.setRequestProperty("Authorization", "Bearer "
						+ accessToken);
				conn.setRequestProperty("Accept", "application/octet-stream");
			}
			// Connect and read each wait up to 30 seconds before throwing, which makes the method
			// return false.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);

			conn.getResponseCode();
			in = conn.getInputStream();
			out = new FileOutputStream(f);
			int bufSize = 1024;
			int current = 0;
			byte[] buf = new byte[bufSize];
			// getContentLength() is -1 when the server sends no length, and that -1 is passed on
			// as total.
			int total = conn.getContentLength();
			// An initial (0, total) report lets the listener show the size before any bytes
			// arrive.
			if (progressListener != null) {
				progressListener.progress(current, total);
			}

			while (true) {
				int len = in.read(buf, 0, bufSize);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);

				if (progressListener != null) {
					current += len;
					progressListener.progress(current, total);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (conn != null) {
				conn.disconnect();
			}
		}
		return !isError;
	}

	/**
	 * 任务接口
	 ***********************************************************************************************************/
	/**
	 * 设置任务(增、删、改)
	 * 
	 * @param httpMode
	 * @param job
	 * @param segments1
	 * @return
	 */
	public ApiResponse setTeacherAssignJobs(String httpMode, Object job,
			String segments1) {

		if (segments1 == null) {
			segments1 = "";
		}

		ApiResponse apiResponse = apiRequest(httpMode, null, job,
				getOrganizationId(), getApplicationId(), JOBS, segments1);
		return apiResponse;
	}

	/**
	 * 设置学员任务
	 * 
	 * @param httpMode
	 * @param student_jobs
	 * @param segments1
	 * @return
	 */
	public ApiResponse setStudentAssignJobs(String httpMode, Object student_jobs,
			String segments1) {

		// Same shape as setTeacherAssignJobs but against student_jobs; updataSudentJobs addresses
		// entries by the name "<jobUuid>_<userUuid>".
		if (segments1 == null) {
			segments1 = "";
		}
		ApiResponse apiResponse = apiRequest(httpMode, null, student_jobs,
				getOrganizationId(), getApplicationId(), STUDENT_JOBS, segments1);
		return apiResponse;
	}

	/**
	 * 关联课程和任务
	 * 
	 * @param courseUuid
	 * @param type
	 * @param jobUuid
	 * @return
	 */
	public ApiResponse postCourseLinkJobs(String courseUuid, String type,
			String jobUuid) {
		ApiResponse apiResponse = apiRequest("POST", null, null,
				getOrganizationId(), getApplicationId(), COURSES,
				courseUuid, type, JOBS, jobUuid);
		return apiResponse;
	}

	/**
	 * 关联学生和任务
	 * 
	 * @param userUuid
	 * @param type
	 * @param student_jobsUuid
	 * @return
	 */
	public ApiResponse postStudentLinkStudentJobs(String userUuid,
			String type, String student_jobsUuid) {
		ApiResponse apiResponse = apiRequest("POST", null, null,
				getOrganizationId(), getApplicationId(), USERS,
				userUuid, type, STUDENT_JOBS, student_jobsUuid);
		return apiResponse;
	}

	/**
	 * 关联学生任务和课程
	 * 
	 * @param userUuid
	 * @param type
	 * @param student_jobsUuid
	 * @return
	 */
	public ApiResponse postStudentJobsLinkCourse(String userUuid,
			String type, String student_jobsUuid) {
		ApiResponse apiResponse = apiRequest("POST", null, null,
				getOrganizationId(), getApplicationId(), USER_COURSES,
				userUuid, type, STUDENT_JOBS, student_jobsUuid);
		return apiResponse;
	}

	/**
	 * 添加任务(首次，不带附件)
	 * 
	 * @param job
	 * @param type
	 * @param courseUuid
	 * @return 参数无效时为-1，否则为已成功的步骤数
	 */
	public int postJobMessageStepFirstWithoutUploadFile(Job job, String type,
			String courseUuid) {
		if (job == null || courseUuid == null || user == null
				|| user.getUuid() == null) {
			return -1;
		}
		int step = 0;

		ApiResponse response = setTeacherAssignJobs("POST", job, null);
		if (response != null && response.getError() == null
				&& response.getEntityCount() > 0) {
			UUID jobUuid = response.getFirstEntity().getUuid();
			if (jobUuid != null) {
				step++;
				job.setUuid(jobUuid.toString());

				response = sendJobCreatedMessageSync(courseUuid, user.getUuid(),
						jobUuid.toString(), job.getJob_type());
				if (response != null && response.getError() == null) {
					step++;
				}
			}
		}
		return step;
	}

	/**
	 * 获取课程信息后添加任务(首次，不带附件)
	 * 
	 * @param job
	 * @param type
	 * @param courseUuid
	 * @param callback
	 */
	public void postJobMessageStepFirstWithoutUploadFileAsyn(final Job job, final String type, final String courseUuid, ClientCallback<Integer> callback) {
		AsyncTask<Void, Void, Integer> task = new ClientAsyncTask<Integer>(
			callback) {
			@Override
			public Integer doTask() {

				int step = -2;
				Pair<String, String> p = getCourseName(courseUuid);
				String courseName = p != null ? p.first : null, courseStartDate = p != null ? p.second : null;
				if (!ObjectUtils.isEmpty(courseName) && !ObjectUtils.isEmpty(courseStartDate)) {

					job.setCourse_name(courseName);	//设置课程名
					job.setCourse_uuid(courseUuid); //设置课程uuid
					job.setCourse_start_date(courseStartDate);//设置课程开始时间
					step = postJobMessageStepFirstWithoutUploadFile(job, type, courseUuid);
				}
				return step;
			}
		};
		task.execute();
	}

	/**
	 * 
	 * @param job
	 * @param courseUuid
	 * @param callback
	 */
	public void postJobMessageStepFirstWithoutUploadFileAsyn(final Job job,
			String courseUuid, ClientCallback<Integer> callback) {
		// Posts as a job; the overload below posts an announcement with HAS_MANY_ANNOUNCEMENTS.
		postJobMessageStepFirstWithoutUploadFileAsyn(job, HAS_MANY, courseUuid, callback);
	}
	
	//通知发布
	public void postJobAnnouncementsMessageStepFirstWithoutUploadFileAsyn(final Job job,
			String courseUuid, ClientCallback<Integer> callback) {
		postJobMessageStepFirstWithoutUploadFileAsyn(job, HAS_MANY_ANNOUNCEMENTS, courseUuid, callback);
	}

	/**
	 * PUT jobs/<jobuuid>; true only when isResponeOk accepts the response, which also needs at
	 * least one returned entity.
	 */
	public boolean updataJobs(Object job, String jobuuid) {
		ApiResponse response = setTeacherAssignJobs("PUT", job, jobuuid);
		return isResponeOk(response);
	}

	public void updataJobsAsync(final Object job, final String jobuuid, ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {
				return updataJobs(job, jobuuid);
			}
		};
		task.execute();
	}

	/**
	 * 更新学生任务状态
	 * 
	 * @param job
	 * @return
	 */
	public boolean updataSudentJobs(Job job) {
		String userUuid = user.getUuid();
		String uuid = job.getUuid();
		String jobUuid = uuid + "_" + userUuid;
		ApiResponse response = setStudentAssignJobs("PUT", job, jobUuid);
		return isResponeOk(response);
	}

	/**
	 * 更新学生任务状态
	 * 
	 * @param job
	 * @param job_uuid
	 * @return
	 */
	public boolean updataSudentStJobs(Object job, String job_uuid) {
		// job_uuid is the student_jobs entity's name or uuid, passed as given.
		ApiResponse response = setStudentAssignJobs("PUT", job, job_uuid);
		return isResponeOk(response);
	}

	public void updataSudentStJobsAsync(final Object job, final String job_uuid, ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {
				return updataSudentStJobs(job, job_uuid);
			}
		};
		task.execute();
	}

	/**
	 * 异步更新学生任务状态
	 * 
	 * @param job
	 * @param callback
	 */
	public void updataSudentJobsAsync(final Job job,
			ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {
				return updataSudentJobs(job);
			}
		};
		task.execute();
	}

	/**
	 * 添加学员任务，并关联学员和课程
	 * 
	 * @param job
	 * @param type
	 * @param userUuid
	 *            如果为空，则为当前用户
	 * @return 参数无效时为-1，否则为已成功的步骤数
	 */
	public int postStudentJobMessage(Job job, String type, String userUuid) {
		if (job == null || user == null || user.getUuid() == null) {
			return -1;
		}
		int step = 0;
		if (userUuid == null) {
			userUuid = user.getUuid();
		}
		String uuid = job.getUuid();
		job.setName(uuid + "_" + userUuid);
		job.setUsername(user.getName());
		job.setPhone(user.getUsername());
		job.setReality_name(user.getReality_name());
		job.setAlready_read_student(null);
		job.setTotal_student(null);
		job.setAlready_complete_student(null);
		job.setScore(-1D);
		job.setStatus(1);

		ApiResponse response = setStudentAssignJobs("POST", job, null);
		if (isResponeOk(response)) {
			// isResponeOk guarantees at least one entity here, so getFirstEntity is not null.
			UUID student_jobsUuid = response.getFirstEntity().getUuid();
			if (student_jobsUuid != null) {
				step++;
				response = postStudentLinkStudentJobs(userUuid, type,
						student_jobsUuid.toString());
				if (isResponeOk(response)) {
					step++;
					response = postStudentJobsLinkCourse(user.getUuid() + "_"
							+ job.getCourse_uuid(), type,
							student_jobsUuid.toString());
					if (isResponeOk(response)) {
						step++;
					}
				}
			}
		}

		return step;
	}

	/**
	 * True for a non-null response with no error or the duplicate-unique error, and at least one
	 * entity. A duplicate error with zero entities returns false.
	 */
	public boolean isResponeOk(ApiResponse response) {
		return response != null
				&& (response.getError() == null || DUPLICATE_UNIQUE
						.equals(response.getError()))
				&& response.getEntityCount() > 0;
	}

	/**
	 * 异步添加学员任务
	 * 
	 * @param job
	 * @param type
	 * @param callback
	 */
	public void postStudentJobMessageAsync(final Job job, final String type,
			ClientCallback<Integer> callback) {
		AsyncTask<Void, Void, Integer> task = new ClientAsyncTask<Integer>(
				callback) {
			@Override
			public Integer doTask() {
				// A null userUuid makes postStudentJobMessage use the logged-in user.
				return postStudentJobMessage(job, type, null);
			}
		};
		task.execute();
	}

	public void postStudentJobMessageAsync(final Job job,
			ClientCallback<Integer> callback) {

		// Defaults to HAS_MANY; the announcement variant below uses HAS_MANY_ANNOUNCEMENTS.
		postStudentJobMessageAsync(job, HAS_MANY, callback);
	}
	
	
	public void postStudentJobAnnouncementsMessageAsync(final Job job,
			ClientCallback<Integer> callback) {

		postStudentJobMessageAsync(job, HAS_MANY_ANNOUNCEMENTS, callback);
	}

	/**
	 * Receives the bytes done so far and the total. During downloads total may be -1 when the
	 * length is unknown.
	 */
	public interface ProgressListener {
		public void progress(int progress, int total);
	}

	public interface UploadListener<T> {
		public void onResponse(T response);

		public void onFail(T response, int step);
	}

	/**
	 * Returns (course_name, course_start_date) read from courses/<courseUuid>. It is null on a
	 * null response, an error, no entities or no properties, and either element is null when that
	 * property is absent.
	 */
	public Pair<String, String> getCourseName(String courseUuid) {
		Pair<String, String> pair = null;
		ApiResponse response = apiRequest("GET", null, null,
				getOrganizationId(), getApplicationId(), COURSES, courseUuid);
		if (response != null && response.getError() == null
				&& response.getEntityCount() > 0) {
			Map<String, JsonNode> properties = response.getFirstEntity()
					.getProperties();
			if (properties != null) {
				String course_name = JsonUtils.getStringProperty(properties,
						"course_name");
				String course_start_date = JsonUtils.getStringProperty(
						properties, "course_start_date");
				pair = new Pair<String, String>(course_name, course_start_date);
			}
		}
		return pair;
	}

	/**
	 * Lists the logged-in user's student jobs at users/<uuid>/has_many/student_jobs. With no user
	 * or uuid it returns null without sending a request.
	 */
	public ApiResponse getStudentJob(String httpMode, Map<String, Object> params,
			Object data) {
		ApiResponse response = null;
		if (user != null) {
			String uuid = user.getUuid();
			if (uuid != null) {
				response = apiRequest(httpMode, params, data, getOrganizationId(),
						getApplicationId(), USERS, uuid, HAS_MANY,
						STUDENT_JOBS);
			}
		}
		return response;
	}

	public void getStudentJobAsync(final Map<String, Object> params,
			ClientCallback<ApiResponse> callback) {
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getStudentJob("GET", params, null);
			}
		};
		task.execute();
	}

	/**
	 * 异步更新学生任务
	 * 
	 * @param params
	 * @param datas
	 * @param jobUuid
	 * @param callback
	 */
	public void changeStudentJobAsync(final Map<String, Object> params,
			final Object datas, final String jobUuid,
			ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {
				return updataSudentStJobs(datas, jobUuid);
			}
		};
		task.execute();
	}

	/**
	 * 上传已读状态
	 * 
	 * @param user
	 * @param job_uuid
	 * @return
	 */
	public ApiResponse sendReadMessageSync(final String user, final String job_uuid) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "job_accumulator");
		data.put("name", user);
		data.put("job_uuid", job_uuid);
		data.put("type", "job_read_accumulator");
		ApiResponse respApply = apiRequest("POST", null, data, "norvevia",
				"VANGHECLASS", "queues", "users",
				"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");
		return respApply;
	}

	/**
	 * Same queue post with action "job_cancel" and type "job_student_cancel", carrying user, job
	 * and course uuids.
	 */
	public ApiResponse sendCloseJobMessageSync(String courseUuid, String userUuid,
			String job_uuid) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "job_cancel");
		data.put("name", userUuid);
		data.put("job_uuid", job_uuid);
		data.put("course_uuid", courseUuid);
		data.put("type", "job_student_cancel");
		ApiResponse respApply = apiRequest("POST", null, data, "norvevia",
				"VANGHECLASS", "queues", "users",
				"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");
		return respApply;
	}

	/**
	 * Same queue post with action "job_server"; unlike the other messages it sets no "type" key
	 * and sends job_type as a number.
	 */
	public ApiResponse sendJobCreatedMessageSync(String courseUuid, String userUuid,
			String job_uuid, int job_type) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "job_server");
		data.put("name", userUuid);
		data.put("job_uuid", job_uuid);
		data.put("course_uuid", courseUuid);
		data.put("job_type", job_type);
		ApiResponse respApply = apiRequest("POST", null, data, "norvevia",
				"VANGHECLASS", "queues", "users",
				"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");
		return respApply;
	}

	/**
	 * 为当前用户上传任务已读状态
	 * 
	 * @param params
	 * @param datas
	 * @param student_jobUuid
	 * @param jobUuid
	 * @param callback
	 */
	public void changeStudentJobAndJobAsync(final Map<String, Object> params,
			final Object datas, final String student_jobUuid,
			final String jobUuid, ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {
				ApiResponse response = sendReadMessageSync(user.getUuid(), jobUuid);
				if (response == null || response.getError() != null) {
					return false;
				} else {
					return true;
				}
			}
		};
		task.execute();
	}

	/**
	 * 为当前用户发送关闭任务消息
	 * 
	 * @param courseUuid
	 * @param jobUuid
	 * @param callback
	 */
	public void sendCloseJobMessageAsync(final String courseUuid,
			final String jobUuid, ClientCallback<Boolean> callback) {
		AsyncTask<Void, Void, Boolean> task = new ClientAsyncTask<Boolean>(
				callback) {
			@Override
			public Boolean doTask() {

				ApiResponse response = sendCloseJobMessageSync(courseUuid, user.getUuid(), jobUuid);
				if (response == null || response.getError() != null) {
					return false;
				} else {
					return true;
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 获取指定课程所有通知
	 * 
	 * @param params
	 *            查询参数，如 limit、cursor
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllAnnouncementsSync(Map<String, Object> params,
			String courseUuid) {

		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), COURSES, courseUuid,
				HAS_MANY_ANNOUNCEMENTS, JOBS);
		return response;
	}

	/**
	 * 获取指定课程所有通知异步请求使用方法
	 * 
	 * @param params
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllAnnouncementsAsync(final Map<String, Object> params,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllAnnouncementsSync(params, courseUuid);
			}
		};
		task.execute();
	}
	
	/**
	 * 获取指定课程所有任务
	 * 
	 * @param params
	 *            查询参数，如 limit、cursor
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllJobsSync(Map<String, Object> params,
			String courseUuid) {

		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), COURSES, courseUuid,
				HAS_MANY_JOBS, JOBS);
		return response;
	}

	/**
	 * 获取指定课程所有任务异步请求使用方法
	 * 
	 * @param params
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllJobsAsync(final Map<String, Object> params,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllJobsSync(params, courseUuid);
			}
		};
		task.execute();
	}

	/**
	 * 获取指定课程所有任务和通知
	 * 
	 * @param params
	 *            查询参数，如 limit、cursor
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllJobsAndAnnouncementsSync(Map<String, Object> params,
			String courseUuid) {

		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), COURSES, courseUuid,
				HAS_MANY, JOBS);
		return response;
	}

	/**
	 * 获取指定课程所有任务和通知异步请求使用方法
	 * 
	 * @param params
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllJobsAndAnnouncementsAsync(final Map<String, Object> params,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllJobsAndAnnouncementsSync(params, courseUuid);
			}
		};
		task.execute();
	}
	
	/**
	 * 获取指定课程某个学员的全部通知
	 * 
	 * @param params
	 * @param userUuid
	 *            如果为空，则为当前用户
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllStudentAnnouncementsSync(
			Map<String, Object> params, String userUuid, String courseUuid) {

		// Falls back to the logged-in user and needs a non-null user. For user "u1" and course
		// "c1" the path is user_courses/u1_c1/has_many_announcements/student_jobs, the entity
		// postStudentJobMessage links to.
		if (userUuid == null) {//为空时使用当前用户
			userUuid = user.getUuid();
		}
		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), USER_COURSES, userUuid
						+ "_" + courseUuid, HAS_MANY_ANNOUNCEMENTS, STUDENT_JOBS);
		return response;
	}

	/**
	 * 获取当前课程某个学员的全部通知异步请求使用方法
	 * 
	 * @param params
	 * @param userUuid
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllStudentAnnouncementsAsync(
			final Map<String, Object> params, final String userUuid,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; a null userUuid still means the logged-in user.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllStudentAnnouncementsSync(params,
						userUuid, courseUuid);
			}
		};
		task.execute();
	}
	
	/**
	 * 获取指定课程某个学员的全部任务
	 * 
	 * @param params
	 * @param userUuid
	 *            如果为空，则为当前用户
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllStudentJobsSync(
			Map<String, Object> params, String userUuid, String courseUuid) {

		// Same fallback. For user "u1" and course "c1" the path is
		// user_courses/u1_c1/has_many_jobs/student_jobs.
		if (userUuid == null) {//为空时使用当前用户
			userUuid = user.getUuid();
		}
		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), USER_COURSES, userUuid
						+ "_" + courseUuid, HAS_MANY_JOBS, STUDENT_JOBS);
		return response;
	}

	/**
	 * 获取当前课程某个学员的全部任务异步请求使用方法
	 * 
	 * @param params
	 * @param userUuid
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllStudentJobsAsync(
			final Map<String, Object> params, final String userUuid,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllStudentJobsSync(params, userUuid,
						courseUuid);
			}
		};
		task.execute();
	}
	
	/**
	 * 获取指定课程某个学员的全部任务和通知
	 * 
	 * @param params
	 * @param userUuid
	 *            如果为空，则为当前用户
	 * @param courseUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseAllStudentJobsAndAnnouncementsSync(
			Map<String, Object> params, String userUuid, String courseUuid) {

		// Same fallback. For user "u1" and course "c1" the path is
		// user_courses/u1_c1/has_many/student_jobs, covering jobs and announcements together.
		if (userUuid == null) {//为空时使用当前用户
			userUuid = user.getUuid();
		}
		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), USER_COURSES, userUuid
						+ "_" + courseUuid, HAS_MANY, STUDENT_JOBS);
		return response;
	}

	/**
	 * 获取当前课程某个学员的全部任务和通知异步请求使用方法
	 * 
	 * @param params
	 * @param userUuid
	 * @param courseUuid
	 * @param callback
	 */
	public void getCurrentCourseAllStudentJobsAndAnnouncementsAsync(
			final Map<String, Object> params, final String userUuid,
			final String courseUuid, ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseAllStudentJobsAndAnnouncementsSync(params,
						userUuid, courseUuid);
			}
		};
		task.execute();
	}

	/**
	 * 获取指定课程指定任务下的所有学员任务
	 * 
	 * @param params
	 * @param jobUuid
	 * @return
	 */
	public ApiResponse getCurrentCourseCurrentJobAllStudentJobsSync(
			Map<String, Object> params, String jobUuid) {

		ApiResponse response = apiRequest("GET", params, null,
				getOrganizationId(), getApplicationId(), JOBS, jobUuid,
				HAS_MANY_MEMBER_STUDENT_JOBS, STUDENT_JOBS);
		return response;
	}

	/**
	 * 获取当前课程指定任务下的所有学员任务异步请求使用方法
	 * 
	 * @param params
	 * @param jobUuid
	 * @param callback
	 */
	public void getCurrentCourseCurrentJobAllStudentJobsAsync(
			final Map<String, Object> params, final String jobUuid,
			ClientCallback<ApiResponse> callback) {
		// Background wrapper; the callback gets the raw response.
		AsyncTask<Void, Void, ApiResponse> task = new ClientAsyncTask<ApiResponse>(
				callback) {
			@Override
			public ApiResponse doTask() {
				return getCurrentCourseCurrentJobAllStudentJobsSync(params,
						jobUuid);
			}
		};
		task.execute();
	}
}

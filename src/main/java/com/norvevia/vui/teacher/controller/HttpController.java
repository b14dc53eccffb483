/*
 * Wraps a Usergrid client for the app's account, user and course requests, running each call on a
 * background task and handing results to listener callbacks. Most request methods build a
 * RequestAsyncTask whose path segments start with the organisation and application names.
 * loadUserInfo chains a user lookup into an avatar download. teacherPostCourseAsync runs a
 * multi-step course creation that ends by writing the lesson calendar. The controller also keeps
 * per-user values (uuid, access token, avatar bitmap, parsed user map): loginAsync, loadUserInfo
 * and loadImage fill them in, and other code reads them back through the getters.
 */
package com.norvevia.vui.teacher.controller;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.DateTimes;
import com.norvevia.vui.teacher.util.CountTimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientAsyncTask;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 此类来封装一下多http请求方法，数据封装还是需要回调函数
 *
 */
public class HttpController implements Constantable{
		/**
		 * Every task started here reads this field when it runs, not when it is created, so a
		 * client swapped in through setClient also reaches tasks that are queued but not yet
		 * running.
		 */
		private UGClient client = null;//优先从VHApplication中取出
		//用于临时存放用户信息以供使用
		private String userUuid;
		private String accessToken;
		private Bitmap userHeadPic;
		private Map<String,Object> userInfoMap;
		/**
		 * Reuses the application-wide client when one exists; otherwise it builds a fresh one for
		 * the same organisation and application.
		 */
		public HttpController(){
			client = VHApplication.getUGClient();
			if(client==null){
				client = new UGClient("norvevia", "VANGHECLASS");
			}
		}
		public UGClient getClient() {
			return client;
		}
		public void setClient(UGClient client) {
			this.client = client;
		}
		public String getUserUuid() {
			return userUuid;
		}
		public void setUserUuid(String userUuid) {
			this.userUuid = userUuid;
		}
		public String getAccessToken() {
			return accessToken;
		}
		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
		public Bitmap getUserHeadPic() {
			return userHeadPic;
		}
		public void setUserHeadPic(Bitmap userHeadPic) {
			this.userHeadPic = userHeadPic;
		}
		public Map<String,Object> getUserInfoMap() {
			return userInfoMap;
		}
		public void setUserInfoMap(Map<String,Object> ql) {
			this.userInfoMap = ql;
		}
		/**
		 * 创建用户账号的过程
		 * @param args
		 * @param sl
		 */
		public void createUserAsync(final Map<String, Object> args,ApiResponseCallback sl){
			// Forces the entity type so the map is created as a user; this writes into the
			// caller's own map.
			args.put("type", "user");
			new ClientAsyncTask<ApiResponse>(sl) {
					@Override
					public ApiResponse doTask() {
							return client.createEntity(args);
					}
			}.execute();
		}
		/**
		 * 登陆
		 * @param usernameArg  可能是用户电话或用户编号
		 * @param passwordArg
		 */
		public ApiResponse login(String usernameArg,String passwordArg) {
			ApiResponse response=null;
			try{
				// Any exception from authorization is swallowed, so a null return covers a failed
				// call. A non-null response can still carry an error, so callers must check it.
				response =client.authorizeAppUser(usernameArg, passwordArg);
			}catch(Exception  e){
	        }
	        if(response!=null&&!"invalid_grant".equals(response.getError())&&response.getUser()!=null){
	        	User u=response.getUser();
	        	String email=u.getEmail();
				String username = u.getUsername();
				String userPhotoUrl= u.getPicture();
	        }
	        return response;
		}

		
		/**
		 * 异步登陆，成功后记录AccessToken与用户编号
		 * @param usernameArg
		 * @param passwordArg
		 */
		public ApiResponse loginAsync(String usernameArg,String passwordArg,final RequestListener listener) {
			// The token and user uuid are stored before listener.onResponse runs, so the listener
			// can read them through the getters; the result reaches callers only through the
			// listener, because the method returns null.
			client.authorizeAppUserAsync(usernameArg, passwordArg,new ApiResponseCallback() {
				@Override
				public void onException(Exception e) {
					listener.onException(e);
				}
				@Override
				public void onResponse(ApiResponse response) {
					if(response!=null){
					    User u=response.getUser();
					    // The token is overwritten on any non-null response, even one without a
					    // user, while userUuid keeps its old value when the response has no user
					    // or no uuid.
					    accessToken=response.getAccessToken();
						if(u!=null){
							  UUID uuidObj=u.getUuid();
						     if(uuidObj!=null){
					          userUuid=uuidObj.toString();
						     }
						}
					}
					listener.onResponse(response);
				}
			});
			return null ;
		}
		
		/**
		 * 从客户端中同步获取所有的courses对象
		 * 
		 */
		public ApiResponse getCoursesFromClient() {
			ApiResponse resp = null;
			try {
				// Blocks until the request finishes; any failure, including throwables that are
				// not exceptions, yields null.
				resp = client.apiRequest("GET", null, null,
						"norvevia", "VANGHECLASS", "links/registeringcourses/link/courses");

			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
			}
			return resp;
			}
		
		/**
		 * 从客户端中同步获取所有的courses对象
		 * 
		 * @param userUUID 用户uuid编号
		 */
		public ApiResponse getCoursesFromClient(String userUUID) {
			ApiResponse resp = null;
			try {
				// The user uuid is added as one more path segment after the registering-courses
				// link path.
				resp = client.apiRequest("GET", null, null,
						"norvevia", "VANGHECLASS", "links/registeringcourses/link/courses",userUUID);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
			}
			return resp;
			}
		
		/**
		 * 从客户端中异步获取所有的courses对象
		 * @param ql
		 * @param data
		 * @param url
		 * @param listener
		 */
		public void getCoursesFromClientAsync(final Map<String, Object> ql,final Object data,String url,final RequestListener listener) {
			List<Entity> entities =new ArrayList<Entity>();
			// Only ql and url reach the request; data is not sent.
			RequestAsyncTask requestGetAsyncTask=new RequestAsyncTask("GET",ql,null,listener);
			requestGetAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		
		/**
		 * 从客户端中异步获取所有的courses对象
		 * @param ql
		 * @param userUUID 用户uuid编号
		 * @param data
		 * @param listener
		 */
		public void getCoursesTeacherFromClientAsync(final Map<String, Object> ql,String userUUID,final Object data,final RequestListener listener) {
			List<Entity> entities =new ArrayList<Entity>();
			RequestAsyncTask requestGetAsyncTask=new RequestAsyncTask("GET",ql,null,listener);
			// Reads the courses linked to the user through the teach relation, which is the same
			// link that step two of teacherPostCourseAsync creates.
			requestGetAsyncTask.execute("norvevia", "VANGHECLASS","users",userUUID, "teach","courses");
		}
		
		/**
		 * 从客户端中异步获取所有的courses对象
		 * @param uuid
		 * @param url
		 * @param listener
		 */
		public void getCoursesFromClientAsync(String uuid,String url,final RequestListener listener) {
			List<Entity> entities =new ArrayList<Entity>();
			RequestAsyncTask requestGetAsyncTask=new RequestAsyncTask("GET",null,null,listener);
			// The uuid becomes the path segment after url; for example, url "courses" and uuid u
			// request courses/u.
			requestGetAsyncTask.execute("norvevia", "VANGHECLASS",url,uuid);
		}

		public void postCourseAsync(final Map<String, Object> ql,final Object data,String url,final RequestListener listener){
			RequestAsyncTask requestPostAsyncTask=new RequestAsyncTask("POST",null,data,listener);
			requestPostAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		/**
		 * postAsync, putAsync and getAsync drop ql and send data with their fixed method;
		 * httpAsync is the variant that also passes query parameters.
		 */
		public void postAsync(final Map<String, Object> ql,final Object data,String url,final RequestListener listener){
			RequestAsyncTask requestPostAsyncTask=new RequestAsyncTask("POST",null,data,listener);
			requestPostAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		public void putAsync(final Map<String, Object> ql,final Object data,String url,final RequestListener listener){
			RequestAsyncTask putAsyncTask=new RequestAsyncTask("PUT",null,data,listener);
			putAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		public void getAsync(final Map<String, Object> ql,final Object data,String url,final RequestListener listener){
			RequestAsyncTask requestPostAsyncTask=new RequestAsyncTask("GET",null,data,listener);
			requestPostAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		public void httpAsync(String httpMode,final Map<String, Object> ql,final Object data,String url,final RequestListener listener){
			// Passes both ql and data through, with whatever method name the caller supplies.
			RequestAsyncTask requestPostAsyncTask=new RequestAsyncTask(httpMode,ql,data,listener);
			requestPostAsyncTask.execute("norvevia", "VANGHECLASS",url);
		}
		public void getUserInfoAsync(String user,final RequestListener listener){
			// The identifier from loadUserInfo arrives here unchanged as the path segment after
			// users/.
			getAsync(null,null,"users/"+user,listener);
		}
		
		/**
		 * 封装一下，当调用方只需要一个基本信息属性，需要一个用户图像，如果有性别还可记录性别
		 * 加图片要分为三层，第一层为HttpController查询，第二层为回调函数用于自己业务需求，第三层为图片序列读取+人员性别
		 */
		public void loadUserInfo(final String phoneOrUuid,final String url,final ImageView imageView){
			loadUserInfo(phoneOrUuid,url,imageView,false,null);
		}
		
		public void loadUserInfo(final String phoneOrUuid,final String url,final ImageView imageView,boolean isGenderOperate){
			loadUserInfo(phoneOrUuid,url,imageView,isGenderOperate,null);
		}
			
		/**
		 * The caller's listener is told only after the user map is stored and, when asked, the
		 * gender recorded; the avatar load starts after that. A response with no entity never
		 * reaches the listener or the image load.
		 */
		public void loadUserInfo(final String phoneOrUuid,final String url,final ImageView imageView,final boolean isGenderOperate,final RequestListener listener){
			getUserInfoAsync(phoneOrUuid, new RequestListener() {
				@Override
				public void onException(Exception e) {
					if(listener!=null){
						listener.onException(e);
					}
				}
				@Override
				public void onResponse(ApiResponse response) {
					if(response!=null && response.getEntities()!=null && response.getFirstEntity()!=null){
						User us = Entity.toType( response.getFirstEntity(), User.class );
						Log.v("userinfo","user;"+us);
						// The stored map is what the gender step below reads.
						setUserInfoMap(VHApplication.p.parserEntityToUserMap(response.getFirstEntity()));
						Log.v("userinfo","userinfox1;"+response.getFirstEntity());
						Log.v("userinfo","userinfox2;"+getUserInfoMap());
						//记录用户的性别

						if(isGenderOperate){
							//打印一下已经获得的用户信息
							Log.d("EditAccountActivity", "成功获取到用户信息：" + VHApplication.c.getUserInfoMap().get("gender"));
							// Each lookup appends one gender and a comma to the stored list, so it
							// grows in the order responses arrive; for example, two lookups on an
							// empty store leave "g1,g2,". A user with no gender gets a fixed
							// default entry.
							StringBuffer sb = new StringBuffer(VHApplication.sp.getString("account_gender_all", ""));
							String gender = (String) getUserInfoMap().get("gender");
							if(gender==null){
								//没有性别时使用默认值
								gender="男";//默认男性
							}
							sb.append(gender).append(",");
							VHApplication.editor.putString("account_gender_all",sb.toString());//全部性别
							VHApplication.editor.commit();
						}
						if(listener!=null){
							listener.onResponse(response);
						}
						loadImage(phoneOrUuid, url, isGenderOperate,imageView);
					}
				}
			});
		}
		
		public void loadImage(final String phoneOrUuid, final String url,final boolean isGenderOperate,final ImageView imageView) {
			// The avatar is fetched without caching from the API's avatars path, with url appended
			// as the last part.
			ImageLoaderInstance.getInstances().displayImageNoCache(Constants.USERGRID_VANGHECLASS_API_URL+"/avatars/"+url,imageView,new ImageLoaderInstance.OnImageLoaderListener() {
				@Override
				public void onProgressImageLoader(ImageView imageView, int current,
						int total) {
				}
				@Override
				public void onFinishedImageLoader(ImageView imageView,
						Bitmap bitmap) {
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
					}
					// The bitmap is stored even when no ImageView was given.
					setUserHeadPic(bitmap);
					if(isGenderOperate){
						// With gender handling on, the avatar is also written as phoneOrUuid plus
						// .png in the external storage root, replacing any earlier file; write
						// failures are only logged.
						File file = new File(Environment.getExternalStorageDirectory(), phoneOrUuid+".png");
						try {
							FileOutputStream out = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}	
		
		/**
		 * 发布课程，很多次请求任务的异步
		 * 
		 * @param startProcess
		 * @param data
		 * @param listener
		 */
		public void teacherPostCourseAsync(final int startProcess, final Object data,final PostCourseListener listener) {
			// Progress values carry exceptions to the main thread; the Integer result is the
			// number of completed steps, offset by startProcess.
			AsyncTask<String, Exception, Integer> postCourseAsyncTask = new AsyncTask<String, Exception, Integer>() {
				
				private boolean isException;
				int process=0;
				@Override
				protected void onProgressUpdate(Exception... values) {
					listener.onException(values[0]);
				}
				@Override
				protected Integer doInBackground(String... params) {
					ApiResponse resp =null;
					// Starting from startProcess, each completed step adds one, so a full run from
					// 0 returns 5 after the group step; the calendar step adds nothing. A null
					// first response returns -1, which still reaches onResponse.
					process = startProcess;
					try {
						//第一步：创建course
						resp = client.apiRequest("POST", null, data, params);
						if (resp == null) {
							process=-1;
						} else {
							// A response without entities throws here and takes the exception
							// path, so onResponse is not called.
							UUID uuid = resp.getFirstEntity().getUuid();
							String courseUuid = uuid.toString();
							if(courseUuid==null){
								process=-1;
							}else{
								// From here on, no response is checked; only a thrown exception
								// stops the sequence, and the steps already sent stay in place.
								process++;
								//第二步：为用户增加课程信息
								client.apiRequest("POST",null,null,
								"norvevia","VANGHECLASS","users/"+VHApplication.sp.getString(
										"useruuid", "kong")+"/teach/courses/"+courseUuid);
								
								// Both directions of the teaching relation use the user uuid
								// stored under useruuid in preferences, with a fixed fallback when
								// it is missing.
								process++;
								//第三步：为课程增加用户信息
								client.apiRequest("POST",null,null,
								 "norvevia","VANGHECLASS","courses/"+courseUuid+
								 "/beTeachedBy/users/"+VHApplication.sp.getString(
													"useruuid", "kong"));
								
								process++;
								Log.d("process",process+"");
								//第四步：增加注册信息
								client.apiRequest("POST",null,null,
								"norvevia","VANGHECLASS","links/registeringcourses/link/courses/"+courseUuid);
								
								process++;
								Log.d("process",process+"");
								//第六步：创建组信息 group，路径为去掉横线的课程编号
								Map<String,Object> wohaohao = new HashMap<>();
								StringBuffer buffer = new StringBuffer(courseUuid);
								// Each removal shifts the later characters left, so the hyphens at
								// 8, 13, 18 and 23 of a 36-character UUID are found at 8, 12, 16
								// and 20, leaving 32 hex characters.
								buffer.deleteCharAt(8).deleteCharAt(12).deleteCharAt(16).deleteCharAt(20);
								wohaohao.put("path", "courses"+"/"+buffer.toString());
								client.apiRequest("POST",null,wohaohao,
								       "norvevia","VANGHECLASS","groups");
								
								// The lesson calendar is posted last; an exception inside it
								// reaches the catch below after all five counted steps.
								process++;
								Log.d("process",process+"");
								//第七：创建课程表
								postLinkDeatailtime(courseUuid);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						isException = true;
						// publishProgress delivers the exception to onProgressUpdate on the main
						// thread, and isException then stops onResponse, so the listener gets
						// exactly one of its two callbacks.
						publishProgress(e);
					} catch (Throwable t) {
					}
					return process;
				}
				/**
				 * 创建课程时，针对所有上课日期创建course_details并关联到课程
				 * @param course_uuid 课程编号
				 */
				private void postLinkDeatailtime(String course_uuid) {
					// This uses this controller's client. It reads
					// VHApplication.courseModel, which must be filled before posting.
					final UGClient client =HttpController.this.client;

					Log.i("SignTableActivity","courseUUID"+course_uuid);
					
					//公用数据初始化
					int number_of_lessons= VHApplication.courseModel.getNumber_of_lessons();
					
					// Slot k stands for day k+1 of the week; -1 marks a day with no lessons, and
					// such days keep the default times.
					int[] weeks={-1,-1,-1,-1,-1,-1,-1};//默认没有课是-1
					String[] detail_time_start={"06:00","06:00","06:00","06:00","06:00","06:00","06:00"};//默认情况下的起始时间
					String[] detail_time_end={"08:00","08:00","08:00","08:00","08:00","08:00","08:00"};//默认情况下的 结束时间

					//课程开始时间
					String startYearMonthDay = VHApplication.courseModel.getCourse_start_date();
					// The start date must be three hyphen-separated numbers, year then month then
					// day, or parsing throws and course creation reports an exception.
					String[] time = startYearMonthDay.split("-");
					int startYear = Integer.parseInt(time[0]);  
					int startMonth = Integer.parseInt(time[1]);  
					int startDay = Integer.parseInt(time[2]);
					Log.d("SignTableActivity", "startYear"+startYear+"startMonth"+startMonth+"startDay"+startDay);
					
					//用来统计某个时间的
					CountTimeUtil count = new CountTimeUtil(startYear,startMonth,startDay);//学期开始日期
					List<DateTimes> list= VHApplication.courseModel.getCourse_date_time().getDate_times();
					Log.d("SignTableActivity:DateTimes:", "list"+list);
					//将时间一个一个处理过去
					DateTimes detail;
					String start_detail_time;
					String end_detail_time;
					int index;//星期，1为周一，7为周日
					for(int i=0;i<list.size();i++){
						detail=list.get(i);
						// The day must parse to 1 through 7 to index the seven-slot arrays; a
						// later entry for the same day overwrites the times of an earlier one.
						index=Integer.parseInt(detail.getDate());
						start_detail_time=detail.getStart_time();
						end_detail_time=detail.getEnd_time();
						// Day 7 is stored as 0 in the last slot, while every other day stores its
						// own number; for example, entries for days 3 and 7 give weeks
						// {-1,-1,3,-1,-1,-1,0}.
						if(index==7){
							weeks[6]=0;//1代表的是 星期一，2代表的是 星期二，3代表的期三。。。7代表的星期是天
							detail_time_start[6]=start_detail_time;
							detail_time_end[6]=end_detail_time;
						}else{
							weeks[index-1]=index;//1代表的是 星期一，2代表的是 星期二，3代表的期三。。。7代表的星期是天
							detail_time_start[index-1]=start_detail_time;
							detail_time_end[index-1]=end_detail_time;
						}
						Log.d("SignTableActivity", (index-1)+":"+"weeks:"+weeks[index-1]+"detail_time_start:"+detail_time_start[index-1]
	                                 +"detail_time_end:"+detail_time_end[index-1]);
					}
					// Each returned string is comma-separated, and the loop below reads the date
					// at position 0, the start at 2 and the end at 3.
					String[] detail_times = count.weekToCalendar(weeks,number_of_lessons,detail_time_start,detail_time_end);//({"星期一日期,周数,07:00,08:00","星期二日期,周数,07:00,08:00","星期三日期,周数,07:00,08:00","星期四日期,周数,07:00,08:00","星期五日期,周数,07:00,08:00"}
					
					for(int i=0;i<detail_times.length;i++){
						Log.d("SignTableActivity", "detail_times"+i+":"+detail_times[i]);
						String detail_time=detail_times[i];
						String[] detail_time_data = detail_time.split(",");
						ApiResponse respDianDaoFun=null;
						Map<String, Object> map = new HashMap<>();
						Log.d("SignTableActivity", "courseUUID:"+course_uuid+"_"+(i+1));
						// Detail names are the course uuid plus a counter starting at 1, so the
						// third entry is named uuid_3; the linking request below finds the detail
						// by this name.
						map.put("name",course_uuid+"_"+(i+1));
						map.put("date", detail_time_data[0]);
						map.put("start_time", detail_time_data[2]);
						map.put("end_time", detail_time_data[3]);
						map.put("type", "course_detail");
						respDianDaoFun=client.apiRequest("POST", null, map,
								"norvevia","VANGHECLASS","course_details");
						Log.d("SignTableActivity", "respDianDaoFun:click:a"+i+":"+respDianDaoFun);
						// A failed creation throws here and stops the rest of the calendar.
						String course_detail_uuid=respDianDaoFun.getFirstEntity().getUuid().toString();
						Log.d("SignTableActivity", course_uuid+"_"+(i+1)+" "+course_detail_uuid);
						
						//买通两个表间的对等关系的语句
						respDianDaoFun= 
							client.apiRequest("POST", null, null,
							"norvevia","VANGHECLASS","courses",course_uuid ,"has_many", "course_details",course_uuid+"_"+(i+1));
						Log.d("SignTableActivity", "respDianDaoFun:click:b"+i+":"+respDianDaoFun);
					}
				}
				@Override
				protected void onPostExecute(Integer result) {
					// Skipped after an exception, which onProgressUpdate has already reported.
					if (!isException) {
						listener.onResponse(result);
					}
				}
			};
			// These strings become the path segments of step one, so the course is posted to the
			// courses collection.
			postCourseAsyncTask.execute("norvevia","VANGHECLASS","courses");
		}
		
		/**
		 * Receives the step count from teacherPostCourseAsync, or -1 when the course itself was
		 * not created.
		 */
		public interface PostCourseListener {
			public void onResponse(int processValid);
			public void onException(Exception e);
		}
		
		/**
		 * Counts from zero, so a complete run reports 5.
		 */
		public void teacherPostCourseAsync(Object data,PostCourseListener listener) {
			teacherPostCourseAsync(0, data, listener);
		}
		
	public interface RequestListener {
		public void onResponse(ApiResponse apiResponse);
		public void onException(Exception e);
	}
	
		/**
		 * As an inner class, it uses the controller's client as it is when doInBackground runs;
		 * the strings given to execute become the request's path segments, in order.
		 */
		public class RequestAsyncTask extends AsyncTask<String, Exception, ApiResponse>{
			private boolean isException;
			private String httpMode;
			private RequestListener listener;
			private Map<String, Object> ql;
			private Object data;
			public RequestAsyncTask(String httpMode,final Map<String, Object> ql,final Object data,final RequestListener listener){
				this.httpMode = httpMode;
				this.listener = listener;
				this.ql =ql;
				this.data = data;
				this.isException=false;
			}
			@Override
			protected void onProgressUpdate(Exception... values) {
				listener.onException(values[0]);
			}
			@Override
			protected ApiResponse doInBackground(String... params) {
				ApiResponse resp=null;
				try {
					// params holds the organisation, the application and then the path parts given
					// to execute.
					resp = client.apiRequest(httpMode, ql, data,params);
					Log.v("wzh",";;;"+httpMode+";"+ql+";"+data+";"+params);
				} catch (Exception e) {
					e.printStackTrace();
					isException = true;
					publishProgress(e);
					Log.v("wzh","e;;"+e+";"+httpMode+";"+ql+";"+data+";"+params);
					// On an Exception the listener hears only onException. A throwable that is not
					// an Exception is swallowed, and the listener then gets onResponse with null.
					resp=null;
				} catch (Throwable t) {
				}
				return resp;
			}
			@Override
			protected void onPostExecute(ApiResponse result) {
				if (!isException) {
					listener.onResponse(result);
				}
			}
		}
}

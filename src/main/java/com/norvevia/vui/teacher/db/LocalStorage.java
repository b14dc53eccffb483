/*
 * Serves a user's course and activity drafts from the CourseEx database and keeps the last
 * snapshot it read in draftCreatedLocal. loadDraft first hands the database copy to the callback.
 * On the first call only, it then fetches the user's drafts from the Usergrid endpoint in a
 * ClientAsyncTask, merges each entity into the database through updataDraftLocal, re-reads the
 * database and delivers that map through the same callback. The list variants wrap this and filter
 * by category on every delivery. The file also writes a user's profile fields and password into
 * SharedPreferences.
 */
package com.norvevia.vui.teacher.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.util.ParserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.callbacks.ClientAsyncTask;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class LocalStorage {
	
	private Context context;

	     private boolean hasDrafts;
	     /**
	      * Guards the network refresh; loadDraft sets it before starting, so later loads only read
	      * the database.
	      */
	     private boolean isUpdata;
	     private CourseEx db;
		 /**
		  * Snapshot replaced wholesale by every getDraftFromDb call.
		  */
		 private Map<Long,CourseModel>  draftCreatedLocal;
		 private DraftStorage ds;
		public LocalStorage(Context context){
			this.context=context;
			db=new CourseEx(context);
		}
		public DraftStorage getDraftStorage(){
			// Created lazily and shares this instance's database.
			if(ds==null){
				ds=new DraftStorage(db);
			}
			return ds;
		}
		public boolean isHasDrafts() {
			return hasDrafts;
		}
        public boolean isUpdata() {
			return isUpdata;
		}
		public void setUpdata(boolean isUpdata) {
			this.isUpdata = isUpdata;
		}
		public void setHasDrafts(boolean hasDrafts) {
			this.hasDrafts = hasDrafts;
		}
		public Map<Long, CourseModel> getDraftCreatedLocal() {
			return draftCreatedLocal;
		}
		public void setDraftCreatedLocal(Map<Long, CourseModel> draftCreatedLocal) {
			this.draftCreatedLocal = draftCreatedLocal;
		}
		public CourseEx getDb() {
			return db;
		}
		public void setDb(CourseEx db) {
			this.db = db;
		}

		/**
		 * Collection.sort
		 * 方法简述：获取的草稿都需要按照不同的需求返回不同的排序返回
		 * @param draft
		 */
		public void sortByModifiedLocal(List<CourseModel> draft) {
			Collections.sort(draft,new Comparator<CourseModel>() {

				@Override
				public int compare(CourseModel lhs, CourseModel rhs) {
					return (lhs.getModified_local()-rhs.getModified_local()>0)?-1:1;
				}
			});
		}
		public void sortByCreatedLocal(List<CourseModel> draft) {
			Collections.sort(draft,new Comparator<CourseModel>() {

				@Override
				public int compare(CourseModel lhs, CourseModel rhs) {
					
					return (lhs.getCreated_local()-rhs.getCreated_local()>0)?-1:1;
				}
			});
		}
		public void deleteDraft(String createdLocal){
			if(createdLocal!=null){
				Log.e("respone","delete:"+createdLocal);
				// Removes only the row; draftCreatedLocal keeps the entry until the next reload.
				db.DeleteDraftUseCreatedLocal(createdLocal);
			}
		}

		/**
		 * 方法简述：获取草稿中课程或者是活动的部分
		 * @param isCourse
		 * true 为获取草稿中的课程部分
		 * false  为获取草稿中的活动部分
		 * @return 返回根据标志位获取出需要的部分
		 */
		public List<CourseModel> getDraft(String user,boolean isCourse){
			// Reloads from the database on every call, then filters the refreshed field by
			// category; returns null when there is nothing.
			Map<Long, CourseModel>  drafts=getDraftFromDb(user);
			if(drafts!=null){
				List<CourseModel> courseModelList=new ArrayList<CourseModel>();
				 for(CourseModel cm:draftCreatedLocal.values()){
				 	 if(!"活动".equals(cm.getCategory())){
				 	 	if(isCourse){
				 	 		courseModelList.add(cm);
				 	 	}
				 	 }else{
				 	 	if(!isCourse){
				 	 		
				 	 		courseModelList.add(cm);
				 	 	}
				 	 }
				 }
				 return courseModelList.size()>0?courseModelList:null;
			}else{
				return null;
			}
		}
		/**
		 * Both returns and caches the map, so callers that iterate draftCreatedLocal see this
		 * result.
		 */
		public Map<Long, CourseModel> getDraftFromDb(String user) {
			draftCreatedLocal=db.getDraftFromCreatedLocal(user);
			return draftCreatedLocal;
		}
		
		/**
		 * 判断草稿中是否有课程
		 * @return
		 */
		public boolean isCourseDraft(String user){
			// Always reloads before checking.
			getDraftFromDb(user);
			if(draftCreatedLocal!=null){
				for(CourseModel cm:draftCreatedLocal.values()){
					
					if(!"活动".equals(cm.getCategory())){
						
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * 判断草稿中是否有活动
		 * @return
		 */
		public boolean isActivityDraft(String user){
			// Reloads only when no snapshot exists yet, so it may answer from an older read.
			if(draftCreatedLocal==null){
				getDraftFromDb(user);
			}
			if(draftCreatedLocal!=null){
				for(CourseModel cm:draftCreatedLocal.values()){
					if("活动".equals(cm.getCategory())){
						
						return true;
					}
				}
			}
			return false;
		}
		public void loadDraft(final UGClient client, final ClientCallback<Map<Long, CourseModel>> callback) {
			// Without a logged-in user that has a username, the callback is never invoked.
			if(client.getLoggedInUser()!=null && client.getLoggedInUser().getUsername()!=null){
				Map<Long, CourseModel> drafts=getDraftFromDb(client.getLoggedInUser().getUsername());
				// The local copy is delivered before any network work, so callers receive a second
				// response once the refresh finishes.
				callback.onResponse(drafts);
		       if(!isUpdata){
		    	   isUpdata=true;
		 		  updataFromNet(client,callback);
		       }
			}
		}
		public void loadDraft(final UGClient client,final boolean isCourse, final ClientCallback<List<CourseModel>> callback) {
			loadDraft(client, new ClientCallback<Map<Long, CourseModel>>() {
				@Override
				public void onResponse(Map<Long, CourseModel> response) {
					// The map passed in is ignored; getDraft re-reads the database and filters by
					// isCourse. Exceptions from the task are silently dropped.
					if(client.getLoggedInUser()!=null && client.getLoggedInUser().getUsername()!=null){
					List<CourseModel> drafts=getDraft(client.getLoggedInUser().getUsername(),isCourse );
					callback.onResponse(drafts);
					}
				}
				@Override
				public void onException(Exception e) {
					
				}
			});
		}
		public void getCourseDraft(String user){
			if(user!=null){
				// The list is discarded; the only effect is refreshing draftCreatedLocal.
				getDraft(user,true);
			}
		}
		public void getActivityDraft(String user){
			if(user!=null){
				getDraft(user,false);
			}
		}
		public void loadCourseDraft(final UGClient client, final ClientCallback<List<CourseModel>> callback){
			loadDraft(client,true,callback);
		} 
		public void loadActivityDraft(final UGClient client, final ClientCallback<List<CourseModel>> callback){
			loadDraft(client,false,callback);
		}
		public void addDraftToDb(CourseModel cm,String user){
		 	long modifiedLocal=cm.getModified_local();
		 	long  createdLocal=cm.getCreated_local();
			// Timestamps are passed as strings to AddDraft and updateDraft, unlike DraftStorage,
			// which passes longs.
			db.AddDraft(cm.toString(), String.valueOf(modifiedLocal), String.valueOf(createdLocal),user);
		}
		public void updataDraftToDb(CourseModel cm,String user){
		 	long modifiedLocal=cm.getModified_local();
		 	long  createdLocal=cm.getCreated_local();
			db.updateDraft(cm.toString(), String.valueOf(modifiedLocal), String.valueOf(createdLocal));
	}

		public void updataDraftLocal(CourseModel cm, String user){
	if(cm!=null){
	//	 	先判断有没有内存
	 	 	if(draftCreatedLocal==null){
	 	 		getDraftFromDb(user);
	 	 	}
	 	 	long modifiedLocal=cm.getModified_local();
	 	 	long  createdLocal=cm.getCreated_local();
			Log.v("respone", "createdLocal:"+createdLocal+draftCreatedLocal.containsKey(Long.valueOf(createdLocal)));
	 	 	if( draftCreatedLocal!=null && draftCreatedLocal.containsKey(Long.valueOf(createdLocal))){
//	 				有这一条信息判断版本号，版本号小的需要更新
					 if(draftCreatedLocal.get(createdLocal).getModified_local()<modifiedLocal){
	//					更新数据库
						db.updateDraft(cm.toString(), String.valueOf(modifiedLocal), String.valueOf(createdLocal));
	//					如果不含有值则不必去更新
					}else if(draftCreatedLocal.containsValue(cm)){
						// The cache already holds an equal object, so the row is rewritten and the
						// cache refreshed. Otherwise an older or equal version is ignored.
						db.updateDraft(cm.toString(), String.valueOf(modifiedLocal), String.valueOf(createdLocal));
						if(draftCreatedLocal!=null){
							draftCreatedLocal.put(createdLocal, cm);
						}
					}
			}else{
				Log.v("respone", "createdLocalAdd:"+createdLocal);
				// A created_local that is not yet known becomes a new row.
				db.AddDraft(cm.toString(), String.valueOf(modifiedLocal),  String.valueOf(createdLocal),user);
			}
		}
	}
		public void updataFromNet(final UGClient client, ClientCallback<Map<Long, CourseModel>> callback) {
				new ClientAsyncTask<Map<Long, CourseModel>>(callback){
					@Override
					public Map<Long, CourseModel> doTask() {
						// Stays null when there is no response or no entities; that null is what
						// reaches the callback.
						Map<Long, CourseModel> draft=null;
						ApiResponse res=updataFromNet(client); 
						if(res!=null){
						if (res.getFirstEntity() != null) {
							
							for (int i = 0; i < res.getEntityCount(); i++) {
								
								Entity entity = res.getEntities().get(i);
								// Each server entity is parsed and merged through the same version
								// check as local edits.
								CourseModel cm = ParserUtil.parserEntityToCourseModelWithMap(entity);
								if(client.getLoggedInUser()!=null && client.getLoggedInUser().getUsername()!=null){
								updataDraftLocal(cm,client.getLoggedInUser().getUsername());
								}
								
							
							}
							if(client.getLoggedInUser()!=null && client.getLoggedInUser().getUsername()!=null){
							// Re-reads the database so the callback sees merged results, not the
							// raw server entities.
							draft=getDraftFromDb(client.getLoggedInUser().getUsername());
							}
						}
						// Set only when a response arrived; the flag was already set before the
						// task started.
						isUpdata=true;
					    }
						return draft;
					}
				}
						.execute();
			}
		
		public ApiResponse updataFromNet(final UGClient client) {
			ApiResponse res=null;
			if(client!=null){
				// GET on users/me/write/draftcourses under the client's organization and
				// application; returns null when there is no client.
				res = client.apiRequest("GET", null,null, client.getOrganizationId(), client.getApplicationId(),
						"users/me/write/draftcourses");
			}
			return res;
		}
	

		

		/**
		 * Stores the profile and the given password under fixed keys. Optional fields that are
		 * null are stored as empty strings, so readers never get a missing key for them.
		 */
		public void saveToSharedPreferences(SharedPreferences sp, User user,String password) {
				
		              SharedPreferences.Editor ed = sp.edit();
		              ed.putString("userName", user.getName());
		              ed.putString("phone", user.getUsername());
		              ed.putString("useruuid", user.getUuid().toString());
		              ed.putString("picture", user.getPicture());
		              ed.putString("password", password);
		              if (user.getUuid() != null) {
		                  ed.putString("uuid", user.getUuid().toString());
		              } else {
		                  ed.putString("uuid", "");
		              }
		              if (user.getName() != null) {
		                  ed.putString("name", user.getName());
		              } else {
		                  ed.putString("name", "");
		              }
		              if (user.getUsername() != null) {
		                  ed.putString("username", user.getUsername());
		              } else {
		                  ed.putString("username", "");
		              }


		              if (user.getAge() != null) {
		                  ed.putString("age", user.getAge());
		              } else {
		                  ed.putString("age", "");
		              }
		              if (user.getBirthday() != null) {
		                 ed.putString("birthday", user.getBirthday());
		              } else {
		                  ed.putString("birthday", "");
		              }

		              if (user.getCreated() != null) {
		                  ed.putString("created", user.getCreated());
		              } else {
		                  ed.putString("created", "");
		              }
		              if (user.getGender() != null) {
		                  ed.putString("gender", user.getGender());
		              } else {
		                  ed.putString("gender", "");
		              }
		              if (user.getIdentityCard() != null) {
		                  ed.putString("identity_card", user.getIdentityCard());
		              } else {
		                  ed.putString("identity_card", "");
		              }
		              if (user.getAddress() != null) {
		                  ed.putString("address", user.getAddress());
		              } else {
		                  ed.putString("address", "");
		              }
		              if (user.getHobby() != null) {
		                  ed.putString("hobby", user.getHobby());
		              } else {
		                  ed.putString("hobby", "");
		              }
		              if (user.getUgentcontact() != null) {
		                  ed.putString("ugent_contact", user.getUgentcontact());
		              } else {
		                  ed.putString("ugent_contact", "");
		              }
		              // commit writes synchronously on the calling thread and returns only after
		              // the data is stored.
		              ed.commit();
		           

		}

}

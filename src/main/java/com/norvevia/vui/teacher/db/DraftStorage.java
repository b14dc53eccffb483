/*
 * Keeps an in-memory map of drafts keyed by created_local and mirrors every add, update and delete
 * into the CourseEx database. DbDraftToMap fills the map from the database, and the add and update
 * methods create it lazily if nothing has been loaded yet. Query methods split drafts into
 * activities (category "活动") and courses (every other category, including a null one). They return
 * null rather than an empty list, and the sorted variants order results newest first.
 */
package com.norvevia.vui.teacher.db;

import android.util.Log;

import com.norvevia.vui.teacher.model.CourseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftStorage {
           /**
            * Every write reaches this database after the map has been changed.
            */
           private CourseEx db;
           /**
            * Keyed by created_local; null until DbDraftToMap runs or a write method creates it.
            */
           private  Map<Long,CourseModel>  draftLocal;
		public DraftStorage(CourseEx db){
				this.db=db;
		}
		public Map<Long, CourseModel> getDraftLocal() {
			return draftLocal;
		}

		public void setDraftLocal(Map<Long, CourseModel> draftLocal) {
			this.draftLocal = draftLocal;
		}
		/*
		 * 从数据库加载到内存中
		 */
		public void DbDraftToMap(String userName){
			// Replaces the whole cache with whatever the database returns for this user, so
			// earlier in-memory edits that were not persisted are dropped.
			draftLocal = db.getDraftFromCreatedLocal(userName);
		}
		/*
		 * 不管课程还是活动只要判断有没有就行了
		 */
		public  boolean hasDraft(){
			if(draftLocal!=null &&!draftLocal.isEmpty()){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * 判断草稿中是否有课程
		 * @return
		 */
		public boolean hasCourseDraft(){
			if(hasDraft()){
				for(CourseModel cm:draftLocal.values()){
					
					// A null category also counts as a course here, because the literal is
					// compared against it.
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
		public boolean hasActivityDraft(){
			if(hasDraft()){
				for(CourseModel cm:draftLocal.values()){
					if("活动".equals(cm.getCategory())){
						
						return true;
					}
				}
			}
			return false;
		}
		
		
		/**
		 * Puts the draft unconditionally, replacing any draft with the same created_local, and
		 * always calls AddDraft rather than updateDraft.
		 */
		public void addDraft(CourseModel cm, String userName){
			 long createdLocal=cm.getCreated_local();
			 long modifiedLocal=cm.getModified_local();
			 // Created lazily so adding works before any load.
			 if(draftLocal==null){
				 draftLocal=new HashMap<Long, CourseModel>();
				 Log.d("qqqqqqqqqqqqqqqqqq", "------------");
			 }
			//  在加载的时候，本地没有这个数据，则加载数据
			 draftLocal.put(createdLocal, cm);
			 Log.d("qqqqqqqqqqqqqqqqqq", "courseModel22:"+cm);
			 db.AddDraft(cm.toString(), modifiedLocal, createdLocal, userName);
		}
		public void deleteDraft(String createdLocal){
			if(createdLocal!=null){
				if(draftLocal != null){
					draftLocal.remove(Long.valueOf(createdLocal));
				}
				db.DeleteDraftUseCreatedLocal(createdLocal);
			}
		}
		
		/*
		 * 方法简述：更新草稿
		 * 先更新内存后更新数据库
		 */
		public void updataDraft(CourseModel cm, String userName){
			// Merges by version: an existing draft is replaced only when the incoming
			// modified_local is strictly larger. For example, stored 100 and incoming 100 is
			// ignored, while incoming 101 replaces it and updates the row. An unknown
			// created_local is added.
			if(cm!=null){
				long createdLocal=cm.getCreated_local();
				long modifiedLocal=cm.getModified_local();
		//	 	先判断有没有内存
				if(draftLocal==null){
					draftLocal=new HashMap<Long, CourseModel>();
					draftLocal.put(createdLocal, cm);
					db.AddDraft(cm.toString(), modifiedLocal, createdLocal, userName);
				}
				else{
		//				判断是否有这一条草稿信息
					if(draftLocal.containsKey(createdLocal)){
		//					有这一条信息判断版本号，版本号小的需要更新
						if(modifiedLocal>draftLocal.get(createdLocal).getModified_local()){
		//					更新内存
							draftLocal.put(createdLocal, cm);
		//					更新数据库
							db.updateDraft(cm.toString(), modifiedLocal, createdLocal);
						}
					}else{
		//				没有这一条信息,将cm写入进去
						draftLocal.put(createdLocal, cm);
						db.AddDraft(cm.toString(), modifiedLocal, createdLocal, userName);
					}
		
				}
			}
		}
		/*
		 * 方法简述：编辑课程草稿，已有的只更新（先更新内存后更新数据库）
		 */
		public void updataDraftOnly(CourseModel cm, String userName){
			// Unlike updataDraft, this skips the version check and ignores drafts that are not
			// already cached. The only exception is when no map exists yet; then the draft is
			// added.
			if(cm!=null){
				long createdLocal=cm.getCreated_local();
				long modifiedLocal=cm.getModified_local();
		//	 	先判断有没有内存
				if(draftLocal==null){
					draftLocal=new HashMap<Long, CourseModel>();
					draftLocal.put(createdLocal, cm);
					db.AddDraft(cm.toString(), modifiedLocal, createdLocal, userName);
				}
				else{
		//				判断是否有这一条草稿信息
					if(draftLocal.containsKey(createdLocal)){
		//					有这一条信息更新，不需要判断版本号
						//					更新内存
								draftLocal.put(createdLocal, cm);
		//					更新数据库
								db.updateDraft(cm.toString(), modifiedLocal, createdLocal);
					}
		
				}
			}
		}
		public void updataDraft(List<CourseModel> cms,String userName){
			// A null or empty list does nothing; each element goes through the version-checked
			// merge.
			if(cms!=null&&cms.size()>=1){
				for(CourseModel cm:cms){
					updataDraft(cm,userName);
				}
			}
		}
		/**
		 * 方法简述：
		 * @param isCourse
		 * true 为获取草稿中的课程部分
		 * false  为获取草稿中的活动部分
		 * @return 返回根据标志位获取出需要的部分
		 */
		public List<CourseModel> getAllDraft(String user,boolean isCourse){
				// Filters by the same category rule as hasCourseDraft. The user argument is not
				// used; the cached map decides the result.
				if(draftLocal!=null){
					List<CourseModel> courseModelList=new ArrayList<CourseModel>();
					 for(CourseModel cm:draftLocal.values()){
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
					 // Callers must expect null, not an empty list, when nothing matches.
					 return courseModelList.size()>0?courseModelList:null;
				}else{
					return null;
				}
			}
		public List<CourseModel> getDraft(String user){
			if(draftLocal!=null){
				List<CourseModel> courseModelList=new ArrayList<CourseModel>();
				 // Returns every cached draft regardless of category or user.
				 for(CourseModel cm:draftLocal.values()){
				courseModelList.add(cm);
				 }
				 return courseModelList.size()>0?courseModelList:null;
			}else{
				return null;
			}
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
						// Puts the larger modified_local first, so the most recently edited draft
						// leads.
						return (lhs.getModified_local()-rhs.getModified_local()>0)?-1:1;
					}
				});
			}
			public void sortByCreatedLocal(List<CourseModel> draft) {
				Collections.sort(draft,new Comparator<CourseModel>() {

					@Override
					public int compare(CourseModel lhs, CourseModel rhs) {
						
						// Puts the larger created_local first, so the newest draft leads.
						return (lhs.getCreated_local()-rhs.getCreated_local()>0)?-1:1;
					}
				});
			}
			public List<CourseModel> getAllCourseDraft(String user){
				return getAllDraft(user,true);
			}
			public List<CourseModel> getAllCourseDraftByModifiedLocal(String user){
				List<CourseModel> draft=getAllDraft(user,true);
				// Needed because getAllDraft returns null when there are no drafts.
				if(draft!=null &&draft.size()>0){
					sortByModifiedLocal(draft);
				}
				return draft;
			}
			public List<CourseModel> getAllCourseDraftByCreatedLocal(String user){
				List<CourseModel> draft=getAllDraft(user,true);
				if(draft!=null &&draft.size()>0){
					sortByCreatedLocal(draft);
				}
				return draft;
			}
			public List<CourseModel> getAllActivityDraft(String user){
				return getAllDraft(user,false);
			}
			public List<CourseModel> getAllActivityDraftByModifiedLocal(String user){
				List<CourseModel> draft=getAllDraft(user,false);
				if(draft!=null &&draft.size()>0){
					sortByModifiedLocal(draft);
				}
				return draft;
			}
			public List<CourseModel> getAllActivityDraftByCreatedLocal(String user){
				List<CourseModel> draft=getAllDraft(user,false);
				if(draft!=null &&draft.size()>0){
					sortByCreatedLocal(draft);
				}
				return draft;
			}
			
}

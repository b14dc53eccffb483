/*
 * Caches course records fetched from the server, keyed by uuid, and pages through them with a
 * server cursor. loadDatas builds a query from the location string, a page size of 15 and, when
 * loading more, the saved cursor, then sends it asynchronously. The response callback passes the
 * result to parserDatas. On a refresh or first load, parserDatas clears the cache and
 * VHApplication.entity, stores each parsed course in both, saves the new cursor and reports the
 * whole cache to the LoadDatasCallback. A lock flag blocks a new load until the previous load's
 * callback has run.
 */
package com.norvevia.vui.teacher.model;

import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.teacher.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class CourseRepository {
	
	private static CourseRepository repo = null;
	/**
	 * TreeMap keyed by uuid, so getCourses lists courses in uuid string order rather than server
	 * order, and a repeated uuid replaces the earlier entry.
	 */
	private Map<String,Map<String,Object>> datas;

	/**
	 * REFRESH_ALL, REFRESH and FIRST make parserDatas clear the cache before adding. LOAD_MORE
	 * keeps the cache and appends the next page.
	 */
	public static final int LOAD_DATAS_REFRESH_ALL = -6;
	public static final int LOAD_DATAS_REFRESH = 4;
	public static final int LOAD_DATAS_LOAD_MORE = 5;
	public static final int LOAD_DATAS_FIRST = 6;
	public static final int NO_MORE_DATA = 2;
	
	/**
	 * loadDatas returns IS_LOCK while a load is in flight, NO_MORE_DATA when loading more without
	 * a cursor, and 3 once a request has been sent.
	 */
	public static final int IS_LOCK = 1; 
	
	/**
	 * Set inside synchronized loadDatas and cleared by the response or exception callback. While
	 * it is set, further calls return IS_LOCK at once.
	 */
	private boolean isLock;
	private String requestDataAmount = "15";
	/**
	 * Cursor from the last parsed response. It is null before any load or when the server sends
	 * none, which makes LOAD_MORE return NO_MORE_DATA without sending a request.
	 */
	private String cursor;
	
	/**
	 * No-op callbacks used by the one-argument loadDatas.
	 */
	private LoadDatasCallback defaultLoadDatasCallback = new LoadDatasCallback() {
		
		@Override
		public void onResponseNull() {
			
		}
		
		@Override
		public void onResponseFinished() {
			
		}
		
		@Override
		public void onResponseException(Exception e) {
			
		}
		
		@Override
		public void onNoMoreData() {
			
		}
		
		@Override
		public void onFinishParseDatas(List<Map<String, Object>> datas) {
			
		}
	};
	
	private CourseRepository(){
		datas = new TreeMap<String,Map<String,Object>>();
	}
	
	public static CourseRepository getInstance(){
		if(repo == null){
			repo = new CourseRepository();
		}
		return repo;
	}
	
	public List<Map<String,Object>> getCourses(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Set<Entry<String, Map<String, Object>>> set = datas.entrySet();
		Iterator<Entry<String, Map<String, Object>>> it = set.iterator();
		while(it.hasNext()){
			Entry<String, Map<String, Object>> entry = it.next();
			list.add(entry.getValue());
		}
		return list;
	}
	
	/**
	 * A map whose uuid is null is not stored.
	 */
	public void putCourse(Map<String,Object> data){
		String uuid = (String)data.get("uuid");
		if(uuid != null){
			datas.put(uuid, data);
		}
	}
	
	public Map<String,Object> getCourse(String uuid){
		Map<String,Object> map = null;
		if(uuid != null){
			map = datas.get(uuid);
		}
		return map;
	}
	
	public int loadDatas(int loadDatasMode){
		return loadDatas(loadDatasMode,defaultLoadDatasCallback);
	}
	
	public synchronized int loadDatas(final int loadDatasMode,final LoadDatasCallback callback){
		Log.v("loadDatasMode",""+loadDatasMode);
		if(!isLock){
			isLock = true;
		}else{
			return IS_LOCK;
		}
		
		final CourseRepository repo = this;
		Map<String,Object> ql = new HashMap<String, Object>();
		ql.put("ql",LocationClientUtil.getLocationQueryString());
		ql.put("limit",requestDataAmount);
		if(loadDatasMode == LOAD_DATAS_LOAD_MORE){
			if(cursor == null){
				// The lock is released here because no callback will run to clear it.
				isLock = false;
				return NO_MORE_DATA;
			}
			ql.put("cursor",cursor);
		}
		
		Log.i("time","start3:"+System.currentTimeMillis());
		VHApplication.getUGClient().getCoursesAsync(ql, new ApiResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				Log.i("time","start4:"+System.currentTimeMillis()+" response:"+response);
				callback.onResponseFinished();
				repo.parserDatas(loadDatasMode, response,callback);
				isLock = false;
			}
			
			@Override
			public void onException(Exception e) {
				callback.onResponseException(e);
				isLock = false;
			}
		});
		// 3 only means the request was issued; results arrive later through the callback.
		return 3;
	}
	
	public interface LoadDatasCallback{
		public void onResponseNull();
		public void onResponseFinished();
		public void onResponseException(Exception e);
		public void onFinishParseDatas(List<Map<String,Object>> datas);
		public void onNoMoreData();
	}
	
	@SuppressWarnings("unchecked")
	public void parserDatas(int loadDatasMode,ApiResponse response,LoadDatasCallback callback){
		CourseRepository repo = CourseRepository.getInstance();
		
		if(response != null){
			// An empty page goes to onNoMoreData and leaves the cache unchanged, even for a
			// refresh.
			if(response.getFirstEntity() != null){
				if(loadDatasMode == LOAD_DATAS_REFRESH || loadDatasMode == LOAD_DATAS_FIRST || loadDatasMode == LOAD_DATAS_REFRESH_ALL){
					datas.clear();
					VHApplication.entity.clear();
				}
				cursor = response.getCursor();
				for(int i=0;i<response.getEntityCount();i++){
					Entity entity = response.getEntities().get(i);
					Map<String,Object> map = ParserUtil.parserCourseEntity(entity);
					if(map != null){
						repo.putCourse(map);
						Log.v("loadDatasMode","time:"+map.get("register_close_date"));
						if(entity.getUuid() != null){
							VHApplication.entity.put(entity.getUuid().toString(), entity);
						}
					}
				}
				// Receives the whole cache, not just this page: a LOAD_MORE of 15 onto 15 cached
				// courses yields 30 maps, or fewer if uuids repeat.
				callback.onFinishParseDatas(repo.getCourses());
			}else{
				callback.onNoMoreData();
			}
		}else{
			callback.onResponseNull();
		}
	}
	
	
}

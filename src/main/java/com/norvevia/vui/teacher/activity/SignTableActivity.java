/*
 * Shows a class's attendance as two grids, students not yet present and students present, in one
 * of two modes set by the judgeTran extra: 1 for roll call, where taps mark or unmark students,
 * and 0 for viewing only. Loading is chained: getRegisterPeople fetches the class's presences into
 * data_regist, then initGridviewData fetches everyone enrolled and subtracts data_regist to fill
 * the unregistered list for the mode. UI updates go through numbered messages on handler, which
 * runs on the main thread. A tap changes the lists at once, then sends the matching POST or DELETE
 * requests on a new thread. In roll call mode a scheduled executor re-reads the presences every 30
 * seconds and merges new ones, until onDestroy shuts it down.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.HttpController;
import com.norvevia.vui.teacher.model.SignUserModel;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.SoundUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class SignTableActivity extends Activity {
	private String TAG = "SignTableActivity";

	private String userName;
	private String userPhone;
	private TextView tv_CourseName,tv_ClassWhich,tv_UnregistPeople,tv_RegistPeople;
	private String userUUID;//用户的UUID(老师的uuid不是学生的uuid)
	private String courseUUID;//课程的UUID
	private UGClient client ;
	/**
	 * Passed as the organization and application path segments of every apiRequest call in this
	 * class.
	 */
	private String ORG_NAME = "YOUR_ORG_NAME";
	private String APP_NAME = "YOUR_APP_NAME";
	/**
	 * One-based number of the class within the course, read from the intent (default 1). Joined to
	 * courseUUID as "courseUUID_position" to name the course_details entity.
	 */
	private int class_which_position = 1;
	//判断是 查看0还是点到1 
	private int judgeTran = 0;
	/**
	 * Constants compared against judgeTran: 0 means view mode and 1 means roll call mode.
	 */
	private int judgeTranChakan = 0;
	private int judgeTranDiandao = 1;
	/**
	 * Set to 1 only in roll call mode. It gates the item click listeners and is passed to every
	 * adapter to choose which lists it renders.
	 */
	private int judgeClick = 0;
	
	private GridView gv_UnregistDianDao,gv_UnregistChaKan,gv_Regist;
	private SignAdapter unregist_Diandao_Adapter;//点到适配器
	private SignAdapter unregist_Chakan_Adapter;//查看适配器
	private SignAdapter regist_Adapter;//老师手动取消签到或者学生个人点到成功的适配器
	/**
	 * Filled with everyone enrolled by initGridviewData. After removeAll(data_regist) it holds
	 * only the students not yet present.
	 */
	private List<SignUserModel> data_all_regist;//课程全部报名人数
	/**
	 * Only the list for the current mode is allocated in initDate. The other stays null, so any
	 * code that touches data_unregist_diandao or data_unregist_chakan must first check judgeTran.
	 */
	private List<SignUserModel> data_unregist_diandao;//未报到人数
	private List<SignUserModel> data_unregist_chakan;//未报到人数
	private List<SignUserModel> data_regist;//已报到人数
	TextView sign_table_regist_empty,sign_table_unregist_empty;
	private String class_open_time;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Set in onDestroy so that a message 8 still queued after destruction does not start a new
	 * polling executor.
	 */
	private boolean destroyed = false;
	 /**
	  * Polling job scheduled by message 8 in roll call mode only. It picks up presences that were
	  * added to the server after the first load.
	  */
	 private class ScrollTask implements Runnable{

			public void run()
			{
				Log.d(TAG, "ScheduledExecutorService");
				// Each run makes a blocking GET on the executor's thread for the presences linked
				// to the course_details entity named courseUUID_position. For example, course "c1"
				// and class 3 give "c1_3".
				ApiResponse respHasRegist = null;
				new CountTimeUtil();
				//得到老师点的学生数据 开始点到的时候
					respHasRegist = client.apiRequest("GET", null, null,  
							ORG_NAME, APP_NAME, "course_details", courseUUID+"_"+class_which_position, "has_many", "presences");
					if (respHasRegist != null) {
						if (respHasRegist != null) {
							final List<Entity> list_has = respHasRegist.getEntities();
							String stringTemp;
							JsonNode jsonTemp;
							Log.d(TAG, "doGetRegistData:list_has.size():"+list_has.size());

							// An empty result changes nothing. Students already in data_regist
							// stay there even if their presence has gone from the server.
							if (list_has.size() == 0 ) {
								Log.d(TAG, "list_has.size()没有数据");
								
							} else if (list_has.size() > 0) {
								Log.d(TAG, "doGetRegistData:list_has.size()>0");
								// The merge runs on the main thread, where the lists are also read and changed.
								handler.post(new Runnable() {
								public void run() {
								String stringTemp;
								JsonNode jsonTemp;
								// Each entity becomes a SignUserModel. It is appended to
								// data_regist only if it has a student_uuid that no current entry
								// has, so repeated polls returning the same presences add nothing.
								for (int i = 0; i < list_has.size(); i++) {
									//得到实体遍历的时候
									Entity entity = list_has.get(i);
									Map<String, JsonNode> properties = entity.getProperties();
									SignUserModel map = new SignUserModel();
										
										jsonTemp = properties.get("student_name");
										if (jsonTemp != null){
												stringTemp = jsonTemp.asText();
												Log.d(TAG, "list_has+name:"+stringTemp);
												map.setStudent_name(stringTemp);
											}
										
										jsonTemp = properties.get("present_type");
										if (jsonTemp != null){
												stringTemp = jsonTemp.asText();
												map.setPresent_type(stringTemp);
											}
										
										stringTemp = list_has.get(i).getStringProperty("student_uuid");
										if (stringTemp != null){
											Log.d(TAG, "list_has+uuid:"+stringTemp);
												String student_uuid_temp = stringTemp;
												map.setStudent_uuid(student_uuid_temp);
												// The duplicate check compares student_uuid strings,
												// so each entry already in data_regist must carry a
												// student_uuid.
												boolean flag = true ; 
												for (int d4 = 0; d4<data_regist.size(); d4++) {
													String s_uuid = data_regist.get(d4).getStudent_uuid() ;
													Log.d(TAG, "student_uuid_temp:"+student_uuid_temp+" s_uuid:"+s_uuid);
													if (s_uuid.equals(student_uuid_temp)){
														flag = false ; 
														break ;
													}
												}
												if (flag) {
													data_regist.add(map);//[userUUID在data_all_regist但是不在data_regist]
												}
											}
										Log.i(TAG, "map:"+map);
									}
									
									Log.d(TAG, "判断是否有人签到");
									// Drops from the unregistered list every entry equal to one in
									// data_regist. This uses SignUserModel's equals through
									// List.removeAll.
									boolean flag = data_unregist_diandao.removeAll(data_regist) ;
									Log.d(TAG, "data_unregist_diandao.removeAll(data_regist):flag:"+flag);
									Log.d(TAG, "data_unregist_diandao:"+String.valueOf(data_unregist_diandao));
									Log.d(TAG, "data_unregist_chakan:"+String.valueOf(data_unregist_chakan));
									Log.d(TAG, "data_regist:"+String.valueOf(data_regist));
									Log.d(TAG, "handler.sendEmptyMessage(6)");
									// Message 6 refreshes grid visibility and the two count labels
									// after the merge.
									handler.sendEmptyMessage(6);
								}
								});
									
								}
							
						} 
					} 

			}
		
	}
	/**
	 * Created with the no-argument constructor while the activity is being built, so it uses that
	 * thread's looper. Its messages and posted runnables therefore run on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			int index_diandao = 0 ;
			int index_regist =0;
			// msg.obj, when present, must be an Integer. It is read only as the list index in
			// cases 4 and 5, and both indices default to 0.
			if (msg.obj!=null){
				 index_diandao = (Integer)msg.obj;
				 index_regist =(Integer)msg.obj;
			}
			switch(msg.what) {

//				点到的景象
				case 1:
					// Case 1, roll call mode: binds the unregistered grid and shows either its
					// count or the empty label.
					gv_UnregistDianDao.setAdapter(unregist_Diandao_Adapter);
					if (data_unregist_diandao.size() > 0) {
						gv_UnregistDianDao.setVisibility(View.VISIBLE);
						unregist_people = data_unregist_diandao.size();
						tv_UnregistPeople.setText(unregist_people+"人");
					}
					else if (data_unregist_diandao.size() == 0) {
						sign_table_unregist_empty.setVisibility(View.VISIBLE);
					}
//					点到景象中的点击事件
					if (judgeClick==1) {
						// Tapping a student marks them present locally at once. The server is
						// updated afterwards on a separate thread, and its result is not checked.
						gv_UnregistDianDao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							//position:适配器中的位置
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id)
							{
								SoundUtil.playSound();
								Log.d(TAG, "gv_UnregistDianDao:student_uuid:"+data_unregist_diandao.get(position).getStudent_uuid()+" present_type:"+data_unregist_diandao.get(position).getPresent_type() + " student_name:"+data_unregist_diandao.get(position).getStudent_name());
								
//								点到之后生成一个点到的对象添加给签到
								final String student_name = data_unregist_diandao.get(position).getStudent_name();
								// Name and uuid are read before diandao removes the item, because
								// after the move the position points at a different student.
								final String student_uuid = data_unregist_diandao.get(position).getStudent_uuid();
//								删除未报到集合添加到已签到集合
								diandao(position);
//								并向服务器发送student点到事件
								new Thread()
								{
									@Override
									public void run()
									{
										super.run();
										
										//修改presences数据库一对一关系
										//creat会话是同步
										Log.d(TAG, "position:"+position);
										Log.d(TAG, "position:"+position+"点到:courseUUID_+"+class_which_position+"student_uuid:"+courseUUID+"_"+class_which_position+student_uuid);
										// The presence entity is named class key plus student
										// uuid, for example "c1_3" + "s9" gives "c1_3s9". The
										// DELETE calls in case 3 rebuild the same name.
										Map<String,Object> data = new HashMap<String,Object>();
										data.put("name", courseUUID+"_"+class_which_position+student_uuid);
										data.put("student_name", student_name);
										data.put("student_uuid", student_uuid);
										data.put("date", class_open_time);
										CountTimeUtil ctu = new CountTimeUtil();
										int hour = ctu.returnCalender("hour");
										int minute = ctu.returnCalender("minute");
										// Hour and minute are joined without zero padding, so 9:05
										// is stored as "9:5".
										data.put("time", hour+":"+minute);
										Log.i(TAG, "hourc:"+hour+" minutec:"+minute);
										data.put("present_type", "teacher_click_present");
										Log.d(TAG, " student_name:"+student_name+" student_uuid:"+student_uuid+" class_open_time:"+class_open_time);
										// First creates the presence entity. The next call then
										// links it by name to the course_details entity of this
										// class, which is the connection ScrollTask and
										// getSignHasAsync read back.
										client.apiRequest("POST", null, data,  
												ORG_NAME, APP_NAME, "presences");
										client.apiRequest("POST", null, null,  
  												ORG_NAME, APP_NAME, "course_details", courseUUID+"_"+class_which_position, "has_many","presences", courseUUID+"_"+class_which_position+student_uuid);
									}
								}.start();
								//发送给服务器维护presence一对一的关系
							}
						});
					}
					
					break;
					//点到景象中的查看事件,观摩的老师点这里才要给按钮加点击事件 
				case 2:
					// Case 2, view mode: binds the unregistered grid for viewing. No click
					// listener is set here.
					gv_UnregistChaKan.setAdapter(unregist_Chakan_Adapter);
					if (data_unregist_chakan.size() > 0) {
						gv_UnregistChaKan.setVisibility(View.VISIBLE);
						unregist_people = data_unregist_chakan.size();
						tv_UnregistPeople.setText(unregist_people+"人");
					}
					else if (data_unregist_chakan.size() == 0) {
						sign_table_unregist_empty.setVisibility(View.VISIBLE);
					}
					unregist_Chakan_Adapter.notifyDataSetChanged();
					break;
				//已报名的学生名称在此显示
				case 3:
					// Case 3: binds the present grid. In roll call mode, tapping a present student
					// moves them back to the unregistered list.
					gv_Regist.setAdapter(regist_Adapter);
					if (data_regist.size() > 0) {
						gv_Regist.setVisibility(View.VISIBLE);
						has_regist_people = data_regist.size();
						tv_RegistPeople.setText(has_regist_people+"人");
					}
					else if (data_regist.size() == 0) {
						sign_table_regist_empty.setVisibility(View.VISIBLE);
					}
					
					if (judgeClick==1) {
						
						gv_Regist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							//此处position:适配器中的位置
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id)
							{
								SoundUtil.playSound();
								Log.d(TAG, "gv_Regist:student_uuid:"+data_regist.get(position).getStudent_uuid());
								Log.d(TAG, "present_type:positon:"+position+":"+data_regist.get(position).getPresent_type());

								Log.d(TAG, "present_type:positon:"+position+":老师手动取消签到");
								data_regist.get(position).getStudent_name();
								// The uuid is captured before quxiaodiandao removes the entry at
								// this position.
								final String student_uuid = data_regist.get(position).getStudent_uuid();
//								删除已签到集合添加到未报到集合
								quxiaodiandao(position);
								//向服务器发送老师取消点到事件
								new Thread()
								{
									@Override
									public void run()
									{
										super.run();
										
										//修改presences数据库一对一关系
										client.apiRequest("DELETE", null, null,  
  												ORG_NAME, APP_NAME, "course_details", courseUUID+"_"+class_which_position, "has_many","presences", courseUUID+"_"+class_which_position+student_uuid);
										// After the connection is removed, deletes the presence
										// entity itself, using the same name that case 1 created.
										client.apiRequest("DELETE", null, null,  
												ORG_NAME, APP_NAME, "presences", courseUUID+"_"+class_which_position+student_uuid);
										
									}
								}.start();
								//发送给服务器维护presence一对一的关系
							}
						});
					}
					
					break;
				// Case 4 does the same move as diandao, but takes the index from msg.obj. An index
				// at or past the end is ignored.
				case 4:
					if ( index_diandao < data_unregist_diandao.size()) {
						data_regist.add(data_unregist_diandao.remove(index_diandao));
						regist_Adapter.notifyDataSetChanged();
						unregist_Diandao_Adapter.notifyDataSetChanged();
						unregist_people = data_unregist_diandao.size();
						has_regist_people = data_regist.size();
						Toast.makeText(getApplicationContext(), "点到成功", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(6);
					} 
					break;
				// Case 5 mirrors quxiaodiandao. The student is appended to the end of
				// data_unregist_diandao, whatever their earlier position was.
				case 5:
					if ( index_regist < data_regist.size()) {
						data_unregist_diandao.add(data_regist.remove(index_regist));
						unregist_Diandao_Adapter.notifyDataSetChanged();
						regist_Adapter.notifyDataSetChanged();
						unregist_people = data_unregist_diandao.size();
						has_regist_people = data_regist.size();
						Toast.makeText(getApplicationContext(), "学生缺席", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(6);
					} 
					break;
				case 6:
					//data_unregist_diandao必定不为null 
					if (judgeTran==1) {
							// Roll call mode: an empty list hides its grid and shows the empty
							// label, while a non-empty list refreshes the count and adapter.
							if (data_unregist_diandao.size() == 0) {
								gv_UnregistDianDao.setVisibility(View.GONE);
								sign_table_unregist_empty.setVisibility(View.VISIBLE);
							}
							else if (data_unregist_diandao.size() > 0) {
								Log.d(TAG, "data_unregist_diandao.size() > 0");
								unregist_people = data_unregist_diandao.size();
								unregist_Diandao_Adapter.notifyDataSetChanged();
								gv_UnregistDianDao.setVisibility(View.VISIBLE);
								sign_table_unregist_empty.setVisibility(View.GONE);
							}
							
							if (data_regist.size() == 0) {
								gv_Regist.setVisibility(View.GONE);
								sign_table_regist_empty.setVisibility(View.VISIBLE);
							}
							else if (data_regist.size() > 0) {
								Log.d(TAG, "data_regist.size() > 0");
								has_regist_people = data_regist.size();
								regist_Adapter.notifyDataSetChanged();
								gv_Regist.setVisibility(View.VISIBLE);
								sign_table_regist_empty.setVisibility(View.GONE);
							}
						
					}
						else if (judgeTran==0) {
							// View mode does the same toggling but does not notify the view-mode
							// adapters.
							if (data_unregist_chakan.size() == 0) {
								Log.d(TAG, "data_unregist_chakan.size() > 0");
								gv_UnregistChaKan.setVisibility(View.GONE);
								sign_table_unregist_empty.setVisibility(View.VISIBLE);
							}
							else if (data_unregist_chakan.size() > 0) {
								unregist_people = data_unregist_chakan.size();
								gv_UnregistChaKan.setVisibility(View.VISIBLE);
								sign_table_unregist_empty.setVisibility(View.GONE);
							}
							if (data_regist.size() == 0) {
								gv_Regist.setVisibility(View.GONE);
								sign_table_regist_empty.setVisibility(View.VISIBLE);
							}
							
							else if (data_regist.size() > 0) {
								Log.d(TAG, "data_regist.size() > 0");
								has_regist_people = data_regist.size();
								gv_Regist.setVisibility(View.VISIBLE);
								sign_table_regist_empty.setVisibility(View.GONE);
							}
						}
					// The labels show the cached counts. The size-0 branches above leave those
					// counts as they were; diandao and quxiaodiandao set them before sending this
					// message.
					tv_UnregistPeople.setText(unregist_people+"人");
					tv_RegistPeople.setText(has_regist_people+"人");
					
					break;
				case 7:
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
					break;
				// Case 8 starts polling. It is sent once per load by initGridviewData, and only in
				// roll call mode.
				case 8:
//					每隔30秒查询一次点高的已报名列表
				if (destroyed) {
					break;
				}
				// Each message 8 creates a new executor and overwrites the field. onDestroy shuts
				// down the one stored last.
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

				// 延迟2秒后开始, 每隔30秒执行一次scrollTask
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 30, TimeUnit.SECONDS);
					break;
				// Case 9, nobody enrolled: hides both grids and both empty labels and shows only a
				// toast.
				case 9:
					Toast.makeText(getApplicationContext(), "本课程还没有学生报名", Toast.LENGTH_LONG).show();
					gv_UnregistDianDao.setVisibility(View.GONE);
					gv_UnregistChaKan.setVisibility(View.GONE);
					gv_Regist.setVisibility(View.GONE);
					sign_table_regist_empty.setVisibility(View.GONE);
					sign_table_unregist_empty.setVisibility(View.GONE);
					break;
				// Case 10 refreshes the adapters for the current mode. Only the adapter whose list
				// was allocated is touched.
				case 10:
					Toast.makeText(getApplicationContext(), "适配器更新", Toast.LENGTH_LONG).show();
					if (judgeTran==judgeTranDiandao) {
						unregist_Diandao_Adapter.notifyDataSetChanged();
					}else if (judgeTran==judgeTranChakan){
						unregist_Chakan_Adapter.notifyDataSetChanged();
					}
					regist_Adapter.notifyDataSetChanged();
					
					break;
			
			}
		}
	};
	/**
	 * Cached sizes of the unregistered and present lists, shown by message 6 as "N人".
	 */
	int unregist_people = 0;//未报到的学生
	int has_regist_people = 0;//已报到人数
	
	/**
	 * Moves the student at index from the unregistered list to the end of data_regist, then
	 * refreshes. For example, unregistered [A,B,C] with index 1 leaves [A,C] and appends B. An
	 * index at or past the end does nothing.
	 */
	private void diandao(int index_diandao)
	{
		if ( index_diandao < data_unregist_diandao.size()) {
			data_regist.add(data_unregist_diandao.remove(index_diandao));
			regist_Adapter.notifyDataSetChanged();
			unregist_Diandao_Adapter.notifyDataSetChanged();
			unregist_people = data_unregist_diandao.size();
			has_regist_people = data_regist.size();
			Toast.makeText(getApplicationContext(), "点到成功", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(6);
		} 
	}
	/**
	 * Reverse of diandao: moves the present student at index to the end of data_unregist_diandao.
	 * It shows the absent toast and sends message 6.
	 */
	private void quxiaodiandao(int index_regist)
	{
		if ( index_regist < data_regist.size()) {
			data_unregist_diandao.add(data_regist.remove(index_regist));
			unregist_Diandao_Adapter.notifyDataSetChanged();
			regist_Adapter.notifyDataSetChanged();
			unregist_people = data_unregist_diandao.size();
			has_regist_people = data_regist.size();
			Toast.makeText(getApplicationContext(), "学生缺席", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(6);
		} 
	}

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.teacher_activity_sign_table);
        

		
		// Sets this activity's listener on the back button held by ActionBar.
		initActionBar();
	
		
		// Must run before initDate, which writes the course name and class into the text views
		// found here.
		initRelative();
		
		initDate();
	}





	/**
	 * Reads the mode and the course identity from the intent, and allocates the lists and adapters
	 * for that mode. It ends by starting the chained load, so the adapters exist before any
	 * callback can send a message.
	 */
	private void initDate()
	{
		client = VHApplication.getUGClient();
		Intent intent = getIntent();
		// A missing extra gives 0, which is view mode.
		judgeTran = intent.getIntExtra("judgeTran", 0);
		Log.i(TAG, "judgeTran:"+judgeTran);
		userUUID = VHApplication.sp.getString("useruuid", "user");
		userPhone = VHApplication.sp.getString("phone", "phone");
		courseUUID = intent.getStringExtra("course_UUID");
		String course_Name = intent.getStringExtra("course_Name");
		String class_Which = intent.getStringExtra("class_Which");
		tv_CourseName.setText(course_Name);
		tv_ClassWhich.setText(class_Which);
		
		data_all_regist = new LinkedList<SignUserModel>();
		//班级在课程中的顺序
		class_which_position = intent.getIntExtra("class_which_position", 1);
		Log.i(TAG, "--------------------------class_which_position:"+class_which_position);
		// Roll call mode also needs the class date for the presences it creates, and turns on
		// clicks.
		if (judgeTran==judgeTranDiandao) {
			class_open_time = intent.getStringExtra("class_open_time");
			//未报到点到
			data_unregist_diandao = new LinkedList<SignUserModel>();
			judgeClick = 1;
		}else if(judgeTran==judgeTranChakan){
//			未报到查看
		data_unregist_chakan = new LinkedList<SignUserModel>();
		}
		//已报到
		data_regist = new LinkedList<SignUserModel>();
		// All three adapters are created in both modes. Case 1 attaches the roll call adapter only
		// in roll call mode, so its null list is never counted in view mode.
		unregist_Diandao_Adapter = new SignAdapter(1,judgeClick);
		unregist_Chakan_Adapter = new SignAdapter(0,judgeClick);
		regist_Adapter = new SignAdapter(2,judgeClick);
		//        得到所有的id 然后选择
		getRegisterPeople(class_which_position);
		
	}
	private void initGridviewData()
	{
		Log.d(TAG, "initGridviewData");
		// Loads everyone enrolled in the course once getRegisterPeople has put the class's present
		// students in data_regist. The unregistered list is enrolled minus present.
		VHApplication.getUGClient().getSignRegistAsync(courseUUID, new ClientCallback<ApiResponse>() {
			
			 public void onResponse(ApiResponse response) {
				// A null response shows the network error toast, and nothing is displayed.
				if (response == null) {
					handler.sendEmptyMessage(7);
				} else if (response != null) {

					List<Entity> list_all = response.getEntities();
					Log.d("TAG", "list.size():"+list_all.size());
					Log.d("TAG", "" + response.toString());
					// No enrolment ends the load here with message 9, so no grid is bound and no
					// polling starts.
					if (list_all.size() == 0 ) {
						Log.i(TAG, "没有学生报名的课程");
						handler.sendEmptyMessage(9);
					} else {
						//集合数据 获取多少获取多少
						if (list_all.size() > 0){
							Log.i(TAG, "有学生报名的课程");
							for (int i = 0; i < list_all.size(); i++) {
								Entity entity = list_all.get(i);
								Map<String, JsonNode> properties = entity.getProperties();
								SignUserModel map = new SignUserModel();
								String stringTemp;
								JsonNode jsonTemp;
									// The enrolled entity's own uuid is stored as student_uuid.
									// This puts it in the same field that presences fill from
									// student_uuid, so the two lists can be compared.
									stringTemp =  list_all.get(i).getStringProperty("uuid");
									if (stringTemp != null){
										Log.d(TAG, "list_all+uuid:"+stringTemp);
										map.setStudent_uuid(stringTemp);
									}
									jsonTemp = properties.get("name");
									if (jsonTemp != null){
											stringTemp = jsonTemp.asText();
											Log.d(TAG, "list_all+name:"+stringTemp);
											map.setStudent_name(stringTemp);
										}
							//所有课程列表添加一个未报到的提示变量
									map.setPresent_type("teacher_click_present");
								data_all_regist.add(map);
							}
							Log.d(TAG, "data_all_regist:"+String.valueOf(data_all_regist));
						}
						
						Log.d(TAG, "data_regist:"+String.valueOf(data_regist));
						
						//留下未报名：报名总人数删除已报人数 得到未报人数
						
						//当有人报名并且有人签到的时候
						//当没人签到的时候全部为未报到
						if (data_all_regist.size() > 0  && data_regist.size() > 0 ) {
							Log.d(TAG, "报名总人数删除已报人数 得到未报人数");
							boolean flag = data_all_regist.removeAll(data_regist);
							Log.i(TAG, "data_all_regist.removeAll(data_regist):flag:"+flag);
							if (judgeTran==judgeTranDiandao) {
								data_unregist_diandao.addAll(data_all_regist);
							}else if (judgeTran==judgeTranChakan) {
								data_unregist_chakan.addAll(data_all_regist);
							}
						}else if ( data_regist.size() == 0) {
							Log.d(TAG, "没有签到人数");
							if (judgeTran==judgeTranDiandao) {
								data_unregist_diandao.addAll(data_all_regist);
								Log.d(TAG, "data_unregist_diandao.addAll(data_all_regist);");
							}else if (judgeTran==judgeTranChakan) {
								data_unregist_chakan.addAll(data_all_regist);
								Log.d(TAG, "data_unregist_chakan.addAll(data_all_regist);");
							}
						}
						Log.d(TAG, "data_unregist_diandao:"+String.valueOf(data_unregist_diandao));
						Log.d(TAG, "data_unregist_chakan:"+String.valueOf(data_unregist_chakan));
						Log.d(TAG, "data_regist:"+String.valueOf(data_regist));
						//判断是点到还是查看
						if (judgeTran==judgeTranDiandao) {
							handler.sendEmptyMessage(1);
						}else if (judgeTran==judgeTranChakan) {
							handler.sendEmptyMessage(2);
						}
						handler.sendEmptyMessage(3);
						
						//每隔30秒查询一次点高的已报名列表
						if (judgeTran==judgeTranDiandao) {
							Log.i(TAG, "handler.sendEmptyMessage(8)");
							handler.sendEmptyMessage(8);
						}
					}
					
				}
			}

			// A failure here is only logged. No message is sent, so the grids stay unbound.
			@Override
			public void onException(Exception e)
			{
				Log.d(TAG, "Exception:------:"+e);
			}
		});
		
	}
	//得到已签到的学生列表
	private void getRegisterPeople(int class_which_position) {
		// Fetches this class's presences and builds data_regist, which must be complete before
		// initGridviewData subtracts it.
		Log.d(TAG, "getRegisterPeople+class_which_position:"+class_which_position);
		VHApplication.getUGClient().getSignHasAsync(courseUUID, class_which_position,new ClientCallback<ApiResponse>() {
			
			 public void onResponse(ApiResponse response) {
				if (response != null) {

					List<Entity> list_has = response.getEntities();
					
						Log.d(TAG, "list_has.size():"+list_has.size());
						if (list_has.size() == 0){
							Log.d(TAG, "list_has.size()没有数据");
						}else {
							if (list_has.size() > 0) {
								for (int i = 0; i < list_has.size(); i++) {
									//得到实体遍历的时候
									Entity entity = list_has.get(i);
									Map<String, JsonNode> properties = entity.getProperties();
									SignUserModel map = new SignUserModel();
									
									String stringTemp;
									JsonNode jsonTemp;
									stringTemp = list_has.get(i).getStringProperty("student_uuid");
									if (stringTemp != null){
										Log.d(TAG, "list_has+uuid:"+stringTemp);
										map.setStudent_uuid(stringTemp);
									}
									 jsonTemp = properties.get("student_name");
										if (jsonTemp != null){
												stringTemp = jsonTemp.asText();
												Log.d(TAG, "list_has+name:"+stringTemp);
												map.setStudent_name(stringTemp);
										}
										jsonTemp = properties.get("present_type");
										if (jsonTemp != null){
											stringTemp = jsonTemp.asText();
											Log.d(TAG, "list_has+name:"+stringTemp);
											map.setPresent_type(stringTemp);
										}
								
										data_regist.add(map);
								}
							}
							Log.d(TAG, "data_regist:"+String.valueOf(data_regist));
						} 
					}
				// Runs after any response, including a null one. onException also calls it, so the
				// enrolled list loads even when the presence fetch fails.
				initGridviewData();
			}

			@Override
			public void onException(Exception e)
			{
				Log.d(TAG, "Exception:------:"+e);
				initGridviewData();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before shutdown so that a message 8 still in the queue is skipped.
		destroyed = true;
//		 Shutdown the scheduledExecutorService if it is on use.
        if(scheduledExecutorService != null){
        	// shutdown stops future runs of ScrollTask. A run already in progress is not
        	// interrupted.
        	scheduledExecutorService.shutdown();
        	scheduledExecutorService = null ; 
        }
	}

	//关联布局空间
		private void initRelative()
		{
			// Looks up the text labels, the three grids and the two empty-state labels from
			// teacher_activity_sign_table.
			tv_CourseName = (TextView) findViewById(R.id.sign_table_course_name);
			tv_ClassWhich = (TextView) findViewById(R.id.sign_table_class_which);
			tv_UnregistPeople = (TextView) findViewById(R.id.sign_table_unregist_people);
			tv_RegistPeople = (TextView) findViewById(R.id.sign_table_regist_people);

			gv_UnregistDianDao = (GridView) findViewById(R.id.sign_table_unregist_gridview_diandao);
			gv_UnregistChaKan = (GridView) findViewById(R.id.sign_table_unregist_gridview_chakan);
			gv_Regist = (GridView) findViewById(R.id.sign_table_regist_gridview);
			sign_table_unregist_empty = (TextView) findViewById(R.id.sign_table_unregist_empty);
			sign_table_regist_empty = (TextView) findViewById(R.id.sign_table_regist_empty);
		}
		//connect back
		private void login()
		{
			// Reads the stored phone and password, with defaults, and logs in through
			// VHApplication.c. On a non-null response it then asks for the user uuid.
			String phone = VHApplication.sp.getString("phone", "guest");
			String pwd = VHApplication.sp.getString("password", "PASSWORD_PLACEHOLDER");
			VHApplication.c.loginAsync(phone, pwd,
					new HttpController.RequestListener() {
						public void onResponse(ApiResponse response) {
							// Any exception inside this callback, including one thrown while
							// logging the response, is caught and dropped.
							try {
								Log.v("userinfo", "userinfo;123" + phone + ";" + response);
								Log.v("userinfo",
										"FirstEntity;" + response.getFirstEntity());
								new HashMap<String, Object>();
								if (response != null) {
									VHApplication.c.getUserUuid();
								}
							} catch (Exception e) {

							}
						}

						public void onException(Exception e) {
							e.printStackTrace();

						}

					});
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Results from other screens are only logged.
			Log.d(TAG, "onActivityResult:"+requestCode+" resultCode:"+resultCode);
		}


		
		/**
		 * Caches the name TextView of a grid cell so recycled views skip findViewById.
		 */
		public class ViewHolder {
			private TextView tv_Name;
		}
		/**
		 * Renders one of the three lists, chosen by judgeAdapter: 0 for the view-mode unregistered
		 * list, 1 for the roll call unregistered list, 2 for the present list.
		 */
		private class SignAdapter extends BaseAdapter {
			ViewHolder holder ;
			private int judgeAdapter;
			/**
			 * Copy of judgeClick at construction. It decides which judgeAdapter values get their
			 * name text set in getView.
			 */
			private int judgeClickA;
			public SignAdapter(int adapter,int click) {
				this.judgeAdapter = adapter;
				this.judgeClickA = click;
			}
			
			
			@Override
			public int getCount()
			{
				// Any judgeAdapter other than 0, 1 or 2 reports zero items.
				return judgeAdapter == 0 ? data_unregist_chakan.size():
					judgeAdapter == 1 ? data_unregist_diandao.size():
					judgeAdapter ==2 ? data_regist.size():0;
			}

			@Override
			public Object getItem(int position)
			{
				// Returns the position itself rather than the SignUserModel. Callers read the
				// lists directly by position.
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A new cell is inflated only when none is recycled. Codes 0 and 2 share the
				// present-student layout, and code 1 uses the unregistered layout.
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					holder = new ViewHolder();
					
					if (judgeAdapter==0) {
//						未报到查看
						convertView = inflater.inflate(R.layout.sign_table_gridview_regist_item, parent, false);
						holder.tv_Name = (TextView) convertView
								.findViewById(R.id.sign_regist_name);
					}else if (judgeAdapter==1) {
//						未报到点到
						convertView = inflater.inflate(R.layout.sign_table_gridview_unregist_item, parent, false);
						holder.tv_Name = (TextView) convertView
								.findViewById(R.id.sign_unregist_name);
					}else if (judgeAdapter==2) {
//						已报到
						convertView = inflater.inflate(R.layout.sign_table_gridview_regist_item, parent, false);
						holder.tv_Name = (TextView) convertView
								.findViewById(R.id.sign_regist_name);
					}else {Log.d(TAG, "judgeAdapter_else");}
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// With clicks off, only codes 0 and 2 set text; with clicks on, only codes 1 and 2
				// do. Other combinations leave the holder's text unset.
				if (judgeClickA==0) {
					if (judgeAdapter==0) {
						holder.tv_Name.setText(data_unregist_chakan.get(position).getStudent_name());
					}else if (judgeAdapter==2) {
						holder.tv_Name.setText(data_regist.get(position).getStudent_name());
					}
					Log.i(TAG, "judgeClick!=1:"+judgeClick);
				}else if (judgeClickA==1) {
					if (judgeAdapter==1) {
						holder.tv_Name.setText(data_unregist_diandao.get(position).getStudent_name());
						// Roll call cells also toggle their grid and empty label on every bind.
						// The size-0 branch can only be reached if a cell is bound while the list
						// is empty.
						if (data_unregist_diandao.size()==0) {
							gv_UnregistDianDao.setVisibility(View.GONE);
							findViewById(R.id.sign_table_unregist_empty).setVisibility(View.VISIBLE);
						}else if (data_unregist_diandao.size()>0) {
							gv_UnregistDianDao.setVisibility(View.VISIBLE);
							findViewById(R.id.sign_table_unregist_empty).setVisibility(View.GONE);
						}
					}else if (judgeAdapter==2) {
						holder.tv_Name.setText(data_regist.get(position).getStudent_name());
						if (data_regist.size()==0) {
							gv_Regist.setVisibility(View.GONE);
							findViewById(R.id.sign_table_regist_empty).setVisibility(View.VISIBLE);
						}else if (data_regist.size()>0) {
							gv_Regist.setVisibility(View.VISIBLE);
							findViewById(R.id.sign_table_regist_empty).setVisibility(View.GONE);
						}
					}
					

				}
				return  convertView;
			}
			
		}
		
		private void initActionBar()
		{
			// Back button: returns a result only in roll call mode, then always finishes.
			ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) {
					if (judgeTran==1) {
						Intent data = new Intent();
							//数据应该返回签到的人数
						int has_people = data_regist.size();
						// Result code 50 carries the number of present students and the zero-based
						// class index, for example class_which_position 3 gives position 2.
						data.putExtra("has_people", has_people);
						data.putExtra("position", class_which_position-1);
						Log.d(TAG, "onDestroy-------------has_people:"+data_unregist_diandao.size()+" position:"+(class_which_position-1));
						setResult(50,data);
					}
					finish();
				}
			});
			
		}
}

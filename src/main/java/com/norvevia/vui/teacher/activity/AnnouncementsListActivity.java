/*
 * Shows a course's announcements as a list and opens a detail screen when one is tapped. The
 * intent supplies the course and teacher ids. Comparing the current user with the teacher id
 * selects teacher mode or student mode. Teacher mode shows the publish button and loads every
 * course announcement. Student mode hides the button and loads the student's own announcement
 * records. Both loads feed dealDatas, which parses entities into the shared datas list that the
 * inner adapter renders, and a student tapping an unread item also asks the server to mark it
 * read.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class AnnouncementsListActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView lv;
    private NotificationListAdapter adapter;
    /**
     * Jobs parsed from server responses; the adapter reads them by position, and each load appends
     * to this list rather than replacing it.
     */
    private List<Job> datas;
    private String courseUuid;
    private LinearLayout lyPublish;
    //学生/老师
    private boolean isTeacher;
    private String teacherUuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcements_activity);
        initView();
    }
    
    private void initView() {
        courseUuid = getIntent().getStringExtra(ActivityConstants.COURSE_UUID);
        teacherUuid = getIntent().getStringExtra(ActivityConstants.TEACHER_UUID);
        initActionbar();
        lv = (ListView) findViewById(R.id.lv_notification);
        lyPublish = (LinearLayout) findViewById(R.id.ly_publish);
        // isTeacher has to be set before loadAnouncements runs, because it selects which server
        // query is sent.
        isTeacher = VHApplication.getUGClient().getUser().isUser(teacherUuid);
        if(!isTeacher) {
            lyPublish.setVisibility(View.GONE);
        }else {
            lyPublish.setOnClickListener(this);
        }
        // The list exists before loading starts because dealDatas appends into it when a response
        // arrives.
        datas = new ArrayList<Job>();
        loadAnouncements();
        adapter = new NotificationListAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    private void initActionbar() {
        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                this.finish();
                break;
            // Only reachable in teacher mode, since the click listener is attached to lyPublish
            // only there; the builder is told to create an announcement for this course.
            case R.id.ly_publish:
                // As HomeworkOfOnlyActivity publishes a homework, with this course.
                Intent intent = new Intent(this, JobBuildActivity.class);
                intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
                intent.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Renders datas with the notification_items layout; getItem and getItemId both return the
     * position rather than the Job itself.
     */
    class NotificationListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up once per inflated row and cached by key in a map stored as
            // the row's tag, so recycled rows skip findViewById.
            Map<String, View> map = null;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(AnnouncementsListActivity.this);
                convertView = layoutInflater.inflate(R.layout.notification_items, parent, false);
                map = new HashMap<String, View>();
                map.put("tv_type", convertView
                        .findViewById(R.id.tv_type));
                map.put("tv_title", convertView
                        .findViewById(R.id.tv_title));
                map.put("tv_brief_detail", convertView
                        .findViewById(R.id.tv_brief_detail));
                map.put("tv_detail", convertView
                        .findViewById(R.id.tv_detail));
                map.put("iv_status", convertView
                        .findViewById(R.id.iv_status));
                map.put("iv_round", convertView
                        .findViewById(R.id.iv_round));
                convertView.setTag(map);
            } else {
                map = (Map<String, View>) convertView.getTag();
            }
            TextView tvType = (TextView) map.get("tv_type");
            TextView tvTitle = (TextView) map.get("tv_title");
            TextView tvBriefDetail = (TextView) map.get("tv_brief_detail");
            TextView tvDetail = (TextView) map.get("tv_detail");
            ImageView ivStatus = (ImageView) map.get("iv_status");
            ImageView ivRound = (ImageView) map.get("iv_round");
            Job job = datas.get(position);
            //公告   消息
			String title = job.getJob_title();
			String type = "公告";
			String name = job.getTeacher();
			String date = job.getPublish_date();
			String detail = job.getJob_description();
			Integer status = job.getStatus();
			// Unread means a status of 1 or lower, while a null status counts as read. For
			// example, status 1 shows the round marker, and status 2, which is set after a student
			// opens the item, hides it.
			boolean isRead = status == null || status.intValue() > 1;
			tvType.setText(getString(R.string.notification_type, type));
			tvTitle.setText(title);
			tvBriefDetail.setText(getString(R.string.notification_brief_detail, name, date));
			tvDetail.setText(detail);
			
			// The status icon is picked from the type label and loaded through the application
			// context's resources.
			Drawable drawableStatus = null;
			if("公告".equals(type)) {
				drawableStatus = VHApplication.getGlobalContext().getResources().getDrawable(R.drawable.notice);
			}else {
				drawableStatus = VHApplication.getGlobalContext().getResources().getDrawable(R.drawable.alarm);
			}
			ivStatus.setImageDrawable(drawableStatus);
			if(isRead) {
				ivRound.setVisibility(View.INVISIBLE);
			}else {
				ivRound.setVisibility(View.VISIBLE);
			}
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Teachers open the detail in teacher mode. Students open it in student mode and, when the
        // item is unread, first send a mark-read request without waiting for its answer.
        final Job job = datas.get(position);
        String uuid = job.getUuid();
        Intent intent = new Intent();
        intent.setClass(this, JobDetailActivity.class);
        if(isTeacher) {
            intent.putExtra(ActivityConstants.TYPE, ActivityConstants.TEACHER_JOB_DETAIL);
        }else {
        	 // The job id sent with the update is the part of the entity name before the first
        	 // underscore, so a name "a1_b2" gives "a1". The uuid is the record's own id.
        	 String jobUuid = job.getName().split("_")[0];
             if(job.getStatus() == null || job.getStatus() == 1) {
            	 Log.d("qwe", "-------updateStatus : " + uuid);
            	 Log.d("qwe", "-------updateStatus : " + jobUuid);
                 VHApplication.getUGClient().changeStudentJobAndJobAsync(null, null, uuid, jobUuid, new ClientCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        Log.d("qwe", "-------response : " + response);
                        // Only a true response marks the local Job as status 2 and redraws, which
                        // hides its unread marker; a false response or an exception leaves the
                        // item unread.
                        if(response) {
                            job.setStatus(2);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    
                    @Override
                    public void onException(Exception e) {}
                });
             }
            intent.putExtra(ActivityConstants.TYPE, ActivityConstants.STUDENT_JOB_DETAIL);
        }
        intent.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
        intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
        intent.putExtra(ActivityConstants.JOB_UUID, uuid);
        // The job reaches the detail screen both as its uuid and as its toString form under
        // JOB_JSON.
        intent.putExtra(ActivityConstants.JOB_JSON, job.toString());
        startActivity(intent);
    }

    /**
     * Sends one asynchronous query chosen by isTeacher. Both responses go through dealDatas, and
     * exceptions are ignored, so the list stays as it was.
     */
    public void loadAnouncements() {
        if(isTeacher) {
            VHApplication.getUGClient().getCurrentCourseAllAnnouncementsAsync(null, courseUuid, new ClientCallback<ApiResponse>() {

                @Override
                public void onResponse(ApiResponse response) {
                    dealDatas(response);
                }
                @Override
                public void onException(Exception e) {}
            });
        }else {
            VHApplication.getUGClient().getCurrentCourseAllStudentAnnouncementsAsync(null, null, courseUuid, new ClientCallback<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse response) {
                    dealDatas(response);
                }
                @Override
                public void onException(Exception e) {}
            });
        }
    }
    
    /**
     * Skips null or error responses. Otherwise it parses the first getEntityCount entities, drops
     * any that ParserUtil returns as null, appends the rest to datas and redraws the list.
     */
    private void dealDatas(ApiResponse response) {
        if(response != null && response.getError() == null) {
            List<Entity> entities = response.getEntities();
            for(int i=0; i<response.getEntityCount(); i++) {
                Entity model = entities.get(i);
                Job job = ParserUtil.parserEntityToJob(model);
                if(job != null) {
                    datas.add(job);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}

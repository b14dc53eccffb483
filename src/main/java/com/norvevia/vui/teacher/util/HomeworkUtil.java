/*
 * Fetches homework records from the backend, groups them by course, and sets up the list-item
 * views for teacher and student screens. requestAllDataOfStudent stores a
 * HomeworkRequestedListener and sends a request whose response goes to requestedListener. That
 * listener resets every collection and files each entity into the all group. It also files the
 * entity into one of three buckets: completed, pending or overdue. It then sorts each bucket's
 * keys by how close the course start date is to now, and reports success or failure. The getters
 * return whatever the last parse left, so they return null before a first response.
 * parseCompleteStatus, parseDataOfOnly and the update methods each work on their own input, apart
 * from that shared state.
 */
package com.norvevia.vui.teacher.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.HChildViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class HomeworkUtil extends RequestServersUtil {
	/**
	 * 1000*60*60*24 = 86,400,000, computed in int arithmetic, which fits before widening to long;
	 * isOverdue uses it to extend a deadline to the end of its day.
	 */
	public static final long MILLIS_OF_DAY = 1000 * 60 * 60 * 24; // 计算一天的毫秒数
	/**
	 * Separates the course start millis from the course name inside a group key; order splits on
	 * it and parses the first part as a long, so a key must start with digits.
	 */
	public static final String DIVIDER = "_DIVIDER_"; // key string的分隔符
	private Context context;

	// 未排序
	private ArrayList<String> allUnsorted;
	/**
	 * Each key is added to its bucket's list only the first time it appears there; order removes
	 * the elements, so these lists are empty after a parse.
	 */
	private ArrayList<String> notCompleteUnsorted;
	private ArrayList<String> alreadyCompleteUnsorted;
	private ArrayList<String> notCommitUnsorted;

	// 用普通数组来存放key，key格式为：课程开始日期的毫秒数+DIVIDER+course_name
	private String[] allSorted; // 所有的作业
	/**
	 * Rebuilt by order after every parse, holding the same keys as the matching unsorted list,
	 * nearest course start first.
	 */
	private String[] notCompleteSorted; // 未完成的
	private String[] alreadyCompleteSorted; // 已完成的
	private String[] notCommitSorted; // 未上交的

	// 以allSorted为key值存放data
	private HashMap<String, ArrayList<Map<String, JsonNode>>> alreadyCompleteData;
	/**
	 * Within a group, entries keep the partial newest-first order produced by orderData.
	 */
	private HashMap<String, ArrayList<Map<String, JsonNode>>> allData; // 所有的作业
	private HashMap<String, ArrayList<Map<String, JsonNode>>> notCompleteData; // 未完成
	private HashMap<String, ArrayList<Map<String, JsonNode>>> notCommitData; // 未上交

	/**
	 * Filled only by parseCompleteStatus; completed students keep orderModified's ordering, and
	 * not-completed students keep response order.
	 */
	private ArrayList<Map<String, JsonNode>> completedStudents; // 已完成的学生
	private ArrayList<Map<String, JsonNode>> notCompletedStudents; // 未完成的学生

	private HomeworkRequestedListener homeworkRequestedListener;
	/**
	 * Counts the entries with status 3 or above in each group; addData creates each key with 0
	 * when the key first enters allData.
	 */
	private HashMap<String, Integer> allStatus; // 每组已完成的作业数量

	// 统计状态为1的作业数量
	private int allStatusCount;
	/**
	 * Count status-1 entries in the pending and overdue buckets; allStatusCount is their sum,
	 * because addStatusCount raises it on each increment of either one.
	 */
	private int notCompleteStatusCount;
	private int notCommitStatusCount;

	/**
	 * The stored context is passed to every requestServers call.
	 */
	public HomeworkUtil(Context context) {
		this.context = context;
	}

	/**
	 * 解析当前用户的所有作业，按分组整理后通知homeworkRequestedListener
	 */
	public ApiResponseListener requestedListener = new ApiResponseListener() {
		// A null response reports failure without touching the stored results; a non-null one
		// replaces them all before the listener hears true.
		@SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
		@Override
		public void onResponse(ApiResponse resp) {
			if (resp != null) {
				initInstances();
				List<Entity> entities = resp.getEntities();
				// Bounded by getEntityCount rather than the list size, so the two are expected to
				// agree.
				for (int i = 0; i < resp.getEntityCount(); i++) {
					Entity entity = entities.get(i);
					Map<String, JsonNode> properties = entity.getProperties();
					JsonNode csdNode = properties.get("course_start_date");
					JsonNode cnNode = properties.get("course_name");
					JsonNode statusNode = properties.get("status");
					JsonNode dNode = properties.get("deadline"); // 期限日(最后交作业日)

					/* 将未完成和已完成的数据分开存档 */
					try {
						// For example, a start date that parses to 1000 millis and a course named
						// Math give the key "1000_DIVIDER_Math". Any exception, such as a missing
						// node, skips the rest of this entity. If it comes after the allData
						// insert, the entry stays in the all group but in no bucket.
						String key = new StringBuffer()
								.append(DateUtil.StringToMillis(
										csdNode.asText(), "yyyy-MM-dd"))
								.append(DIVIDER).append(cnNode.asText())
								.toString();
						addData(allData, allUnsorted, properties, key);
						int status = statusNode.asInt();
						if (status >= 3) { // 已完成
							// This must follow the allData insert: addData is what creates the key
							// in allStatus, and without it get would return null and unboxing
							// would throw.
							allStatus.put(key, allStatus.get(key) + 1); // 完成数量加1
							addData(alreadyCompleteData, alreadyCompleteUnsorted, properties,
									key);
						} else { // 待完成的作业
							// A pending entry counts as overdue only once the whole deadline day
							// has passed.
							if (isOverdue(dNode.asText())) {
								addData(notCommitData, notCommitUnsorted,
										properties, key);
								notCommitStatusCount = addStatusCount(status,
										notCommitStatusCount);
							} else {
								addData(notCompleteData, notCompleteUnsorted,
										properties, key);
								notCompleteStatusCount = addStatusCount(status,
										notCompleteStatusCount);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The old array argument is discarded, and each unsorted list is emptied here.
				allSorted = order(allSorted, allUnsorted);
				notCompleteSorted = order(notCompleteSorted, notCompleteUnsorted);
				alreadyCompleteSorted = order(alreadyCompleteSorted, alreadyCompleteUnsorted);
				notCommitSorted = order(notCommitSorted, notCommitUnsorted);

				// 所有数据收集完成，接口回调，通知外部
				homeworkRequestedListener.onResponse(true);

			} else {
				// 数据请求失败
				homeworkRequestedListener.onResponse(false);
			}
		}

		/**
		 * 给类的类变量赋值，外部不用调用
		 * 
		 * @param status
		 */
		private int addStatusCount(int status, int statusCount) {
			// Only status 1 is counted; status-2 entries land in their bucket without affecting
			// any count.
			if (status == 1) { // status = 1，未完成
				statusCount++;
				allStatusCount++;
			}
			return statusCount;
		}

		/**
		 * 优化数据存放方式，相同key的数据存在同一个数组内
		 */
		private void addData(HashMap<String, ArrayList<Map<String, JsonNode>>> data,
				ArrayList<String> unsorted, Map<String, JsonNode> properties, String key) {
			// Groups are shared by key, so entries with the same start date and course name end up
			// in one list.
			ArrayList<Map<String, JsonNode>> groups = data.get(key);
			if (groups == null) {
				groups = new ArrayList<Map<String, JsonNode>>();
				unsorted.add(key);
				data.put(key, groups);

				// This is a reference comparison, so only the all map creates allStatus entries,
				// and the counts cover the whole group.
				if (data == allData) {
					allStatus.put(key, 0); // 0表示还没有人完成作业
				}
			}
			try {
				// If the entry lacks publish fields and the group already has a head, it is
				// dropped; the group and key still exist.
				orderData(groups, properties);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 给Group排序，课程开始日期离当前时间越近的放在越前面
		 * 
		 * @return
		 */
		private String[] order(String[] sorted, ArrayList<String> unsorted) {
			// This is a selection sort: each pass picks the remaining key whose start millis is
			// nearest to now. For example, with now = 100 and starts 90, 130 and 105, the
			// distances are 10, 30 and 5, giving 105, 90, 130. On equal distances, the strict
			// comparison keeps the one earlier in the list.
			sorted = new String[unsorted.size()]; // 数组长度要根据集合的长度重新定义
			long currentMillis = Calendar.getInstance().getTimeInMillis();
			long millisOfDiffer = currentMillis;
			String value = null;
			for (int j = 0; j < sorted.length; j++) {
				for (int i = 0; i < unsorted.size(); i++) {
					String tmp = unsorted.get(i);
					long openCourseMillis = Long.parseLong(tmp
							.split(DIVIDER)[0]);
					// The absolute value treats past and future starts alike.
					long d = openCourseMillis - currentMillis;
					if (d < 0) {
						d = Math.abs(d);
					}
					if (millisOfDiffer > d) {
						millisOfDiffer = d;
						value = tmp;
					}
				}
				sorted[j] = value;
				// Removing the pick lets the next pass find the next-nearest key.
				unsorted.remove(value);
				// The bound resets to currentMillis, so only keys nearer than that can be picked
				// in a pass.
				millisOfDiffer = currentMillis;
			}
			return sorted;
		}

		// Fresh objects per response keep results from merging. Arrays or maps obtained earlier
		// through the getters still point at the old objects.
		private void initInstances() {
			allUnsorted = new ArrayList<String>();
			allStatus = new HashMap<String, Integer>();
			allData = new HashMap<String, ArrayList<Map<String, JsonNode>>>();

			notCompleteUnsorted = new ArrayList<String>();
			notCompleteData = new HashMap<String, ArrayList<Map<String, JsonNode>>>();

			alreadyCompleteUnsorted = new ArrayList<String>();
			alreadyCompleteData = new HashMap<String, ArrayList<Map<String, JsonNode>>>();
			
			notCommitUnsorted = new ArrayList<String>();
			notCommitData = new HashMap<String, ArrayList<Map<String, JsonNode>>>();

			allStatusCount = 0;
			notCompleteStatusCount = 0;
			notCommitStatusCount = 0;
		}
	};

	/**
	 * 请求指定作业下所有学生作业的完成情况
	 */
	@SuppressLint("SimpleDateFormat")
	public void requestCompleteStatusOfOnlyData(String jobID,
			ApiResponseListener requestedListener) {

		// The trailing strings form the resource path for this job's student records; the response
		// goes straight to the caller's listener.
		requestServers(context, "GET", null, null, requestedListener,
				"norvevia", "VANGHECLASS", "jobs",
				jobID, "has_many_member_student_jobs",
				"student_jobs");
	}

	/**
	 * 单独对老师查看的作业做数据解析
	 * 
	 * @param resp
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public ArrayList<Map<String, JsonNode>> parseDataOfOnly(ApiResponse resp) {
		// This returns null both for a null response and when no entity was added, so callers
		// cannot tell the two apart.
		if (resp != null) {
			ArrayList<Map<String, JsonNode>> data = new ArrayList<Map<String, JsonNode>>();
			List<Entity> entities = resp.getEntities();
			for (int i = 0; i < entities.size(); i++) {
				Map<String, JsonNode> properties = entities.get(i).getProperties(); // 单个作业属性
				Log.d("qwe", "---------properties : " + properties);			

				try {
					orderData(data, properties); // 给data分组排序分别同
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
			if (data.size() < 1) {
				return null; // 服务器端没搜到数据
			}
			return data;

		} else {
			return null;
		}
	}

	/**
	 * 单独请求某个学生在某个课程下的作业
	 * 
	 * @param requestedListener
	 * @param courseID
	 */
	public void requestOnlyJobOfStudent(
			ApiResponseListener requestedListener, String studentid,
			String courseID) {

		// Callback adapts the client's callback, turning an exception into a null response for the
		// listener.
		VHApplication.getUGClient().getCurrentCourseAllStudentJobsAsync(null, studentid,
				courseID, new Callback(requestedListener));
	}

	/**
	 * 单独获取具体某个课程的作业内容
	 * 
	 * @param requestedListener
	 */
	public void requestOnlyDataForStudent(
			ApiResponseListener requestedListener, String courseID) {
		VHApplication.getUGClient().getCurrentCourseAllJobsAndAnnouncementsAsync(null, courseID,
				new Callback(requestedListener));
	}

	/**
	 * 单独获取老师具体某个课程的作业内容
	 * 
	 * @param requestedListener
	 */
	public void requestOnlyDataForTeacher(
			ApiResponseListener requestedListener, String courseID) {

		requestServers(context, "GET", null, null, requestedListener,
				"norvevia", "VANGHECLASS", "courses",
				courseID, "has_many", "jobs");
	}

	/**
	 * 单独获取老师具体某个课程的作业内容
	 * 
	 * @param requestedListener
	 */
	public void requestOnlyJobForTeacher(
			ApiResponseListener requestedListener, String courseID) {
		requestServers(context, "GET", null, null, requestedListener,
				"norvevia", "VANGHECLASS", "courses",
				courseID, "has_many_jobs", "jobs");
	}

	/**
	 * 网络请求当前用户的所有作业内容
	 */
	public void requestAllDataOfStudent(HomeworkRequestedListener homeworkRequestedListener) {
		// This must be set before the request, because onResponse calls it without a null check;
		// each call replaces the previous listener.
		this.homeworkRequestedListener = homeworkRequestedListener;

		HashMap<String, Object> params = new HashMap<String, Object>();

		// Asks the backend for at most 99 entities in this one response.
		params.put("limit", "99");
		requestServers(context, "GET", params, null, requestedListener, "norvevia",
				"VANGHECLASS", "users", VHApplication.getUGClient()
						.getUser().getUuid(), "has_many_jobs", "student_jobs");
	}

	/**
	 * 按发布时间排序，发布时间不早于第一项的放在最前面
	 */
	@SuppressLint("SimpleDateFormat")
	private void orderData(ArrayList<Map<String, JsonNode>> data,
			Map<String, JsonNode> properties) throws NullPointerException {
		// Only the head is compared, so the list is not fully sorted. For example, inserting
		// 10:00, then 09:00, then 11:00 gives 11:00, 10:00, 09:00. Inserting 09:30 next compares
		// with 11:00 and appends it after 09:00.
		if (!data.isEmpty()) {

			// The space joins the date and time so the string matches the "yyyy.MM.dd HH:mm"
			// pattern; a missing field throws the declared NullPointerException.
			String oldDate = data.get(0).get("publish_date").asText() + " ";
			String oldTime = data.get(0).get("publish_time").asText();
			String newDate = properties.get("publish_date").asText() + " ";
			String newTime = properties.get("publish_time").asText();

			long newMillis = DateUtil.StringToMillis(newDate + newTime,
					"yyyy.MM.dd HH:mm");
			long oldMillis = DateUtil.StringToMillis(oldDate + oldTime,
					"yyyy.MM.dd HH:mm");
			if (newMillis >= oldMillis) {
				data.add(0, properties);
			} else {
				data.add(properties);
			}
		} else {
			data.add(properties);
		}

	}

	/**
	 * 获取Group的位置，这里我们使用课程的开始日期＋课程名称 作为key值，找不到时返回0
	 * 
	 * @return
	 */
	public int getGroupPosition(String key) {
		// This needs a parsed response, since allSorted is null before one.
		for (int i = 0; i < allSorted.length; i++) {
			if (allSorted[i].equals(key)) {
				return i;
			}
		}
		// A missing key also gives 0, the same as the first group.
		return 0;
	}

	/**
	 * 更新老师端的作业状态
	 * 
	 * @param childViewHolder
	 * @param properties
	 * @param onClickListener
	 */
	public void updateStatusForTeacher(HChildViewHolder childViewHolder,
			Map<String, JsonNode> properties,
			android.view.View.OnClickListener onClickListener) {

		// Hiding everything first keeps a recycled holder from showing the buttons of its previous
		// item.
		initView(childViewHolder);

		JsonNode statusNode = properties.get("status");
		// Statuses 1, 2 and 6 use the not-commit button with different labels; 3 shows the batch
		// button; 4 and 5 show already-read. Any other value leaves everything hidden.
		switch (statusNode.asInt()) {
		case 1:
			notCommitOperate(childViewHolder, onClickListener,
					R.string.not_commit);
			break;
		case 2:
			notCommitOperate(childViewHolder, onClickListener,
					R.string.not_commit);
			break;
		case 3:
			batchJobOperate(childViewHolder, onClickListener);
			break;
		case 4:
			alreadyBatchReadOperate(childViewHolder, onClickListener);
			break;
		case 5:
			alreadyBatchReadOperate(childViewHolder, onClickListener);
			break;
		case 6:
			notCommitOperate(childViewHolder, onClickListener,
					R.string.already_close);
			break;
		}

	}

	private void alreadyBatchReadOperate(HChildViewHolder childViewHolder,
			android.view.View.OnClickListener onClickListener) {
		// The button is tagged with job_check while its label reads already_read.
		updateView(childViewHolder.alreadyCommitb, R.string.job_check,
				onClickListener);
		childViewHolder.alreadyCommitb.setText(R.string.already_read);
	}

	private void batchJobOperate(HChildViewHolder childViewHolder,
			android.view.View.OnClickListener onClickListener) {
		// 显示批量查看的按钮
		updateView(childViewHolder.uploadLLChild, R.string.job_batch_read,
				onClickListener);
		childViewHolder.uploadIVChild
				.setImageResource(R.drawable.batch_job_selector);
		childViewHolder.uploadTVChild.setText(R.string.job_batch);
	}

	public void updateView(View view, int textID,
			android.view.View.OnClickListener onClickListener) {
		// The tag is the string resource id, so the shared click listener can read the action from
		// the clicked view.
		view.setTag(textID);
		view.setOnClickListener(onClickListener);
		view.setVisibility(View.VISIBLE);
	}

	private void notCommitOperate(HChildViewHolder childViewHolder,
			android.view.View.OnClickListener onClickListener, int textID) {
		// The tag is always job_check; only the visible text varies with textID.
		childViewHolder.notCommitb.setTag(R.string.job_check);
		childViewHolder.notCommitb.setOnClickListener(onClickListener);
		childViewHolder.notCommitb.setVisibility(View.VISIBLE);
		childViewHolder.notCommitb.setText(textID);
	}

	/**
	 * 学生端更新作业状态
	 */
	public void updateStatusForStudent(HChildViewHolder childViewHolder,
			Map<String, JsonNode> properties, int groupPosition,
			int childPosition,
			android.view.View.OnClickListener onClickListener) {
		initView(childViewHolder);

		JsonNode statusNode = properties.get("status");
		JsonNode dNode = properties.get("deadline"); // 期限日(最后交作业日)
		// Status 1 also shows roundIV before the deadline decision. Statuses 3 to 5 show the
		// committed button, and any other status leaves everything hidden.
		switch (statusNode.asInt()) {
		case 1:
			childViewHolder.roundIV.setVisibility(View.VISIBLE);
			uncertain(childViewHolder, groupPosition, childPosition, dNode,
					onClickListener);
			break;
		case 2:
			uncertain(childViewHolder, groupPosition, childPosition, dNode,
					onClickListener);
			break;
		case 3:
			childViewHolder.alreadyCommitb.setVisibility(View.VISIBLE);
			break;
		case 4:
			childViewHolder.alreadyCommitb.setVisibility(View.VISIBLE);
			break;
		case 5:
			childViewHolder.alreadyCommitb.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initView(HChildViewHolder childViewHolder) {
		childViewHolder.roundIV.setVisibility(View.INVISIBLE);
		childViewHolder.uploadLLChild.setVisibility(View.GONE);
		childViewHolder.alreadyCommitb.setVisibility(View.GONE);
		childViewHolder.notCommitb.setVisibility(View.GONE);
	}

	/**
	 * 学生还未完成作业，界面状况有两种，一种是上传，一种是未提交
	 * 
	 * @param childViewHolder
	 * @param dNode
	 */
	public void uncertain(HChildViewHolder childViewHolder, int groupPosition,
			int childPosition, JsonNode dNode,
			android.view.View.OnClickListener onClickListener) {
		if (isOverdue(dNode.asText())) { // 如果已经逾期,显示未提交的
			childViewHolder.notCommitb.setVisibility(View.VISIBLE);
		} else { // 否则，显示上传的那个item
			childViewHolder.uploadLLChild.setVisibility(View.VISIBLE);
			// Two tags, keyed by layout ids, carry the group and child positions for the click
			// listener.
			childViewHolder.uploadLLChild.setTag(
					R.layout.fragment_homework_all_elv_group, groupPosition);
			childViewHolder.uploadLLChild.setTag(
					R.layout.fragment_homework_all_elv_child, childPosition);

			childViewHolder.uploadLLChild.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 按状态把学生分为已完成和未完成两组
	 */
	public void parseCompleteStatus(ApiResponse resp, int statusOfstandard) {
		// resp must be non-null. Entities without a status are skipped, and any status at or above
		// the given threshold counts as completed.
		completedStudents = new ArrayList<Map<String, JsonNode>>();
		notCompletedStudents = new ArrayList<Map<String, JsonNode>>();
		List<Entity> entities = resp.getEntities();
		for (int i = 0; i < entities.size(); i++) {
			Map<String, JsonNode> properties = entities.get(i).getProperties();
			Log.d("qwe", "-----------properties :   " + properties);
			
			JsonNode statusNode = properties.get("status");
			if (statusNode != null) {
				int status = statusNode.asInt();
				if (status >= statusOfstandard) { // 已提交作业
					orderModified(completedStudents, properties);
				} else { // 未提交
					notCompletedStudents.add(properties);
				}
			}
		}
	}

	/**
	 * 按modified倒序排序，修改时间不早于第一项的放在最前面
	 */
	private void orderModified(
			ArrayList<Map<String, JsonNode>> completedStudents,
			Map<String, JsonNode> properties) {
		// Like orderData, this compares only against the head, here using the numeric modified
		// field, so the result is only partly newest-first.
		if (!completedStudents.isEmpty()) {
			long oldModified = completedStudents.get(0).get("modified")
					.asLong();
			long newModified = properties.get("modified").asLong();
			if (newModified >= oldModified) {
				completedStudents.add(0, properties);
			} else {
				completedStudents.add(properties);
			}
		} else {
			completedStudents.add(properties);
		}
	}

	/**
	 * 判断是否已经逾期
	 * 
	 * @param deadline
	 * @return
	 */
	public boolean isOverdue(String deadline) {
		long dLong = DateUtil.StringToMillis(deadline, "yyyy.MM.dd");
		// For example, a deadline parsed to D is still on time at D plus 12 hours, and overdue
		// from D + 86,400,001 on.
		return System.currentTimeMillis() > dLong + MILLIS_OF_DAY;
	}

	protected Dialog dialog;

	/**
	 * Dismisses the single shared dialog field, whatever view was clicked.
	 */
	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dialog.dismiss();
		}
	};

	/**
	 * 显示上传界面
	 * 
	 * @param context
	 */
	public void showUploadDialog(Context context) {
		// The first call only builds the dialog through PublicDialog and does not call show()
		// here. Later calls show it again if it is hidden. The context passed in is used only on
		// that first call.
		if (dialog == null) {
			dialog = PublicDialog.initPublicDialog(context, dialogClickListener,
					context.getString(R.string.job_publish),
					context.getString(R.string.job_publish_local_host),
					context.getString(R.string.confirm));
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * allSorted的Getter
	 * 
	 * @return
	 */
	public String[] getAllSorted() {
		// Returns the field itself, which a new parse replaces rather than changes.
		return allSorted;
	}

	/**
	 * allStatus的Getter
	 * 
	 * @return
	 */
	public HashMap<String, Integer> getAllStatus() {
		return allStatus;
	}

	/**
	 * allData的Getter
	 * 
	 * @return
	 */
	public HashMap<String, ArrayList<Map<String, JsonNode>>> getAllData() {
		return allData;
	}

	/*
	 * notCompleteSorted的Getter
	 */
	public String[] getNotCompleteSorted() {
		return notCompleteSorted;
	}
	
	/*
	 * notCommitSorted的Getter
	 */
	public String[] getNotCommitSorted() {
		return notCommitSorted;
	}


	/*
	 * notCompleteData的Getter
	 */
	public HashMap<String, ArrayList<Map<String, JsonNode>>> getNotCompleteData() {
		return notCompleteData;
	}
	
	/*
	 * notCommitData的Getter
	 */
	public HashMap<String, ArrayList<Map<String, JsonNode>>> getNotCommitData() {
		return notCommitData;
	}

	/*
	 * alreadyCompleteSorted的Getter
	 */
	public String[] getAlreadyCompleteSorted() {
		return alreadyCompleteSorted;
	}

	/*
	 * alreadyCompleteData的Getter
	 */
	public HashMap<String, ArrayList<Map<String, JsonNode>>> getAlreadyCompleteData() {
		return alreadyCompleteData;
	}

	/*
	 * completedStudents的Getter
	 */
	public ArrayList<Map<String, JsonNode>> getCompletedStudents() {
		return completedStudents;
	}
	
	/*
	 * notCompletedStudents的Getter
	 */
	public ArrayList<Map<String, JsonNode>> getNotCompletedStudents() {
		return notCompletedStudents;
	}

	/*
	 * 返回已完成学生的数量
	 */
	public int getAlreadyCommitCount() {
		// Requires parseCompleteStatus to have run, since the list is null before that.
		return completedStudents.size();
	}

	/*
	 * 返回待完成的学生数量
	 */
	public int getNotCommitCount() {
		return notCompletedStudents.size();
	}


	/*
	 * allStatusCount的Getter
	 */
	public int getAllStatusCount() {
		return allStatusCount;
	}

	/*
	 * notCompleteStatusCount的Getter
	 */
	public int getNotCompleteStatusCount() {
		return notCompleteStatusCount;
	}
	
	/*
	 * notCommitStatusCount的Getter
	 */
	public int getNotCommitStatusCount() {
		return notCommitStatusCount;
	}

	/**
	 * 对作业设置状态，这里使用外部的callback
	 * 
	 * @param studentUuid
	 * @param jobUuid
	 * @param callback
	 */
	public void setStatus(String studentUuid, String jobUuid,
			ClientCallback<Boolean> callback) {
		// Always writes status 2, whatever the current status is; the result goes only to the
		// caller's callback.
		VHApplication.getUGClient().changeStudentJobAndJobAsync(null, "{\"status\":2}",
				studentUuid, jobUuid, callback);
	}

	/**
	 * Receives true after a non-null response has been parsed, and false when the response was
	 * null.
	 */
	public interface HomeworkRequestedListener {
		void onResponse(boolean isSuccessful);
	}

	class Callback implements ClientCallback<ApiResponse> {
		public ApiResponseListener requestedListener;

		public Callback(ApiResponseListener requestedListener) {
			this.requestedListener = requestedListener;
		}

		@Override
		public void onResponse(ApiResponse response) {
			requestedListener.onResponse(response);
		}

		@Override
		public void onException(Exception e) {
			// Sending null makes the listener take its failure path, as requestedListener does for
			// the all-homework request.
			requestedListener.onResponse(null);
		}
	}

}

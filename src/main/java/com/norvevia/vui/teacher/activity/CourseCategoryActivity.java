/*
 * Lets the user pick a course category and subcategory from a two-level expandable list, and
 * writes the choice into the shared course model. The categories come from the server once and are
 * cached in a static field on the application, so later visits parse the cached response instead.
 * The click handlers set the selected group and child indices. The adapter reads them to draw the
 * check mark, and saveOperate reads them when the user saves or goes back. The "type" intent extra
 * decides whether the list can be edited or is read-only.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类：CourseCategoryActivity.java
 * 说明：选择课程分类的界面
 */
@SuppressLint("NewApi")
public class CourseCategoryActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, View.OnClickListener {

	/**
	 * Each holds the holder of the row the adapter bound last; updateImgVisibility acts on
	 * groupViewHolder, so it only works right after getGroupView has set it.
	 */
	private ViewHolder groupViewHolder;
	private ViewHolder childViewHolder;
	private CourseCategoryAdapter adapter;
	private View v_empty;
	private View v_progressBar;
	/**
	 * Parallel to groupValues: entry i holds the subcategories of groupValues[i]. Both stay null
	 * until parseDate runs.
	 */
	private ArrayList<String[]> childValues;
	private String[] groupValues;
	/**
	 * Selected group and child indices, where -1 means nothing is selected; saving needs both to
	 * be non-negative.
	 */
	private int groupPosition = -1;
	private int childPosition = -1;
	private ExpandableListView activity_course_category_elv;
	/**
	 * The view changes are posted with runOnUiThread so they happen on the main thread. On success
	 * the response is parsed before it is stored as the cache; on null the message depends on
	 * isConnected from the base class.
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(ApiResponse response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					v_progressBar.setVisibility(View.GONE);
					if (response != null) {
						v_empty.setVisibility(View.GONE);
						parseDate(response);
						VHApplication.categoryResp = response;
					} else {
						if (!isConnected)
							makeText(R.string.please_check_net_status);
						else
							makeText(R.string.later_retry);
					}
				}
			});
		}
	};
	private int flag;// 记录从哪个界面跳转过来的

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_category);
		// Falls back to 0 when the extra is missing, which makes the list editable.
		flag = getIntent().getIntExtra("type", 0);
		// initView must run first, because the cached branch of requestData and parseDate use the
		// views and the adapter it creates.
		initView();
		requestData();
	}

	private void requestData() {
		// 已有缓存的分类数据时直接使用，不重新发起网络请求
		if (VHApplication.categoryResp == null) {
			RequestServersUtil.requestServers(this, "GET", null, null,
					requestedListener, "norvevia", "VANGHECLASS", "categories");
		} else {
			v_progressBar.setVisibility(View.GONE);
			v_empty.setVisibility(View.GONE);
			parseDate(VHApplication.categoryResp);
		}
	}

	private void initView() {
		v_progressBar = findViewById(R.id.activity_course_category_progress_bar);
		v_empty = findViewById(R.id.activity_course_category_empty);
		activity_course_category_elv = (ExpandableListView) findViewById(R.id.activity_course_category_elv);
		adapter = new CourseCategoryAdapter();
		// type 小于1 时可选择并保存分类，否则列表只读
		if (flag < 1) {
			// The save button is a static view owned by ActionBar; on this screen it is shown and
			// routed to onClick.
			ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
			ActionBar.action_bar_definition_title_save.setOnClickListener(this);
			activity_course_category_elv.setOnGroupExpandListener(this);
			activity_course_category_elv.setOnChildClickListener(this);
			activity_course_category_elv.setOnGroupClickListener(this);
		} else {
			// In read-only mode no listeners are set, so taps on groups and children do nothing
			// here.
			activity_course_category_elv.setEnabled(false);
		}
	}

	/**
	 * Expects the first entity's "content" property to be an array of objects, each mapping a
	 * category name to a comma-separated string, e.g. [{"Math":"Algebra,Geometry"}] gives
	 * groupValues ["Math"] and childValues [["Algebra","Geometry"]]. Any exception, such as a
	 * wrong shape, is caught and shown as a retry message.
	 */
	private void parseDate(ApiResponse response) {
		try {
			Log.d("categories", "" +response);
			JsonNode props = (JsonNode) response
					.getFirstEntity().getProperties().get("content");

			Log.d("categories", "" + props.toString());

			// The Jackson node is turned back into text and parsed with org.json to walk it.
			JSONArray jsonArray = new JSONArray(props.toString());
			
			groupValues = new String[jsonArray.length()];
			childValues = new ArrayList<String[]>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonO = jsonArray.getJSONObject(i);
				
				// Only the first key of each object is read, and it becomes the group name.
				Iterator it = jsonO.keys();
				String category = (String) it.next();
				String[] categories = jsonO.getString(category).split(",");
				Log.d("categories", category);
				Log.d("categories", categories.toString());
				groupValues[i] = category;
				childValues.add(categories);
			}

			// The adapter is set only after both arrays are filled, since its counts read them.
			activity_course_category_elv.setAdapter(adapter);
			fillData();
		} catch (Exception e) {
			e.printStackTrace();
			makeText(R.string.later_retry);
		}
	}

	/**
	 * Restores the model's saved category as the current selection by exact string match. If the
	 * group matches but no subcategory does, childPosition keeps its earlier value.
	 */
	private void fillData() {
		String category = VHApplication.courseModel.getCourse_category();
		if (category == null)
			return;
		for (int i = 0; i < groupValues.length; i++) {
			if (groupValues[i].equals(category)) {
				groupPosition = i;
				String[] childs = childValues.get(i);
				for (int j = 0; j < childs.length; j++) {
					if (childs[j]
							.equals(VHApplication.courseModel.getSub_category()))
						childPosition = j;
				}
			}
		}
		// When the listeners are set, expanding calls onGroupExpand, which records this group in
		// before.
		activity_course_category_elv.expandGroup(groupPosition, false);
		activity_course_category_elv.setSelection(groupPosition);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBack() {
		// Going back saves as well, so a complete selection is kept whether the user presses save
		// or back.
		saveOperate();
		finish();
	}

	/**
	 * v1 is for the collapsed-state icon, v2 for the expanded-state one.
	 */
	private void updateImgVisibility(int v1, int v2) {
		groupViewHolder.view_course_issue_iv.setVisibility(v1);
		groupViewHolder.view_course_issue_iv_below.setVisibility(v2);
	}

	// 展开新的分组时收起之前展开的分组
	@Override
	public void onGroupExpand(int groupPosition) {
		// Keeps at most one group open: before is the last group expanded, and it is collapsed
		// when another opens.
		if (before >= 0 && before != groupPosition) {
			activity_course_category_elv.collapseGroup(before);
		}
		before = groupPosition;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stays -1 until the first group expands.
	 */
	int before = -1;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The tag is the ViewHolder set in getChildView. Tapping an unchecked child selects it and
		// enables the save button; tapping the checked one clears the selection and disables it.
		ViewHolder holderClick = (ViewHolder) v.getTag();
		if (!holderClick.view_course_issue_iv.isShown()) {
			holderClick.view_course_issue_iv.setVisibility(View.VISIBLE);
			updatePosition(groupPosition, childPosition);
			if(!ActionBar.action_bar_definition_title_save.isEnabled()) updateSaveStatus(ActionBar.action_bar_definition_title_save,R.color.activity_address_checked,true);
		} else{
			holderClick.view_course_issue_iv.setVisibility(View.INVISIBLE);
			updatePosition(-1, -1);
			if(ActionBar.action_bar_definition_title_save.isEnabled()) updateSaveStatus(ActionBar.action_bar_definition_title_save,R.color.tv_save,false);
		}
		// Redraws all rows so that the earlier check mark disappears, since getChildView draws a
		// mark only at the stored indices.
		adapter.notifyDataSetChanged();
		return false;
	}

	private void updatePosition(int gP, int cP) {
		groupPosition = gP;
		childPosition = cP;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true skips the list's own handling, so the toggle is done here, and a group
		// that opens is scrolled into view.
		if (parent.isGroupExpanded(groupPosition))
			parent.collapseGroup(groupPosition);
		else {
			parent.expandGroup(groupPosition, false);
			parent.setSelection(groupPosition);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If a selection was restored, the save button is enabled when the screen becomes visible.
		if(groupPosition >= 0) updateSaveStatus(ActionBar.action_bar_definition_title_save,R.color.activity_address_checked,true);
	}

	/**
	 * Reads the activity's arrays and selection fields directly; every id is 0 and the ids are not
	 * stable.
	 */
	class CourseCategoryAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childValues.get(groupPosition)[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				childViewHolder = new ViewHolder();
				convertView = View.inflate(CourseCategoryActivity.this,
						R.layout.view_course_issue_item, null);
				childViewHolder.view_course_issue_tv = (TextView) convertView
						.findViewById(R.id.view_course_issue_item_tv);
				childViewHolder.view_course_issue_iv = (ImageView) convertView
						.findViewById(R.id.view_course_issue_item_iv);
				convertView.setTag(childViewHolder);
			} else
				childViewHolder = (ViewHolder) convertView.getTag();
			childViewHolder.view_course_issue_tv.setText(childValues
					.get(groupPosition)[childPosition]);
			// The qualified fields are the stored selection; the parameters with the same names
			// are the row being drawn.
			if (CourseCategoryActivity.this.groupPosition == groupPosition
					&& CourseCategoryActivity.this.childPosition == childPosition)
				childViewHolder.view_course_issue_iv.setVisibility(View.VISIBLE);
			else
				childViewHolder.view_course_issue_iv
						.setVisibility(View.INVISIBLE);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childValues.get(groupPosition).length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupValues[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groupValues.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				groupViewHolder = new ViewHolder();
				convertView = View.inflate(CourseCategoryActivity.this,
						R.layout.view_course_issue, null);
				groupViewHolder.view_course_issue_tv = (TextView) convertView
						.findViewById(R.id.view_course_issue_tv1);
				groupViewHolder.view_course_issue_iv = (ImageView) convertView
						.findViewById(R.id.view_course_issue_iv);
				groupViewHolder.view_course_issue_iv_below = (ImageView) convertView
						.findViewById(R.id.view_course_issue_iv_below);
				convertView.setTag(groupViewHolder);
			} else
				groupViewHolder = (ViewHolder) convertView.getTag();
			groupViewHolder.view_course_issue_tv
					.setText(groupValues[groupPosition]);
			// An expanded group shows the lower icon and a collapsed one the upper icon.
			if (isExpanded)
				updateImgVisibility(View.INVISIBLE, View.VISIBLE);
			else
				updateImgVisibility(View.VISIBLE, View.INVISIBLE);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Group rows fill all three views; child rows leave view_course_issue_iv_below null.
	 */
	class ViewHolder {
		TextView view_course_issue_tv;
		ImageView view_course_issue_iv;
		ImageView view_course_issue_iv_below;
	}

	@Override
	public void onClick(View v) {
		// The save button saves and then closes the screen.
		saveOperate();
		finish();
	}

	// 保存当前的操作
	private void saveOperate() {
		// Only a complete selection is written. Otherwise the model stays unchanged and no result
		// code is set.
		if(groupPosition >= 0 && childPosition >= 0){
			VHApplication.courseModel.setCourse_category(groupValues[groupPosition]);
			VHApplication.courseModel.setSub_category(childValues.get(groupPosition)[childPosition]);
			setResult(2);
		}
	}
}

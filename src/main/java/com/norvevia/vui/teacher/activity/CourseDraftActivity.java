/*
 * Lists the logged-in user's course drafts and lets the user publish, edit or delete the selected
 * one. onStart reloads drafts from local draft storage, keyed by the user's username, into the
 * shared datas list that the inner adapter renders. Tapping a row toggles currentPosition, and the
 * adapter expands only that row with its release, edit and delete actions. Each of these actions
 * reads datas.get(currentPosition), so a row must be selected when they run. Publishing validates
 * with isAvailable, renames the draft to a UUID and posts it, and on success removes it locally,
 * on the server and from the list.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class CourseDraftActivity extends Activity implements Constantable,
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static String TAG = CourseDraftActivity.class.getSimpleName();

	private Button btnAddCourse;
	private ListView lvDrafts;
	private Intent intent;
	/**
	 * -1 means no row is expanded; onItemClick toggles it and the publish, edit and delete actions
	 * reset it to -1.
	 */
	private int currentPosition = -1;
	/**
	 * Read from the launching intent (default -1) and forwarded to CourseIssueActivity as both
	 * "type" and "requestFlag" by the edit action.
	 */
	private int requestFlag;
	private ListViewAdapter adapter;
	/**
	 * Stays null until loadDatas finds a logged-in user; getCount treats null as an empty list.
	 */
	private List<CourseModel> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_course_release);
		init();
	}

	@Override
	protected void onStart() {
		// Reloading on every onStart makes the list show current storage on return from
		// CourseIssueActivity; adapter already exists because onCreate ran init first.
		loadDatas();
		adapter.notifyDataSetChanged();
		super.onStart();
	}

	private void init() {
		requestFlag = getIntent().getIntExtra("requestFlag", -1);
		intent = new Intent();
		initActionbar();
		initView();
	}

	private void initView() {
		btnAddCourse = (Button) findViewById(R.id.btn_add_course);
		lvDrafts = (ListView) findViewById(R.id.lv_drafts);
		adapter = new ListViewAdapter(this, R.layout.teacher_course_release_list_item);
		lvDrafts.setAdapter(adapter);
		btnAddCourse.setOnClickListener(this);
		lvDrafts.setOnItemClickListener(this);
		btnAddCourse.setText("添加新活动");
	}

	private void loadDatas() {
		// Without a logged-in user, datas keeps its previous value, which is null on first start.
		ClientController client = VHApplication.getUGClient();
		User user = client.getLoggedInUser();
		if (user != null) {
			String phone = VHApplication.getUGClient().getLoggedInUser().getUsername();
			// DbDraftToMap(phone) runs before getDraft(phone), both keyed by the username.
			VHApplication.localStorage.getDraftStorage().DbDraftToMap(phone);
			List<CourseModel> ret = VHApplication.localStorage.getDraftStorage().getDraft(phone);
			datas = ret;
		}
	}

	/**
	 * Asynchronous server-side delete by draft name; the callbacks only show a toast and touch
	 * neither datas nor local storage.
	 */
	public void draftDelete(String string) {
		VHApplication.getUGClient().draftDeleteAsync(string,
				new ApiResponseCallback() {

					@Override
					public void onException(Exception exception) {
						Toast.makeText(CourseDraftActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(ApiResponse response) {
						Toast.makeText(CourseDraftActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void initActionbar() {
		// The back button is a static field, so this listener replaces whatever listener another
		// screen set on it.
		ActionBar.action_bar_definition_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (intent == null) {
			intent = new Intent();
		}
		switch (v.getId()) {
		case R.id.btn_add_course:
			intent.setClass(this, CourseIssueActivity.class);
			// -1 here, whereas the edit action passes the selected row index under the same key.
			intent.putExtra("position", -1);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v("draftlist", "onItemClick");
		// Example: with nothing selected, tapping row 2 sets 2; tapping row 2 again sets -1;
		// tapping row 3 then sets 3.
		if (currentPosition != position) {
			currentPosition = position;
		} else {
			currentPosition = -1;
		}
		Log.e("uuid",  "position:" + currentPosition);
		// Redraws all rows so getView expands the new selection and collapses the old one.
		adapter.notifyDataSetChanged();
	}

	public void toast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	public void log(String text) {
		Log.i(TAG, text);
	}

	public class ListViewAdapter extends BaseAdapter implements
			View.OnClickListener, View.OnTouchListener {
		private LayoutInflater inflater;
		private Context context;
		private int resource;
		/**
		 * Shared across getView calls and overwritten on each, so it always refers to the row just
		 * bound.
		 */
		private ViewHolder holder = null;
		private Dialog loadBar;
		/**
		 * These maps go from position to the action TextViews; getView fills them for the selected
		 * row, and onTouch looks them up with currentPosition.
		 */
		private Map<Integer, TextView> mapTvRelease;
		private Map<Integer, TextView> mapTvEdit;
		private Map<Integer, TextView> mapTvDelete;

		public ListViewAdapter(Context context, int resource) {
			this.context = context;
			this.resource = resource;
			init();
		}

		private void init() {
			inflater = LayoutInflater.from(context);
			mapTvRelease = new HashMap<Integer, TextView>();
			mapTvEdit = new HashMap<Integer, TextView>();
			mapTvDelete = new HashMap<Integer, TextView>();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CourseModel; callers use datas directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			return getTypeView(position, v, parent);
		}

		public View getTypeView(int position, View v, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed; the holder kept in its
			// tag avoids repeated findViewById on reuse.
			if (v == null) {
				v = inflater.inflate(resource, parent, false);
				holder = new ViewHolder();
				holder.layoutDivide = (LinearLayout) v
						.findViewById(R.id.layout_divide);
				holder.layoutEdit = (LinearLayout) v
						.findViewById(R.id.layout_edit);
				holder.tvRelease = (TextView) v.findViewById(R.id.tv_release);
				holder.tvEdit = (TextView) v.findViewById(R.id.tv_edit);
				holder.tvDelete = (TextView) v.findViewById(R.id.tv_delete);
				holder.tvCourseName = (TextView) v
						.findViewById(R.id.tv_course_name);
				holder.ivIcon = (ImageView) v
						.findViewById(R.id.iv_icon_course_release);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			String type = "";
			// A null model or a null course_name falls back to a placeholder name.
			if (datas.get(position) != null
					&& datas.get(position).getCourse_name() != null) {
				holder.tvCourseName.setText(datas.get(position).getCourse_name() + type);
			} else {
				holder.tvCourseName.setText("未命名" + type);
			}
			// Only the selected row shows its action bar and gets touch and click listeners; the
			// else branch hides the bar again for recycled views.
			if (position == currentPosition) {
				holder.layoutEdit.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(R.drawable.view_course_issue_below);
				mapTvRelease.put(position, holder.tvRelease);
				mapTvEdit.put(position, holder.tvEdit);
				mapTvDelete.put(position, holder.tvDelete);
				holder.tvRelease.setOnTouchListener(this);
				holder.tvEdit.setOnTouchListener(this);
				holder.tvDelete.setOnTouchListener(this);
				holder.tvRelease.setOnClickListener(this);
				holder.tvEdit.setOnClickListener(this);
				holder.tvDelete.setOnClickListener(this);
			} else {
				holder.layoutDivide.setVisibility(View.VISIBLE);
				holder.layoutEdit.setVisibility(View.GONE);
				holder.ivIcon
						.setImageResource(R.drawable.view_course_issue_arrows);
			}
			return v;
		}

		/**
		 * 能否发布：返回空字符串表示可以发布，否则返回提示信息
		 */
		private String isAvailable(CourseModel cm) {
			//判断必填项，是否为空。
			if (cm.getName() == null) {
				// Checks run in order and the first failing one returns its prompt; an empty
				// string means every check passed.
				return "请填写课程名称";
			} else if (cm.getCategory() == null) {
				return "请选择课程类别";
			} else if (cm.getAddress() == null
					&& cm.getOneself_definition_address() == null
					&& cm.getSite_address() == null
					&& cm.getProvince_city() == null) {
				// Fails only when all four address fields are null; any one of them being set
				// passes.
				return "请设置上课地点";
			} else if (cm.getNumber_of_lessons() < 1) {
				// Any lesson count below 1, such as 0 or a negative value, fails here.
				return "请填写课程价格";
			} else if (cm.getMax_register_student() == 0
					|| cm.getMin_register_student() == 0) {
				// Fails if either the maximum or the minimum student count is 0.
				return "请输入人数";
			} else if (cm.getCourse_date_time() == null) {
				return "请排课";
			} else if (cm.getMax_register_student() == 0
					|| cm.getMin_register_student() == 0) {
				return "请输入人数";
			} else if ("课程".equals(cm.getCategory())
					&& cm.getCourse_category() == null) {
				// course_category is required only when category equals "课程".
				return "请输入类别";
			}
			return "";
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_release:
				Log.v("draftlist", "onClick");
				// The release view is only wired on the expanded row, so currentPosition is the
				// selected index here.
				String ret = isAvailable(datas.get(currentPosition));
				if (!"".equals(ret)) {
					toast(ret);
					return;
				}
				Log.v("draftlist", "onClick2" + datas.get(currentPosition));
				// The progress dialog is created on the first publish; on later publishes it is
				// shown again if hidden.
				if (loadBar == null) {
					loadBar = PublicDialog.initProgressDialog(CourseDraftActivity.this, R.layout.progress_bar);
				} else {
					if (!loadBar.isShowing()) {
						loadBar.show();
					}
				}
				final CourseModel cm = datas.get(currentPosition);
				// The local modification time is stamped before the post.
				cm.setModified_local(System.currentTimeMillis());
				// The name becomes a random UUID with underscores instead of hyphens. For example,
				// "123e4567-e89b-12d3-a456-426614174000" becomes
				// "123e4567_e89b_12d3_a456_426614174000". It is set before posting, and the old
				// name is kept for draftDelete.
				String uuid = UUID.randomUUID().toString().replaceAll("-", "_");
				final String oldName = cm.getName();
				cm.setName(uuid);
				ClientController client2 = VHApplication.getUGClient();

				// At this moment datas.get(currentPosition) is the same object as cm.
				client2.postCourseAsync(
						datas.get(currentPosition),
						new ApiResponseCallback() {

							@Override
							public void onException(Exception exception) {
								// Puts the previous name back so the draft remains as it was
								// before the failed post.
								cm.setName(oldName);
								if (loadBar.isShowing()) {
									loadBar.dismiss();
								}
								toast("发布失败");
							}

							@Override
							public void onResponse(ApiResponse response) {
								// On success the local draft is removed by its created_local
								// timestamp as a string, the server draft by its old name, and the row
								// from the list. The selection is then cleared. The draft is the
								// one that was posted, whatever row is selected when the response arrives.
								if (response != null) {
									long created_local = cm.getCreated_local();
									VHApplication.localStorage.getDraftStorage().deleteDraft(String.valueOf(created_local));
									draftDelete(oldName);
									datas.remove(cm);
    								currentPosition = -1;
    								adapter.notifyDataSetChanged();
									toast("发布成功");
								} else {
									cm.setName(oldName);
									toast("发布失败");
								}
								if (loadBar.isShowing()) {
									loadBar.dismiss();
								}
							}
						});
				// Runs right after the post is queued, before any callback arrives.
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_edit:
				intent.setClass(CourseDraftActivity.this, CourseIssueActivity.class);
				// The edit passes the index, requestFlag twice and the draft's toString as
				// "datas", then clears the selection so the list is collapsed on return.
				int pos = currentPosition;
				intent.putExtra("position", pos);
				intent.putExtra("type", CourseDraftActivity.this.requestFlag);
				intent.putExtra("requestFlag", CourseDraftActivity.this.requestFlag);
				intent.putExtra("datas", datas.get(currentPosition).toString());
				currentPosition = -1;
				adapter.notifyDataSetChanged();
				startActivity(intent);
				break;
			case R.id.tv_delete:
				// Deletes the local copy by its created_local string, removes the row by index,
				// then asks the server to delete by name; nothing is restored if the server call
				// fails.
				CourseModel cm2 = datas.get(currentPosition);
				long created_local = cm2.getCreated_local();
				VHApplication.localStorage.getDraftStorage().deleteDraft(String.valueOf(created_local));
				datas.remove(currentPosition);
				adapter.notifyDataSetChanged();
				Log.e("respone", "deletedd:" + currentPosition);
				draftDelete(cm2.getName());
				// Without this reset the old index would point at the row that moved up into it.
				currentPosition = -1;
				break;
			default:
				break;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.tv_release:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mapTvRelease.get(currentPosition).setTextColor(
							Color.parseColor("#ffc9cfae"));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mapTvRelease.get(currentPosition).setTextColor(
							Color.parseColor("#ff9eab5b"));
				}
				break;
			case R.id.tv_edit:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mapTvEdit.get(currentPosition).setTextColor(
							Color.parseColor("#ffc9cfae"));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mapTvEdit.get(currentPosition).setTextColor(
							Color.parseColor("#ff9eab5b"));
				}
				break;
			case R.id.tv_delete:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mapTvDelete.get(currentPosition).setTextColor(
							Color.parseColor("#ffc9cfae"));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// On release, the delete text is recolored only if the map still has an entry
					// for currentPosition.
					if (mapTvDelete != null
							&& mapTvDelete.get(currentPosition) != null) {
						mapTvDelete.get(currentPosition).setTextColor(
								Color.parseColor("#ff9eab5b"));
					}
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the click listener still runs.
			return false;
		}
	}

	/**
	 * Caches a row's subviews, found once per inflated view and kept in its tag.
	 */
	public class ViewHolder {
		public LinearLayout layoutDivide;
		public LinearLayout layoutEdit;
		public TextView tvRelease;
		public TextView tvEdit;
		public TextView tvDelete;
		public TextView tvCourseName;
		public ImageView ivIcon;
	}

}

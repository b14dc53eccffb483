/*
 * Lists the students who completed a job or read a notice, below a header row inflated into the
 * list. The host CommitHomeworkListActivity registers the fragment in onCreateView. onDataUpdate
 * then takes the completed-student list from HomeworkUtil, attaches the adapter if the list is
 * non-empty and shows the empty view if not. Each row shows the real name and an avatar loaded by
 * phone number. It also shows either a job status control or a notice modification time, depending
 * on the isNotice flag read from the arguments. Tapping a row hands its views, phone and student
 * id to the activity, and tapping a status control opens a dialog.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.Constants;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CommitHomeworkListActivity;
import com.norvevia.vui.teacher.interfaces.UIUpdateListener;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.view.CircleImageView;
import com.galdedex.imageload.FileCache;
import com.galdedex.imageload.Imageloader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * 已提交学生列表界面UI
 * 
 */
public class AlreadyCommitListFragment extends Fragment implements
		OnItemClickListener, UIUpdateListener {

	private ListView lv;
	private CommitHomeworkListActivity activity;
	private HomeworkUtil homeworkUtil;
	/**
	 * Replaced on each onDataUpdate, and the adapter indexes it by row position.
	 */
	private ArrayList<Map<String, JsonNode>> completedStudents;
	private FileCache fileCache;

	private View progressBarV;
	private View notHaveHomeworkV;
	private TextView notDataHintTV;

	/**
	 * Read from the arguments in onCreateView. It decides which of the two status renderers every
	 * row uses.
	 */
	private boolean isNotice;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must exist
	 * alongside the typed one.
	 */
	public AlreadyCommitListFragment() {
	}

	public AlreadyCommitListFragment(int type) {
		// Chooses whether rows show notice modification times or job status. The arguments keep
		// it for a fragment that the system recreates.
		Bundle arguments = new Bundle();
		arguments.putBoolean("isNotice", type == ActivityConstants.TYPE_ANNOUNCEMENT);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isNotice = getArguments().getBoolean("isNotice");
		activity = (CommitHomeworkListActivity) getActivity();
		activity.addUIUpdateListener(this);
		return init(inflater, container);
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_homework_list, container,
				false);
		progressBarV = view.findViewById(R.id.progress_bar_i);
		notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
		lv = (ListView) view.findViewById(R.id.data_lv);
		// Because of the header, list positions are shifted by one. onItemClick therefore reads
		// the row's ViewHolder tag rather than using the position.
		lv.addHeaderView(inflater.inflate(R.layout.commit_homework_list_head,
				lv, false));
		lv.setOnItemClickListener(this);

		notDataHintTV = (TextView) view.findViewById(R.id.not_homework_hint_tv);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The header has no ViewHolder tag, so a tap on it is ignored here.
		if (viewHolder == null) {
			return;
		}
		activity.startActivity(viewHolder.photoIV, viewHolder.nameTV,
				viewHolder.phone, viewHolder.studentID);
	}

	/**
	 * 列表项，对应布局 commit_homework_item
	 */
	class ViewHolder {
		CircleImageView photoIV;
		TextView nameTV;
		LinearLayout batchJobLL;
		TextView alreadyReadTV;

		/**
		 * Filled while the row is bound, so a click hands over the data of the student currently
		 * displayed in that row.
		 */
		String phone;
		String studentID;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag must hold a string resource id. job_check gets the check text as content,
			// and any other id gets the batch text.
			int dialogTitle = (Integer) view.getTag();
			int dialogContent = dialogTitle == R.string.job_check ? R.string.job_webpage_check
					: R.string.job_webpage_batch;
			activity.showDialog(dialogTitle, dialogContent);
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		// A single holder field is shared by all rows and reassigned on every getView call.
		ViewHolder viewHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.commit_homework_item, null);
				viewHolder = new ViewHolder();

				viewHolder.photoIV = (CircleImageView) convertView
						.findViewById(R.id.photo_iv);
				viewHolder.nameTV = (TextView) convertView
						.findViewById(R.id.name_tv);
				viewHolder.batchJobLL = (LinearLayout) convertView
						.findViewById(R.id.status_ll);
				viewHolder.alreadyReadTV = (TextView) convertView
						.findViewById(R.id.status_already_read);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			Map<String, JsonNode> studentHomeworkMap = completedStudents
					.get(position);
			JsonNode nameNode = studentHomeworkMap.get("name");
			JsonNode phoneNode = studentHomeworkMap.get("phone");
			JsonNode realityNameNode = studentHomeworkMap
					.get("reality_name");

			if (nameNode != null) {
				String name = nameNode.asText();
				// The id is the text after the first underscore, for example "class_42" gives
				// "42". A name without an underscore gives indexOf -1, so the whole name is kept.
				viewHolder.studentID = name.substring(name.indexOf("_") + 1);
			} else {
				viewHolder.studentID = null;
			}
			if (phoneNode != null)
				viewHolder.phone = phoneNode.asText();
			else
				viewHolder.phone = null;
			if (realityNameNode != null)
				viewHolder.nameTV.setText(realityNameNode.asText());

			// The avatar address is the API base plus "/avatars/" plus the phone stored in the
			// holder a few lines above. That is why phone must be set first.
			String avatarUri = Constants.USERGRID_VANGHECLASS_API_URL
					+ "/avatars/" + viewHolder.phone;
			// The user_def drawable is the placeholder. fileCache is set in onDataUpdate before
			// the adapter is attached, so it is available on every bind.
			Imageloader.getInstance().displayImage(avatarUri, null,
					getResources().getDrawable(R.drawable.user_def),
					viewHolder.photoIV, 270, true, true, true, fileCache, null);

			if (isNotice)
				updateNoticeStatusForTeacher(viewHolder, studentHomeworkMap,
						onClickListener);
			else
				updateJobStatusForTeacher(viewHolder, studentHomeworkMap,
						onClickListener);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return completedStudents.get(position);
		}

		@Override
		public int getCount() {
			return completedStudents.size();
		}

		/**
		 * 更新作业状态，显示批改作业、已读或已关闭
		 */
		private void updateJobStatusForTeacher(ViewHolder viewHolder,
				Map<String, JsonNode> studentHomeworkMap,
				OnClickListener onClickListener) {
			// Both controls are hidden first because rows are recycled. Status 3 then gets the
			// batch control, and any other status gets the check control with "already read" for 4
			// and "already closed" otherwise.
			viewHolder.batchJobLL.setVisibility(View.INVISIBLE);
			viewHolder.alreadyReadTV.setVisibility(View.INVISIBLE);

			JsonNode statusNode = studentHomeworkMap.get("status");
			if (statusNode.asInt() == 3)
				homeworkUtil.updateView(viewHolder.batchJobLL,
						R.string.job_batch_read, onClickListener);
			else {
				homeworkUtil.updateView(viewHolder.alreadyReadTV,
						R.string.job_check, onClickListener);
				if (statusNode.asInt() == 4)
					viewHolder.alreadyReadTV.setText(R.string.already_read);
				else
					viewHolder.alreadyReadTV.setText(R.string.already_close);
			}
		}
	};

	/**
	 * 更新通知状态，显示修改时间
	 */
	private void updateNoticeStatusForTeacher(ViewHolder viewHolder,
			Map<String, JsonNode> studentHomeworkMap,
			OnClickListener onClickListener) {
		// Notice rows never show the batch control. The text view is reused to show the
		// modification time.
		viewHolder.batchJobLL.setVisibility(View.INVISIBLE);
		viewHolder.alreadyReadTV.setVisibility(View.VISIBLE);

		long modificationTime = studentHomeworkMap.get("modified")
				.asLong();
		Calendar calendar = Calendar.getInstance();
		// Hour, minute and second are cleared to get the start of today, which becomes the cutoff
		// for showing a time instead of a day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		long todayStartTime = calendar.getTimeInMillis();
		int todayYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(modificationTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// HOUR is the 12-hour field and minute is not padded, so a change at 14:05 shows as "2:5".
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);

		String modification = null;
		// Changes since today's start show "hour:minute", earlier ones in the current year show
		// "month/day", and older ones show "year/month". MONTH is zero-based, hence the +1.
		if (modificationTime >= todayStartTime) {
			modification = hour + ":" + minute;
		} else if (todayYear == year) {
			modification = month + "/" + day;
		} else {
			modification = year + "/" + month;
		}
		viewHolder.alreadyReadTV.setText(modification);
	}

	@Override
	public void onDataUpdate(HomeworkUtil homeworkUtil) {
		this.homeworkUtil = homeworkUtil;
		completedStudents = homeworkUtil.getCompletedStudents();
		progressBarV.setVisibility(View.GONE);
		if (!completedStudents.isEmpty()) {
			notHaveHomeworkV.setVisibility(View.GONE);
			// The photo cache is created before the adapter is attached because getView passes it
			// to the image loader.
			fileCache = activity.initPhotoStore();
			lv.setAdapter(adapter);
		} else {
			notHaveHomeworkV.setVisibility(View.VISIBLE);
			// An empty list still notifies, so an adapter attached by an earlier non-empty update
			// re-binds against the now-empty list.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAdapterUpdate(boolean isUpdateExpands) {
	}

	/**
	 * 设置无数据提示语
	 */
	public void setHintOfNotData(String text) {
		// The hint view exists only after init has run, so this must be called after onCreateView.
		notDataHintTV.setText(text);
	}
}

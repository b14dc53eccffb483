/*
 * Shows the students who have not committed a homework, with data pushed in by the hosting
 * CommitHomeworkListActivity through the UIUpdateListener callback. onCreateView registers the
 * fragment with the activity and builds the list with a header row; onDataUpdate must come after
 * it, because it hides the progress view and attaches the adapter using the views that init looked
 * up. Each row shows a student's real name and an avatar fetched by phone number. Tapping the
 * phone icon places a call, and tapping a row hands that row's views, phone and trimmed student ID
 * back to the activity.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CommitHomeworkListActivity;
import com.norvevia.vui.teacher.interfaces.UIUpdateListener;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.view.CircleImageView;
import com.galdedex.imageload.FileCache;
import com.galdedex.imageload.Imageloader;

import java.util.ArrayList;
import java.util.Map;

public class NotCommitListFragment extends Fragment implements
		AdapterView.OnItemClickListener, UIUpdateListener {
	private CommitHomeworkListActivity activity;

	/**
	 * Holds one map per student, read by key ("name", "phone", "reality_name"); it stays null
	 * until onDataUpdate, and the adapter is only attached once it holds at least one entry.
	 */
	private ArrayList<Map<String, JsonNode>> notCompletedStudents;
	private ListView lv;

	private FileCache fileCache;
	private View progressBarV;
	private View notHaveHomeworkV;
	private TextView notDataHintTV;

	/**
	 * Reads notCompletedStudents directly, so it must not be attached before onDataUpdate. The
	 * viewHolder field holds whichever row was bound most recently and is reused on every getView
	 * call.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		ViewHolder viewHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.not_commit_homework_item, null);
				viewHolder = new ViewHolder();
				viewHolder.photoIV = (CircleImageView) convertView.findViewById(R.id.photo_iv);
				viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
				viewHolder.messageIV = (ImageView) convertView.findViewById(R.id.message_iv);
				viewHolder.phoneIV = (ImageView) convertView.findViewById(R.id.phone_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Map<String, JsonNode> data = notCompletedStudents.get(position);
			JsonNode studentIDNode = data.get("name");
			JsonNode phoneNode = data.get("phone");
			JsonNode nameNode = data.get("reality_name");
			
			if (studentIDNode!=null) {
				String studentID = studentIDNode.asText();
				// Keeps only the text after the first underscore, so "class_1234" becomes "1234";
				// with no underscore, indexOf gives -1 and substring(0) keeps the whole string.
				viewHolder.studentID = studentID.substring(studentID.indexOf("_")+1);
			} else {
				viewHolder.studentID = null;
			}
			
			if (phoneNode!=null) {
				viewHolder.phone = phoneNode.asText();
			} else {
				viewHolder.phone = null;
			}
			
			if (nameNode!=null) {
				viewHolder.nameTV.setText(nameNode.asText());
			}
			
			// The click listener reads these tags back: the message icon carries the row position
			// and the phone icon carries the phone string used to build the tel: URI.
			viewHolder.messageIV.setTag(position);
			viewHolder.messageIV.setOnClickListener(onClickListener );
			viewHolder.phoneIV.setTag(viewHolder.phone);
			viewHolder.phoneIV.setOnClickListener(onClickListener );
			
			// The avatar URL is the API base URL, then "/avatars/", then the phone number; while
			// it loads or if it fails, the user_def drawable is shown.
			String avaterUri = new StringBuilder(Constants.USERGRID_VANGHECLASS_API_URL).append("/avatars/").append(viewHolder.phone).toString();
			
			Imageloader
					.getInstance()
					.displayImage(
							avaterUri,
							null,
							getResources().getDrawable(
									R.drawable.user_def),
							viewHolder.photoIV, 270, true,
							true, true, fileCache, null);
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return notCompletedStudents.get(position);
		}
		
		@Override
		public int getCount() {
			return notCompletedStudents.size();
		}
	};

	class ViewHolder {
		CircleImageView photoIV;
		TextView nameTV;
		ImageView messageIV;
		ImageView phoneIV;
		String phone;
		String studentID;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.message_iv:
				Toast.makeText(activity, "message_iv :　"+view.getTag(), Toast.LENGTH_SHORT).show();
				break;
				
			case R.id.phone_iv:
				// ACTION_CALL dials the number at once instead of opening the dialer, so it needs
				// the CALL_PHONE permission.
				Intent skipIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+view.getTag()));
				activity.startActivity(skipIntent);
				break;
				
			default:
				break;
			}
		}
		
	};
	

	public NotCommitListFragment() {
	}

	/**
	 * The argument is not stored; both constructors leave all setup to onCreateView.
	 */
	public NotCommitListFragment(int job_type) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (CommitHomeworkListActivity) getActivity();
		activity.addUIUpdateListener(this);
		View view = init(inflater, container);
		return view;
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_homework_list, container, false);
		progressBarV = view.findViewById(R.id.progress_bar_i);
		notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
		lv = (ListView) view.findViewById(R.id.data_lv);
		lv.addHeaderView(inflater.inflate(R.layout.commit_homework_list_head, lv, false));
		lv.setOnItemClickListener(this);
		
		notDataHintTV = (TextView) view.findViewById(R.id.not_homework_hint_tv);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// the list header carries no ViewHolder
		if (viewHolder == null) {
			return;
		}
		// These values come from the holder bound when the row was last drawn, so they match the
		// tapped row.
		activity.startActivity(viewHolder.photoIV, viewHolder.nameTV, viewHolder.phone, viewHolder.studentID);
	}

	@Override
	public void onDataUpdate(HomeworkUtil homeworkUtil) {
		notCompletedStudents = homeworkUtil.getNotCompletedStudents();
		progressBarV.setVisibility(View.GONE);
		if (!notCompletedStudents.isEmpty()) {
			notHaveHomeworkV.setVisibility(View.GONE);
			// The file cache is fetched before setAdapter so that getView already has it when it
			// asks Imageloader for the first avatar.
			fileCache = activity.initPhotoStore();
			lv.setAdapter(adapter);
		} else {
			notHaveHomeworkV.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onAdapterUpdate(boolean isUpdateExpands) {
	}

	/**
	 * Works only after onCreateView, since notDataHintTV is set in init.
	 */
	public void setHintOfNotData(String text) {
		notDataHintTV.setText(text);
	}
}

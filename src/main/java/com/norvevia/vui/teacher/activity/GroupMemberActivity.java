/*
 * Lists a course's members in a sectioned list: a teacher section first, then students grouped
 * under digit and letter headings taken from the pinyin initials of their names. Members come from
 * the GROUP_MEMBERS extra, with entry 0 as teacher and the rest as students. When that extra is
 * absent, they come from an async teacher fetch chained to a student fetch. Both paths fill datas
 * with UserInfo records, and LetterAdapter.sortList then turns them into rows with heading rows
 * inserted. Whether the signed-in user is among the teachers, tracked in isTeacher, decides which
 * screen a tapped member opens, and a search dialog filters the same datas through a second
 * LetterAdapter.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.ChineseToSpellUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.adapter.FilterBaseAdapter;
import com.norvevia.vui.teacher.model.User;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.norvevia.vui.teacher.view.SearchDialog;
import com.galdedex.imageload.Imageloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.apache.usergrid.android.sdk.utils.ObjectUtils;

/**
 * 群组成员界面
 * 
 */
public class GroupMemberActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String courseUuid;
	private String teacherUuid;
	private String teacherAssistantUuid;
	private ListView lv;
	/**
	 * Flat member records without headings; the source for sortList and, through getRawDatas, for
	 * search.
	 */
	private List<UserInfo> datas;
	private LetterAdapter adapter;
	/**
	 * Starts false and is only switched on by parserTeacher.
	 */
	private boolean isTeacher;
	private LinearLayout lyGroupMember;
	private LinearLayout lySearch;
	private RelativeLayout rlActionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		// 设置改界面的内容主视图
		setContentView(R.layout.group_member_activity);
		init();
	}
	private void init() {
		// initView must run before getGroupMember because the extra path adds to datas and calls
		// the adapter synchronously.
		initView();
		courseUuid = getIntent().getStringExtra(ActivityConstants.COURSE_UUID);
		teacherUuid = getIntent().getStringExtra(ActivityConstants.TEACHER_UUID);
		teacherAssistantUuid = getIntent().getStringExtra(ActivityConstants.TEACHER_ASSISTANT_UUID);
		getGroupMember(courseUuid);
	}

	private void initView() {
		initActionbar();
		lyGroupMember = (LinearLayout) findViewById(R.id.ly_group_member);
		lySearch = (LinearLayout) findViewById(R.id.ly_search);
		lySearch.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_group_member);
		datas = new ArrayList<>();
		adapter = new LetterAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initActionbar() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		rlActionBar = (RelativeLayout) findViewById(R.id.rl_actionbar);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.ly_search:
			showSearchDialog();
			break;
		default:
			break;
		}
	}
	
	public void showSearchDialog() {
		// With no members loaded there is nothing to search, so no dialog opens.
		if(ObjectUtils.isEmpty(datas)) {
			return;
		}
		SearchDialog searchDialog = new SearchDialog(GroupMemberActivity.this);
		// A separate adapter, so filtering replaces only the dialog's rows and leaves the main
		// list's sections intact.
		final LetterAdapter searchAdapter = new LetterAdapter();
		searchDialog.setSearchItemClickListener(new SearchDialog.SearchItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the search adapter's current filtered rows, which contain
				// no heading rows.
				UserInfo ui = searchAdapter.userInfos.get(position);
				onItemCilckEvents(ui);
			}
		});
		searchDialog.setAdapter(searchAdapter);
		searchDialog.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo ui = adapter.userInfos.get(position);
		onItemCilckEvents(ui);
	}

	private void onItemCilckEvents(UserInfo ui) {
		// Heading rows carry no user, so taps on them are ignored.
		if(ui.isHeadLeter) {
			return;
		}
		Intent datas = new Intent();
		// Tapping yourself opens PersonalInfoActivity with no phone extra. For other members, a
		// non-teacher viewer gets PersonalInfoActivity, and a teacher gets
		// StudentsManifestationActivity with phone, name, uuid and course uuid, whatever section
		// the row is in.
		if(VHApplication.getUGClient().getUser().isUser(ui.user.getUsername())) {
			datas.setClass(this, PersonalInfoActivity.class);
		}else {
			if(!isTeacher) {
				datas.setClass(this, PersonalInfoActivity.class);
				datas.putExtra("phone", ui.user.getUsername());
			}else {
				datas.setClass(this, StudentsManifestationActivity.class);
				datas.putExtra("phone", ui.user.getUsername());
				datas.putExtra("name", ui.userName);
				datas.putExtra("userid", ui.user.getUuid());
				datas.putExtra("course_uuid", courseUuid);
			}
		}
		startActivity(datas);
	}

	private void getGroupMember(String courseID) {
		// GroupInfoActivity supplies these as User.toString() strings, and JsonUtils.parse reads
		// each one back into a User.
		ArrayList<String> groupMembers = getIntent().getStringArrayListExtra(ActivityConstants.GROUP_MEMBERS);
		if (groupMembers != null) {
			for(int i = 0; i < groupMembers.size(); i++) {
				String temp = groupMembers.get(i);
				User u = JsonUtils.parse(temp, User.class);
				// Only index 0 is taken as a teacher here, so a second teacher in the list is
				// grouped as a student.
				if(i == 0) {
					parserTeacher(u, datas);
				}else {
					parserStudent(u, datas);
				}
			}
			adapter.sortList(datas);
			adapter.notifyDataSetChanged();
		} else {
			// As in GroupInfoActivity, students are fetched once, after the teachers. The fetch
			// ends with a sortList.
			VHApplication.getUGClient().getSignTeacherAsync(courseID,
					new ClientCallback<ApiResponse>() {
						@Override
						public void onResponse(ApiResponse response) {
							// A null or error response ends the chain silently: nothing is added
							// and students are not fetched.
							if (response == null || response.getError()!= null) {
								return;
							}
							// 解析出教师信息
							List<Entity> entities = response.getEntities();
							int len = response.getEntityCount();
							for (int i = 0; i < len; i++) {
								User u = ParserUtil
										.parserEntityToUser(entities.get(i));
								Log.i("user", "user:" + u);
								parserTeacher(u, datas);
							}
							// Students are requested only once the teachers are in datas, and the
							// student callback's sortList then arranges both groups.
							groupStudentMember(courseID);
						}

						@Override
						public void onException(Exception e) {
						}
					});
		}
	}

	private void parserStudent(User u, List<UserInfo> datas) {
		if(u != null) {
			UserInfo ui = new UserInfo();
			// The display name falls back from real name to name to username, e.g. no real name
			// but name "Li" gives "Li".
			ui.userName = u.getReality_name() != null ? u.getReality_name() : (u.getName() != null ? u.getName() : u.getUsername());
			ui.user = u;
			datas.add(ui);
		}
	}

	private void parserTeacher(User u, List<UserInfo> datas) {
		if(u != null) {
			UserInfo ui = new UserInfo();
			ui.userName = u.getReality_name();
			if(ui.userName == null) {
				ui.userName = u.getName();
				if(ui.userName == null) {
					ui.userName = u.getUsername();
				}	
			}
			ui.user = u;
			ui.isTeacher = true;
			// The current user counts as teacher if any teacher parsed is the current user.
			isTeacher = isTeacher || VHApplication.getUGClient().getUser().isUser(u.getUuid());
			datas.add(ui);
		}
	}

	private void groupStudentMember(String courseID) {
		VHApplication.getUGClient().getSignRegistAsync(courseID,
						new ClientCallback<ApiResponse>() {
							@Override
							public void onResponse(ApiResponse response) {
								if (response == null || response.getError()!= null) {
									return;
								}
								// 解析出学生花名册
								List<Entity> entities = response.getEntities();
								int len = response.getEntityCount();
								for (int i = 0; i < len; i++) {
									User u = ParserUtil
											.parserEntityToUser(entities.get(i));
									parserStudent(u, datas);
								}
								adapter.sortList(datas);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onException(Exception e) {
							}
						});
	}

	/**
	 * One list row: either a member with user set, or a heading row marked by isHeadLeter that
	 * carries only letter.
	 */
	class UserInfo {
		public User user;
		public String userName;
		public String nickName;
		public String avaterUri;
		public String letter;
		public String searchKey;
		public boolean isHeadLeter;
		public boolean isTeacher;
		
		@Override
		public String toString() {
			return "UserInfo [userName=" + userName + ", nickName=" + nickName
					+ ", avaterUri=" + avaterUri + ", letter=" + letter
					+ ", searchKey=" + searchKey + ", isHeadLeter="
					+ isHeadLeter + "]";
		}
	}

	class LetterAdapter extends FilterBaseAdapter {

		/**
		 * View type ids must lie in 0..getViewTypeCount()-1, which 0 and 1 satisfy.
		 */
		int TYPE_LETTER = 1;
		int TYPE_PEOPLE = 0;
		/**
		 * Section key to that section's members in insertion order; cleared and refilled by each
		 * sortList.
		 */
		Map<String, List<UserInfo>> map = new HashMap<>();
		List<UserInfo> userInfos = new ArrayList<UserInfo>();

		public void newSortList(List<UserInfo> datas) {
			userInfos.clear();
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Rebuilds map and userInfos from datas on each call.
		 */
		public void sortList(List<UserInfo> datas) {
			map.clear();
			userInfos = new ArrayList<UserInfo>();
			int len = datas.size();
			for (int i = 0; i < len; i++) {
				UserInfo userInfo = datas.get(i);
				String userName = userInfo.userName;
				String headChar = ChineseToSpellUtil.getPinYinHeadChar(userName);
				String pyName = ChineseToSpellUtil.getPinYin(userName);
				headChar = headChar.toUpperCase(Locale.CHINESE);
				pyName = pyName.toUpperCase(Locale.CHINESE);
				// The key joins the raw name, its uppercased pinyin and its uppercased initials
				// with spaces, so a search can match any of the three.
				userInfo.searchKey = userName +" "+ pyName +" "+ headChar;
				String k;
				if(!userInfo.isTeacher) {
					// Students are keyed by the first character of their initials. An empty
					// initials string gives an empty key.
					k = headChar.isEmpty() ? headChar : headChar.substring(0, 1);
				}else {
					// All teachers share one key, the teacher string resource, so sortMap can put
					// them first under one heading.
					k = getString(R.string.teacher);
				}
				List<UserInfo> list = map.get(k);
				if (list == null) {
					list = new ArrayList<>();
					map.put(k, list);
				}
				list.add(userInfo);
			}
			// Fills the fresh empty list in section order, and sortMap then stores it back as
			// userInfos.
			sortMap(userInfos);
		}

		public void sortMap(List<UserInfo> userInfos) {
			getList(userInfos, getString(R.string.teacher));	
			// ':' follows '9' and '[' follows 'Z', so the loops visit '1'..'9' then 'A'..'Z'.
			// Students whose key is outside these, such as '0', an empty key or a symbol, get no
			// heading and are not listed. Keys teacher, "3" and "L" give: teacher heading and
			// teachers, "3" heading and members, then "L" heading and members.
			char endChar = ':';
			for (char i = '1'; i <  endChar; i++) {
				getList(userInfos, String.valueOf(i));
			}
			endChar = '[';
			for (char i = 'A'; i < endChar; i++) {
				getList(userInfos,  String.valueOf(i));
			}
			this.userInfos = userInfos;
		}

		@Override
		public Object filter(Object raw, String key) {
			// The result replaces the rows shown; a null result for an empty key makes getCount
			// return 0.
			List<UserInfo> filter = filterSearch((List<UserInfo>) raw, key);
			userInfos = filter;
			Log.i("pinyin", "adapter;" + filter);
			notifyDataSetChanged();
			return filter;
		}

		@Override
		public Object getRawDatas() {
			return datas;
		}
		
		public List<UserInfo> filterSearch(List<UserInfo> rawUserInfo,String key) {
			if(rawUserInfo == null || ObjectUtils.isEmpty(key)) {
				return null;
			}
			String upper = key.toUpperCase(Locale.CHINESE);
			List<UserInfo> filter = new ArrayList<>();
			for(UserInfo userInfo : rawUserInfo) {
				// The key is uppercased to match the pinyin and initials parts, while the raw name
				// part is compared as stored; e.g. "w" is searched as "W".
				if(userInfo.searchKey.contains(upper)) {
					filter.add(userInfo);
				}
			}
			return filter;
		}

		public void getList(List<UserInfo> userInfos, String letter) {
			// A heading is added only for keys that have members, so empty sections get no
			// heading.
			List<UserInfo> list = map.get(letter);
			if (list != null) {
				UserInfo userInfo = new UserInfo();
				userInfo.letter = letter;
				userInfo.isHeadLeter = true;
				userInfos.add(userInfo);
				userInfos.addAll(list);
			}
		}

		public LetterAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return userInfos == null ? 0 : userInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position only; callers read rows from userInfos directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			UserInfo userInfo = userInfos.get(position);
			return userInfo.isHeadLeter ? TYPE_LETTER : TYPE_PEOPLE;
		}

		@Override
		public int getViewTypeCount() {
			// Two types make the ListView recycle heading and member views separately, so the
			// holder taken from convertView.getTag() matches the row type.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			int type = getItemViewType(position);
			
			if (type == TYPE_PEOPLE) {
				
				GroupViewHolder groupViewHolder;
				// The holder is built once per inflated view and stored with setTag in its
				// constructor, then reused when the view is recycled.
				if (convertView == null) {
					convertView = LayoutInflater.from(GroupMemberActivity.this)
							.inflate(R.layout.group_member_item, parent, false);
					groupViewHolder = new GroupViewHolder(convertView, parent);
				} else {
					groupViewHolder = (GroupViewHolder) convertView.getTag();
				}
				view = convertView;
				groupViewHolder.viewShow(userInfos.get(position));
			} else {
				LetterViewHolder letterViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater
							.from(GroupMemberActivity.this)
							.inflate(R.layout.group_members_letter_item,
									parent, false);
					letterViewHolder = new LetterViewHolder(convertView,
							parent);
				} else {
					letterViewHolder = (LetterViewHolder) convertView.getTag();
				}
				view = convertView;
				letterViewHolder.viewShow(userInfos.get(position));
			}
			return view;
		}
	}

	class GroupViewHolder {
		public ImageView ivAvater;
		public TextView tvName;

		public GroupViewHolder(View itemView, ViewGroup parent) {
			ivAvater = (ImageView) itemView.findViewById(R.id.iv_avater);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			itemView.setTag(this);
		}

		public void viewShow(UserInfo userInfo) {
			tvName.setText(userInfo.userName);
			// The avatar is loaded by username, the same key GroupInfoActivity uses for its avatar
			// row.
			String userName = userInfo.user.getUsername();
			Imageloader.getInstance().displayAvater(userName, ivAvater);
		}
	}

	class LetterViewHolder {
		public TextView tvLetter;

		public LetterViewHolder(View view, ViewGroup parent) {
			tvLetter = (TextView) view.findViewById(R.id.tv_letter);
			view.setTag(this);
		}

		public void viewShow(UserInfo userInfo) {
			tvLetter.setText(userInfo.letter);
		}
	}

}

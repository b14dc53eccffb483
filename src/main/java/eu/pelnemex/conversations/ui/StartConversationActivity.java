/*
 * Lists the chat bookmarks of the account that matches the stored phone, and opens the
 * conversation screen for the tapped one. The bookmarks field is the adapter's own backing list,
 * so onBackendConnected refills it in place and then notifies the adapter. XmppActivity calls
 * onBackendConnected each time it binds the service, which is on every start. A tap reads the
 * stored user uuid to choose the transition to pass on, and the room's local part becomes the
 * course id.
 */
package eu.pelnemex.conversations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.SoundUtil;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.util.ArrayList;
import java.util.List;

/**
 * Course discussions: the course rooms the logged-in account keeps as bookmarks. A tap opens the
 * room in the course screen, as the teacher for a course the user teaches, else as a student.
 */
public class StartConversationActivity extends XmppActivity implements AdapterView.OnItemClickListener {
	// 课程讨论列表
	private static final String CONVERSATION_SCREEN = "com.norvevia.vui.teacher.activity.ConversationActivity";
	/** transitionID of a course being taught (issued) and of a course attended (registered). */
	private static final int TRANSITION_ISSUE = 12;
	private static final int TRANSITION_SUBMIT = 52;
	/**
	 * This is the adapter's backing list, not a copy: clearing or filling it changes the rows once
	 * notifyDataSetChanged runs.
	 */
	private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	private ArrayAdapter<Bookmark> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_conversation);
		ListView listView = (ListView) findViewById(R.id.list);
		// The empty view also shows when no account or no bookmarks were found.
		listView.setEmptyView(findViewById(R.id.msg_empty));
		adapter = new ArrayAdapter<Bookmark>(this, R.layout.conversation_list_row, R.id.tv_name, bookmarks) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The stock adapter fills tv_name with the bookmark's toString, so the text is
				// replaced with the room name.
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.tv_name)).setText(getRoomName(getItem(position)));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onBackendConnected() {
		bookmarks.clear();
		try {
			// The account is found by phone plus the chat suffix; with no stored phone the lookup
			// uses "guest", and a missing account leaves the list empty.
			Jid jid = Jid.fromString(VHApplication.sp.getString("phone", "guest") + Constants.im_suffix);
			Account account = xmppConnectionService.findAccountByJid(jid);
			if (account != null) {
				bookmarks.addAll(account.getBookmarks());
			}
		} catch (InvalidJidException e) {
			e.printStackTrace();
		}
		// This runs even after a failed lookup, so the cleared list shows instead of stale rows.
		adapter.notifyDataSetChanged();
	}

	/** 会议室名称：书签中的课程名，没有时为课程编号 */
	private String getRoomName(Bookmark bookmark) {
		String name = bookmark.getConferenceName();
		// The fallback is the room's local part, which onItemClick also passes as the course uuid.
		return name != null ? name : bookmark.getJid().getLocalpart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoundUtil.playSound();
		Bookmark bookmark = bookmarks.get(position);
		String useruuid = VHApplication.sp.getString("useruuid", null);
		// With no stored uuid, or no match with the bookmark's teacher uuid, the room opens as a
		// student.
		boolean isTeacher = useruuid != null && useruuid.equals(bookmark.getTeacherUuid());
		Intent intent = new Intent();
		intent.setClassName(this, CONVERSATION_SCREEN);
		intent.putExtra("transitionID", isTeacher ? TRANSITION_ISSUE : TRANSITION_SUBMIT);
		intent.putExtra("course_UUID", bookmark.getJid().getLocalpart());
		intent.putExtra("course_name", getRoomName(bookmark));
		startActivity(intent);
	}

	@Override
	protected int findTheme() {
		return R.style.ConversationsTheme2;
	}
}

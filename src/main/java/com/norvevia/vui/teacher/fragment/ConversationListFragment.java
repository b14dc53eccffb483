/*
 * Shows the messages of one Conversation and an input bar that sends text, voice and image
 * messages through the XMPP service of the host ConversationActivity. initView builds the views
 * and routes clicks to onClick, then calls reInit if a conversation was set earlier. reInit saves
 * the draft of the old conversation, switches to the new one, restores its draft and refills the
 * shared list. That list backs the list adapter and is refilled in place by populateWithMessages,
 * while messagesLoaded lets only one older-message request run at a time. Voice and file messages
 * are uploaded first and sent only when the upload callback returns an id.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.adapter.ConversationListAdapter;
import com.norvevia.vui.teacher.adapter.ConversationViewPagerAdapter;
import com.norvevia.vui.teacher.adapter.viewholder.ConversationBaseViewHolder;
import com.norvevia.vui.teacher.adapter.viewholder.ConversationViewPagerAddViewHolder;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.model.FileParams;
import com.norvevia.vui.teacher.record.AudioRecorder;
import com.norvevia.vui.teacher.record.RecordButton;
import com.norvevia.vui.teacher.util.FileUtil;

import eu.pelnemex.conversations.Config;
import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.chatstate.ChatState;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;

public class ConversationListFragment extends Fragment implements View.OnClickListener {
	private ConversationActivity activity;
	private ListView lv;
	private TextView tvInputSend;
	private RecordButton tvInputVoice;
	private EditText edInputText;
	private View inputExpression;
	private View inputAdd;
	private View inputMode;
	/**
	 * Backing list shared with lvAdapter; it is refilled in place so the adapter sees changes, and
	 * updateMessages and onScroll synchronize on it.
	 */
	private List<Message> list = new ArrayList<Message>();

	private ViewPager vp;

	private ConversationViewPagerAdapter vpAdapter;

	private ConversationViewPagerAddViewHolder addView;

	public ConversationListAdapter lvAdapter;

	private Conversation conversation;
	/**
	 * Read inversely: after switchMode shows the text field this becomes true, so the next
	 * switchMode shows the record button instead.
	 */
	private boolean isVoice;
	private Toast messageLoaderToast;

	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);

	        // The host must be a ConversationActivity, or this cast throws ClassCastException.
	        this.activity = (ConversationActivity) activity;
	        this.activity.getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    }
	
	/**
	 * Holds the last instance made by newInstanec until that instance's view is destroyed.
	 */
	private static ConversationListFragment mConversationFragment;

	public static ConversationListFragment newInstanec() {
		Log.d("reInit", "newInstanec()");
		mConversationFragment  = new ConversationListFragment();
		return mConversationFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("reInit", "onCreateView()");
		
			return initView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("reInit", "onDestroyView()");
		mConversationFragment  = null;
	}

	/**
	 * Only stores the value; before the view exists initView picks it up through reInit, but
	 * afterwards reInit must be called to refresh the screen.
	 */
	public void setConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public int getMessageCount() {
		return list.size();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("reInit", "reInit()");
		View v = inflater.inflate(R.layout.conversation_list_fragment,
				container, false);
		lv = (ListView) v.findViewById(R.id.lv_conversation);
		edInputText = (EditText) v.findViewById(R.id.ed_input_text);
		tvInputSend = (TextView) v.findViewById(R.id.tv_send);
		tvInputVoice = (RecordButton) v
				.findViewById(R.id.tv_input_voice);
		// Recordings are written to the path FileUtil.getVoiceFilePath returns for null arguments.
		tvInputVoice.setAudioRecord(new AudioRecorder(FileUtil
				.getVoiceFilePath(null, null).getAbsolutePath()));
		tvInputVoice.setOnClickListener(this);
		inputExpression = v.findViewById(R.id.v_input_expression);// 表情按钮
		inputExpression.setVisibility(View.GONE);
		inputAdd = v.findViewById(R.id.v_input_add);// "+"号
		inputMode = v.findViewById(R.id.v_input_mode);// 切换图标
		// Each finished recording is sent at once as a voice message with its duration.
		tvInputVoice.setRecordListener(new RecordButton.RecordListener() {
			@Override
			public void recordEnd(final String filePath,
					final long duration) {
				sendVoiceMessage(filePath, duration);
			}
		});

		edInputText.setOnClickListener(this);
		edInputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows the send button in place of the mode button; clearing the
				// text swaps them back.
				showSend(s.length() > 0);
			}
		});
		tvInputSend.setOnClickListener(this);
		inputAdd.setOnClickListener(this);
		inputMode.setOnClickListener(this);
		inputExpression.setOnClickListener(this);
		// isVoice starts false, so this shows the text field without the keyboard and sets isVoice
		// to true.
		switchMode(false);
		vp = (ViewPager) v.findViewById(R.id.vp_input);// 加号viewpage
		List<ConversationBaseViewHolder> viewList = new ArrayList<ConversationBaseViewHolder>();
		// The pager holds a single page, the add view holder, which reInit later hands the current
		// conversation via setConv.
		addView = new ConversationViewPagerAddViewHolder(activity);
		viewList.add(addView);
		vpAdapter = new ConversationViewPagerAdapter(activity, viewList);
		vp.setAdapter(vpAdapter);

		lvAdapter = new ConversationListAdapter(activity, list);
		lv.setOnScrollListener(mOnScrollListener);
		// In normal transcript mode the list follows new rows only when its last row is already on
		// screen.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		lv.setAdapter(lvAdapter);
		initDatas();
		// Covers setConversation having been called before the view was created.
		if (conversation != null) {
			reInit(conversation);
		}
		return v;
	}

	private void initDatas() {
		lvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_input_add:// "+"号
			showInputAdd();
			break;
		case R.id.ed_input_text:// 编辑框
			// Tapping into the text field closes the "+" pager.
			vp.setVisibility(View.GONE);
			break;
		case R.id.v_input_mode:// 图标切换
			switchMode(true);
			break;
		case R.id.tv_send:// 发送
			sendMessage();
			break;
		default:
			break;
		}
	}

	protected void showSend(boolean isShowSend) {
		if (isShowSend) {
			tvInputSend.setVisibility(View.VISIBLE);
			inputMode.setVisibility(View.GONE);
		} else {
			tvInputSend.setVisibility(View.GONE);
			inputMode.setVisibility(View.VISIBLE);
		}
	}

	private void showInputAdd() {
		hideKeyboard();
		// Opening the pager also forces text mode and sets isVoice, so a later mode tap switches
		// to voice; a second "+" tap only closes the pager.
		if (vp.getVisibility() == View.GONE) {
			vp.setVisibility(View.VISIBLE);
			isVoice = true;
			tvInputVoice.setVisibility(View.GONE);
			edInputText.setVisibility(View.VISIBLE);
			edInputText.requestFocus();
			inputMode.setBackgroundResource(R.drawable.conversation_input_voice_bg);
		} else {
			vp.setVisibility(View.GONE);
		}
	}

	private void sendMessage() {// 发送文字
		String body = edInputText.getText().toString();
		// With empty text or no conversation nothing is sent and the field is left as it is.
		if (body.length() == 0 || conversation == null) {
			return;
		}
		final Jid jid = conversation.getAccount().getJid();
		final Message message = new Message(conversation, body,
				conversation.getNextEncryption(activity.forceEncryption()));
		message.setOwner(jid.getLocalpart());
		message.setType(16);
		// group chat with a chosen counterpart: send as private message
		if (conversation.getMode() == 1) {
			if (conversation.getNextCounterpart() != null) {
				message.setCounterpart(conversation.getNextCounterpart());
				message.setType(4);
			}
		}
		// After handing the message to the service, the field is cleared, the send button hidden
		// and the list refilled and moved to the end.
		activity.xmppConnectionService.sendMessage(message);
		showSend(false);
		edInputText.setText("");
		updataToBottom();

	}

	private void updataToBottom() {
		if (conversation == null) {
			return;
		}
		// Refills the shared list from the conversation, then jumps to its end when there is at
		// least one message.
		conversation.populateWithMessages(list);
		lvAdapter.notifyDataSetChanged();
		if (list.size() > 0) {
			lv.setSelection(list.size());
		}
	}

	private void sendVoiceMessage(String filePath, long duration) {// 发送语音
		final FileParams fp = new FileParams();
		fp.size = duration;
		fp.filePath = filePath;
		// The first body has no originUri; the message is not sent until the upload below returns
		// an id.
		String body = MessageUtil.createdVoiceMessage(fp.toString());
		final Jid jid = conversation.getAccount().getJid();
		final Message message = new Message(conversation, body,
				conversation.getNextEncryption(activity.forceEncryption()));
		message.setOwner(jid.getLocalpart());
		message.setFileParams(fp);
		message.setType(19);
		updataToBottom();
		// The upload is named by the current time in milliseconds; a non-null id is stored as
		// originUri, the body is rebuilt and the message sent, while a null id shows a failure
		// toast.
		VHApplication.getUGClient().uploadFileAsync(filePath,
				System.currentTimeMillis() + "", "files", null,
				new ClientCallback<String>() {
			@Override
			public void onResponse(String uuid) {
				if (uuid != null) {
					fp.originUri = uuid;
					String body = MessageUtil.createdVoiceMessage(fp
							.toString());
					message.setBody(body);
					message.setType(19);
					// The private-message rule is checked at send time, so it uses the counterpart
					// chosen when the upload finishes.
					if (conversation.getMode() == 1) {
						if (conversation.getNextCounterpart() != null) {
							message.setCounterpart(conversation
									.getNextCounterpart());
							message.setType(4);
						}
					}
					activity.xmppConnectionService.sendMessage(message);
				} else {
					toast("发送失败");
				}
			}
			@Override
			public void onException(Exception ex) {
			}
		});
	}

	private void sendFileMessage(final String filePath, final int messageType) {
		Log.d("gui", "sendFileMessage(final String filePath, final int messageType)");
		final FileParams fp = new FileParams();
		fp.filePath = filePath;
		// image: read only the bounds to get width and height
		if (messageType == 17) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inJustDecodeBounds fills only outWidth and outHeight without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opt);
			fp.height = opt.outHeight;
			fp.width = opt.outWidth;
		}
		File file = new File(filePath);
		// Size in bytes; File.length gives 0 for a missing file.
		fp.size = file.length();
		// The image body format is used for every messageType passed here.
		String body = MessageUtil.createdImageMessage(fp.toString());
		final Jid jid = conversation.getAccount().getJid();
		final Message message = new Message(conversation, body,
				conversation.getNextEncryption(activity.forceEncryption()));
		message.setOwner(jid.getLocalpart());
		message.setFileParams(fp);
		message.setType(messageType);
		updataToBottom();
		VHApplication.getUGClient().uploadFileAsync(filePath,
				System.currentTimeMillis() + "", "files", new ClientController.ProgressListener() {
			@Override
			public void progress(int current, int total) {
				if (fp.progressListener!=null) {
					// Percent sent, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25; it is kept only
					// while a listener is attached to the file params.
					fp.progress = (int) ((current*1.0/total)*100);
					fp.progressListener.progress(current, total);
				}
			}
		}, new ClientCallback<String>() {
			@Override
			public void onResponse(String uuid) {
				if (uuid != null) {
					fp.originUri = uuid;
					String body = MessageUtil.createdImageMessage(fp.toString());
					message.setBody(body);
					message.setType(messageType);
					if (conversation.getMode() == 1) {
						if (conversation.getNextCounterpart() != null) {
							message.setCounterpart(conversation
									.getNextCounterpart());
							message.setType(4);
						}
					}
					activity.xmppConnectionService.sendMessage(message);
				} else {
					toast("发送失败");
				}
			}

			@Override
			public void onException(Exception ex) {
			}
		});
	}

	/**
	 * Toggles between text and voice input; with isVoice false it shows the text field and, only
	 * if asked, the keyboard; otherwise it shows the record button and hides the pager and
	 * keyboard.
	 */
	private void switchMode(boolean isShowKeyboard) {// 切换语音图标
		final int res;
		if (!isVoice) {
			tvInputVoice.setVisibility(View.GONE);
			edInputText.setVisibility(View.VISIBLE);
			edInputText.requestFocus();
			if (isShowKeyboard) {
				showKeyboard();
			}
			res = R.drawable.conversation_input_voice_bg;
		} else {
			edInputText.setVisibility(View.GONE);
			tvInputVoice.setVisibility(View.VISIBLE);
			vp.setVisibility(View.GONE);
			hideKeyboard();
			res = R.drawable.conversation_input_text_bg;
		}
		// Flipped after the branch, so each call alternates the mode.
		isVoice = !isVoice;
		inputMode.setBackgroundResource(res);
	}

	private void hideKeyboard() {// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the text field's window token, so it works whichever view has focus in that window.
		imm.hideSoftInputFromWindow(edInputText.getWindowToken(), 0);
	}

	private void showKeyboard() {// 显示键盘
		// The list is refilled and moved to the end first, so the latest messages stay in view
		// above the keyboard.
		updataToBottom();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edInputText, InputMethodManager.SHOW_FORCED);
	}

	public void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 重新初始化数据
	 * 
	 * @param newConversation
	 *            被点击的item
	 */
	public void reInit(Conversation newConversation) {
		// A null conversation is ignored and the current one stays shown.
		if (newConversation != null) {
			try {
				Log.d("reInit", "reInit()");
				// Re-reads the host in case this is called before or outside the usual attach
				// path.
				activity = (ConversationActivity) getActivity();
				// The old conversation keeps the current text as its draft; a chat state goes out
				// only when switching to a different conversation, and then it is trimmed.
				if (conversation != null) {
					String msg = edInputText.getText().toString();
					conversation.setNextMessage(msg);
					if (conversation != newConversation) {
						updateChatState(conversation, msg);
					}
					conversation.trim();
				}
				conversation = newConversation;
				addView.setConv(newConversation);
				// In mode 1 the private-message target is cleared, so a counterpart picked earlier
				// is not reused on return.
				if (conversation.getMode() == 1) {
					conversation.setNextCounterpart(null);
				}

				// Clearing and then appending puts the restored draft in with the cursor at its
				// end.
				edInputText.setText("");
				edInputText.append(conversation.getNextMessage());
				updateMessages();
				// Allows scrolling near the top to request older messages for the new
				// conversation.
				messagesLoaded = true;
				updataToBottom();
				Log.e("body", "--------------------1:" + list.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing until the view exists and a conversation is set; room state is checked before
	 * the list is refilled.
	 */
	public void updateMessages() {
		synchronized (this.list) {
			if (getView() != null && conversation != null) {
				convIsAvailable(conversation);
				conversation.populateWithMessages(list);
				lvAdapter.notifyDataSetChanged();
			}
		}
	}

	private void updateChatState(final Conversation conversation, final String msg) {
		// An empty draft sends Config.DEFAULT_CHATSTATE and a non-empty one PAUSED, only while the
		// account is online and setOutgoingChatState returns true.
		ChatState chatState = msg.length() == 0 ? Config.DEFAULT_CHATSTATE
				: ChatState.PAUSED;
		Account.State status = conversation.getAccount().getStatus();
		if (status == Account.State.ONLINE
				&& conversation.setOutgoingChatState(chatState)) {
			activity.xmppConnectionService.sendChatState(conversation);
		}
	}

	/**
	 * Empty text or a cursor at 0 gets the prefix "nick: "; otherwise the nick goes in at the
	 * cursor with a space before it if needed and one after, e.g. "hi" with the cursor at 2 and
	 * nick "bob" becomes "hi bob ".
	 */
	public void highlightInConference(String nick) {
		String oldString = edInputText.getText().toString().trim();
		if (oldString.isEmpty() || edInputText.getSelectionStart() == 0) {
			edInputText.getText().insert(0, nick + ": ");
		} else {
			final char before = edInputText.getText().charAt(edInputText.getSelectionStart() - 1);
			String text = "";
			if (before != ' ') {
				text +=" ";
			}
			text += nick;
			edInputText.getText().insert(edInputText.getSelectionStart(), text + " ");
		}
	}

	/**
	 * Adds a separating space when the text is non-empty and does not already end in one, e.g.
	 * "hello" plus "x" gives "hello x".
	 */
	public void appendText(String text) {
		if (text == null) {
			return;
		}
		String previous = edInputText.getText().toString();
		if (previous.length() != 0 && !previous.endsWith(" ")) {
			text = " " + text;
		}
		edInputText.append(text);
	}

	/**
	 * The Uri is resolved to a file path; if none is found nothing is sent, otherwise it goes out
	 * as an image message.
	 */
	public void resultUri(Uri uri){//图片
		Log.d("gui", "resultUri(Uri uri)");
		String filePath = FileUtil.getRealFilePath(activity, uri);
		if(filePath!=null){
			sendFileMessage(filePath, 17);
		}
	}

	/**
	 * True while no older-message request is pending; onScroll clears it and the load callback
	 * sets it again.
	 */
	private boolean messagesLoaded = true;

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		// Merged follow-up messages share the row of the message they were merged into, so a match
		// in that chain returns the row's index; a null or unknown uuid gives 0.
		private int getIndexOf(String uuid, List<Message> messages) {
			if (uuid == null) {
				return 0;
			}
			for (int i = 0; i < messages.size(); ++i) {
				if (uuid.equals(messages.get(i).getUuid())) {
					return i;
				} else {
					Message next = messages.get(i).next();
					while (next != null && next.wasMergedIntoPrevious()) {
						if (uuid.equals(next.getUuid())) {
							return i;
						}
						next = next.next();
					}
				}
			}
			return 0;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			synchronized (list) {
				// Loads older messages when a visible row is among the first five, using the
				// oldest message's send time as the cutoff.
				if (firstVisibleItem < 5 && messagesLoaded == true
						&& list.size() > 0) {
					long timestamp;
					timestamp = list.get(0).getTimeSent();
					// Cleared before the request so further scroll events do not start a second
					// load.
					messagesLoaded = false;
					try {
						activity.xmppConnectionService.loadMoreMessages(
								conversation, timestamp,
								new XmppConnectionService.OnMoreMessagesLoaded() {

									@Override
									public void onMoreMessagesLoaded(int c, final Conversation conversation) {
										// Results for a conversation the user has since left are
										// dropped.
										if (ConversationListFragment.this.conversation != conversation) {
											return;
										}
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// Keeps the view steady: the first visible message's
												// uuid and pixel offset are saved, the list
												// refilled, and that message restored at the same
												// offset, e.g. index 0 at -20 px becomes index 30 at
												// -20 px after 30 older messages load.
												int oldPosition = lv
														.getFirstVisiblePosition();
												Message message = list.get(oldPosition);
												String uuid = null;
												if (message!=null) {
													uuid = message.getUuid();
												}

												View v = lv.getChildAt(0);
												int pxOffset = (v == null) ? 0 : v
														.getTop();

												conversation.populateWithMessages(list);
												lvAdapter.notifyDataSetChanged();
												int pos = getIndexOf(uuid, list);
												lv.setSelectionFromTop(pos,
														pxOffset);
												messagesLoaded = true;
												if (messageLoaderToast != null) {
													messageLoaderToast.cancel();
												}
											}
										});

									}

									@Override
									public void informUser(final int resId) {

										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {

												// Any earlier loader toast is cancelled first; the
												// new one is shown only if this conversation is
												// still current.
												if (messageLoaderToast != null) {
													messageLoaderToast.cancel();
												}
												if (conversation != ConversationListFragment.this.conversation) {
													return;
												}
												messageLoaderToast = Toast
														.makeText(
																activity,
																resId,
																Toast.LENGTH_LONG);
												messageLoaderToast.show();
											}
										});

									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	};
	/**
	 * Set by the default error branch and read by the timer task to decide whether to keep logging
	 * or cancel.
	 */
	boolean isReconnect;
	Timer timer;
	/**
	 * 当前会话是否可用
	 */
	private void convIsAvailable(Conversation conv) {
		Account account = conv.getAccount();
		// Room errors are examined only when the room is offline while the account is online; in
		// any other case a pending timer is cancelled.
		if (!conv.getMucOptions().online() && account.getStatus() == Account.State.ONLINE) {
			switch (conv.getMucOptions().getError()) {
				case 1:
					Log.d("conversation_status", "ERROR_NICK_IN_USE");
					break;
				case 2:
					Log.d("conversation_status", "讨论组没找到");
					reconnect(conv, account);
					break;	
				case 3:
					Log.d("conversation_status", "ERROR_PASSWORD_REQUIRED");
					break;
				case 4:
					Log.d("conversation_status", "ERROR_BANNED");
					break;
				case 9:
					Log.d("conversation_status", "KICKED_FROM_ROOM");
					break;
				case 5:
					Log.d("conversation_status", "ERROR_MEMBERS_ONLY");
					break;
				default:
					Log.d("conversation_status", "default");
					isReconnect = true;
					reconnect(conv, account);
					break;
			}
		} else {
			cancelTimerOfReconnect();
		}
	}
	private void reconnect(final Conversation conv, final Account account) {
		// Only one timer exists at a time; its task runs once after 1000 ms and either logs or
		// cancels the timer.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// error 2: room not found
					if (conv.getMucOptions().getError() == 2 || isReconnect) {
						Log.d("conversation_status", "重新连接。。。");
					} else {
						timer.cancel();
					}
				}
			}, 1000);
		}
	}
	private void cancelTimerOfReconnect() {
		// The timer is nulled so a later reconnect can create a fresh one.
		if (timer != null) {
			timer.cancel();
			timer = null;
			Log.d("conversation_status", "已连接");
		}
	}
	
}

/*
 * Provides a chat screen with a message list backed by a Conversation and an input bar that
 * switches between a text field and a hold-to-record RecordButton, plus a ViewPager of attachment
 * options. initView wires every view, seeds the conversation through initDatas, and routes the
 * input controls' clicks to onClick. Typing swaps the mode toggle for the send button. Sending
 * text or finishing a recording appends a ChatMessage to the conversation and notifies lvAdapter.
 * isVoice holds which mode the next switchMode call moves to, and showInputAdd also sets it.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.adapter.ConversationAdapter;
import com.norvevia.vui.teacher.adapter.ConversationViewPagerAdapter;
import com.norvevia.vui.teacher.adapter.viewholder.ConversationBaseViewHolder;
import com.norvevia.vui.teacher.adapter.viewholder.ConversationViewPagerAddViewHolder;
import com.norvevia.vui.teacher.model.ChatMessage;
import com.norvevia.vui.teacher.model.Conversation;
import com.norvevia.vui.teacher.record.AudioRecorder;
import com.norvevia.vui.teacher.record.RecordButton;
import com.norvevia.vui.teacher.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天主fragment
 */
public class ConversationFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Starts false; the switchMode call in initView shows text mode and flips it to true, so true
	 * means the next toggle goes to voice.
	 */
	private boolean isVoice = false;

	private Activity activity;
	private ListView lv;// 聊天列表
	private EditText edInputText;// 输入文字
	private TextView tvInputSend;// 发送
	private RecordButton tvInputVoice;// 语音发送
	private View inputAdd, inputMode, inputExpression;// +,语音输入切换, 表情切换
	private ViewPager vp;// 输入选项 图片 照相 等

	private ConversationAdapter lvAdapter;

	private Conversation conversation;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the window first appears.
		this.activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		return initView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.conversation_list_fragment,
				container, false);
		lv = (ListView) v.findViewById(R.id.lv_conversation);

		edInputText = (EditText) v.findViewById(R.id.ed_input_text);
		tvInputSend = (TextView) v.findViewById(R.id.tv_send);
		tvInputVoice = (RecordButton) v.findViewById(R.id.tv_input_voice);
		// Recordings are written to the path FileUtil returns for null arguments.
		tvInputVoice.setAudioRecord(new AudioRecorder(FileUtil.getVoiceFilePath(null, null).getAbsolutePath()));
		tvInputVoice.setOnClickListener(this);
		
		inputExpression = v.findViewById(R.id.v_input_expression);
		inputExpression.setVisibility(View.GONE);// 先隐藏
		inputAdd = v.findViewById(R.id.v_input_add);
		inputMode = v.findViewById(R.id.v_input_mode);
		
		tvInputVoice.setRecordListener(new RecordButton.RecordListener() {
			
			@Override
			public void recordEnd(String filePath, long duration) {
				// 发送语音
				ChatMessage cm = new ChatMessage();
				ChatMessage.FileInfo fi = cm.createdFileinfo();
				// 测试
				fi.size = duration / 1000L;
				fi.weight = 270;
				fi.height = 688;
				fi.fileName = "文件测试1.pdf";
				// Uses the recorder's own file path rather than the filePath argument of the
				// callback.
				fi.filePath = tvInputVoice.getAudioRecord().getFilePath();
				cm.setBody("测试文件2");
				cm.setType(19);
				cm.setTime(System.currentTimeMillis());
				// Messages live in the conversation that lvAdapter reads, so each append is
				// followed by notifyDataSetChanged.
				conversation.addChatMessage(cm);
				lvAdapter.notifyDataSetChanged();
				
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
				// Any non-empty text shows the send button in place of the mode toggle, and
				// clearing the field brings the toggle back.
				showSend(s.length() > 0);
			}
		});

		tvInputSend.setOnClickListener(this);
		inputAdd.setOnClickListener(this);
		inputMode.setOnClickListener(this);
		inputExpression.setOnClickListener(this);

		// Runs after the listeners are set, so initView opens in text mode without forcing the
		// keyboard.
		switchMode(false);
		// ViewPager
		vp = (ViewPager) v.findViewById(R.id.vp_input);
		List<ConversationBaseViewHolder> viewList = new ArrayList<ConversationBaseViewHolder>();
		// The attachment pager holds a single page.
		viewList.add(new ConversationViewPagerAddViewHolder(activity));
		vpAdapter = new ConversationViewPagerAdapter(activity,
				viewList);
		vp.setAdapter(vpAdapter);
		// 聊天列表
		ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		// The conversation wraps this list, and lvAdapter renders from that conversation.
		conversation = new Conversation(chatMessages);
		lvAdapter = new ConversationAdapter(activity, conversation);
		lv.setAdapter(lvAdapter);

		initDatas();
		return v;
	}

	/**
	 * Seeds eight sample messages of different types, some carrying FileInfo, through the same
	 * addChatMessage path used for real input.
	 */
	private void initDatas() {
		ChatMessage cm = new ChatMessage();
		cm.setBody("测试文件拉升的解放路上搭建费拉多少积分就快乐健康零距离交流交流空间看见可好看好看好看好看1");
		cm.setType(0);
		conversation.addChatMessage(cm);
		
		ChatMessage cm1 = new ChatMessage();
		cm1.setBody("测试文件lahfklhsdakfhksdahfksdahfksldahfk1");
		cm1.setType(16);
		conversation.addChatMessage(cm1);

		ChatMessage cm2 = new ChatMessage();
		ChatMessage.FileInfo fi = cm2.createdFileinfo();
		fi.size = 123213213L;
		fi.weight = 270;
		fi.height = 688;
		fi.fileName = "文件测试1.pdf";
		cm2.setBody("测试文件2");
		cm2.setType(2);
		conversation.addChatMessage(cm2);

		ChatMessage cm3 = new ChatMessage();
		fi = cm3.createdFileinfo();
		fi.size = 123213213L;
		fi.weight = 270;
		fi.height = 688;
		fi.fileName = "文件测试1.pdf";
		cm3.setBody("测试文件2");
		cm3.setType(18);
		conversation.addChatMessage(cm3);
		
		ChatMessage cm4 = new ChatMessage();
		fi = cm4.createdFileinfo();
		fi.size = 123213213L;
		fi.weight = 270;
		fi.height = 688;
		fi.fileName = "文件测试1.pdf";
		cm4.setBody("测试文件3");
		cm4.setType(1);
		conversation.addChatMessage(cm4);
		
		ChatMessage cm5 = new ChatMessage();
		fi = cm5.createdFileinfo();
		fi.size = 123213213L;
		fi.weight = 270;
		fi.height = 688;
		cm5.setBody("测试文件3");
		cm5.setType(17);
		conversation.addChatMessage(cm5);
		
		ChatMessage cm6 = new ChatMessage();
		cm6.setBody("sd");
		cm6.setType(3);
		conversation.addChatMessage(cm6);
		
		ChatMessage cm7 = new ChatMessage();
		cm7.setBody("sdafsadfsdafsadfsda");
		cm7.setType(19);
		conversation.addChatMessage(cm7);
		
		// A single refresh after all eight appends.
		lvAdapter.notifyDataSetChanged();
	}

	/**
	 * 录音相关
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the record button changes its label: press shows the send prompt and release
		// restores it. Returning false leaves the event unconsumed so the button's own touch
		// handling still runs.
		switch (v.getId()) {
		case R.id.tv_input_voice:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				tvInputVoice.setText(R.string.conversation_voice_send);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				tvInputVoice.setText(R.string.conversation_voice);
			}
			break;

		default:
			break;
		}
		
		return false;
	}

	/**
	 * ViewPager 添加文件布局
	 */
	private ConversationViewPagerAdapter vpAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_input_add:
			showInputAdd();
			break;
		case R.id.ed_input_text:
			// Tapping the text field closes the attachment pager.
			vp.setVisibility(View.GONE);
			break;
		// 切换语音输入
		case R.id.v_input_mode:
			switchMode(true);
			break;
		case R.id.tv_send:
			sendMessage();
			break;
		default:
			break;
		}
	}

	// 是否显示发送按钮
	protected void showSend(boolean isShowSend) {
		// The send button and the mode toggle share one slot, and exactly one of them is visible
		// after each call.
		if (isShowSend) {
			tvInputSend.setVisibility(View.VISIBLE);
			inputMode.setVisibility(View.GONE);
		} else {
			tvInputSend.setVisibility(View.GONE);
			inputMode.setVisibility(View.VISIBLE);
		}
	}

	// 显示附件输入 viewPager
	private void showInputAdd() {
		// 隐藏键盘
		hideKeyboard();

		// Opening the pager forces text mode. Setting isVoice to true keeps the next mode tap
		// going to voice, which matches the voice icon set here.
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

	// 发送输入框的文字
	private void sendMessage() {
		ChatMessage cm = new ChatMessage();
		// The send button is only visible while the field holds text, so the body is normally
		// non-empty.
		cm.setBody(edInputText.getText().toString());
		cm.setType(16);
		cm.setTime(System.currentTimeMillis());
		conversation.addChatMessage(cm);
		// Resets the slot to the mode toggle before the field is cleared.
		showSend(false);
		edInputText.setText("");
		lvAdapter.notifyDataSetChanged();
	}

	/**
	 * 输入模式是 文字还是 语音
	 */
	private void switchMode(boolean isShowKeyboard) {
		// res is the toggle's background: text mode shows the voice icon and voice mode shows the
		// text icon, so the icon names the mode one tap away.
		int res;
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
			// 隐藏键盘
			vp.setVisibility(View.GONE);
			hideKeyboard();
			res = R.drawable.conversation_input_text_bg;
		}
		// Flips the flag so repeated calls alternate between the two modes.
		isVoice = !isVoice ? true : false;
		inputMode.setBackgroundResource(res);
	}

	/** 隐藏键盘 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The text field's window token is used even while the field is hidden, because it belongs
		// to the same window.
		imm.hideSoftInputFromWindow(edInputText.getWindowToken(), 0);
	}

	/** 显示键盘 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to open even though the user did not explicitly
		// request it.
		imm.showSoftInput(edInputText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Uses the activity stored in onAttach or onCreateView as the toast's context.
	 */
	public void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

}

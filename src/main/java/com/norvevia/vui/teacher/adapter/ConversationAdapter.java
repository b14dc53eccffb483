/*
 * Binds a Conversation's ChatMessage entries to chat list rows. A message's type code holds the
 * content kind in its low four bits (0 text, 1 image, 2 file, 3 voice) and the direction in the
 * next four bits, which are zero for received messages. getItemViewType folds these codes into
 * eight recycling slots, and getView unfolds the slot to pick an outer receiver or sender layout
 * plus a content child layout. show then fills the row's view holder by kind. Voice rows share one
 * lazily created AudioPlayer, and clicks toggle playback through currentPlayChatMessage.
 */
package com.norvevia.vui.teacher.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.ChatMessage;
import com.norvevia.vui.teacher.model.Conversation;
import com.norvevia.vui.teacher.record.AudioPlayer;
import com.norvevia.vui.teacher.view.NumberProgressBar;

public class ConversationAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;// 运行上下文
	
	private Conversation conversation;
	
	/**
	 * Eight slots: received kinds map to 0–3, and sender kinds (16–19) map to 4–7, matching
	 * getItemViewType.
	 */
	private int typeViewCount = 8;
	/**
	 * The voice message now playing, or null. voiceClick compares against it by reference to
	 * choose between stop and start, and the completion listener clears it.
	 */
	private ChatMessage currentPlayChatMessage;
	
	/**
	 * 播放语音
	 */
	protected AudioPlayer audioPlayer;
	
	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	public ConversationAdapter(Context context, Conversation conversation) {
		this.context = context;
		this.conversation = conversation;
	}
	

	@Override
	public int getCount() {
		return conversation == null ? 0 : conversation.size();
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
	public int getItemViewType(int position) {
		ChatMessage cm = conversation.get(position);
		int type = cm.getType();
		// A sent voice message of type 0x13 = 19 becomes slot 7, while a received text message
		// stays 0. Rows are recycled only within one slot, so the result must stay below
		// getViewTypeCount.
		if(type > 3) {
			type -= 12;//发送方的类型映射到紧接着的视图类型
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return typeViewCount;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		int type = getItemViewType(position);
		// Undoes the fold from getItemViewType, so slot 7 becomes 19 again and the direction bits
		// (0xF0) and kind bits (0x0F) can be tested below.
		if(type > 3) type += 12;
		ChatMessageItemViewHolder cmViewHolder = null;
		// A recycled row always comes from the same slot, so its holder already wraps the right
		// child layout and only needs new values.
		if(v == null) {//View需要重新创建时
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			if((type&0xF0) == 0) {//不同的内容显示在不同的Item.item不同的部分是ID是一样的
				v = layoutInflater.inflate(R.layout.conversation_item_reciever, parent, false);
			}else{
				v = layoutInflater.inflate(R.layout.conversation_item_sender, parent, false);
			}
			// The child is inflated without a parent because the holder constructor adds it into
			// the row's body container.
			View childView = selectTypeChildView(type);		
			cmViewHolder = new ChatMessageItemViewHolder(v,childView);
			v.setTag(cmViewHolder);
		}else{
			cmViewHolder = (ChatMessageItemViewHolder)v.getTag();
		}
		show(cmViewHolder, conversation.get(position));
		return v;
	}

	/**
	 * 创建内容布局，并返回
	 * 
	 * @param type
	 * @return
	 */
	public View selectTypeChildView(int type) {
		View viewChild = null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// The low four bits choose the content layout. For voice, the direction bits also matter,
		// because sent and received voice bubbles use different layouts. Unknown kinds return
		// null.
		switch (type & 0x0F) {
			case 2: {
				viewChild = layoutInflater.inflate(R.layout.conversation_item_child_file, null);
			}
				break;
			case 1: {
				viewChild = layoutInflater.inflate(R.layout.conversation_item_child_image, null);
	
			}
				break;
			case 0: {
				viewChild = layoutInflater.inflate(R.layout.conversation_item_child_text, null);
			}
				break;
			case 3: {
				if ((type & 0xF0) == 0) {
					viewChild = layoutInflater.inflate(R.layout.conversation_item_child_voice_receiver, null);
				}else{
					viewChild = layoutInflater.inflate(R.layout.conversation_item_child_voice_send, null);
				}
			}
				break;
			default:
	
				break;
		}
		return viewChild;
	}
	
	/**
	 * 为Item布局设置值
	 * 
	 * @param cmViewHolder
	 * @param chatMessage
	 */
	public void show(ChatMessageItemViewHolder cmViewHolder, ChatMessage chatMessage) {
		// Visibility is set in both branches because a recycled row may still carry the other
		// state from its previous message.
		if(chatMessage.ishideTime){
			cmViewHolder.tvTime.setVisibility(View.GONE);
		}else{
			cmViewHolder.tvTime.setVisibility(View.VISIBLE);
			cmViewHolder.tvTime.setText(conversation.getTimeStr(chatMessage.getTime()));
		}
		int type = chatMessage.getType();
		switch (type & 0x0F) {
			case 0://文本
				showText(cmViewHolder, chatMessage);
				break;
			case 1://图片
				showImage(cmViewHolder, chatMessage);
				break;
			case 2://文件
				showFile(cmViewHolder, chatMessage);
				break;
			case 3://语音
				showVoice(cmViewHolder, chatMessage);
				break;
			default:
	
				break;
		}
		
	}
	
	public void showText(
			ChatMessageItemViewHolder cmViewHolder, 
			ChatMessage chatMessage) {
		cmViewHolder.tvBody.setText(chatMessage.getBody());
	}
	
	public void showImage(
			ChatMessageItemViewHolder cmViewHolder, 
			ChatMessage chatMessage) {
		cmViewHolder.iv.setImageResource(R.drawable.def_course);	
	}
	
	public void showVoice(ChatMessageItemViewHolder cmViewHolder, ChatMessage chatMessage) {
		ChatMessage.FileInfo fi = chatMessage.getFileInfo();
		// The player is created on the first voice bind, before the click listener is attached
		// below, so voiceClick can use it.
		if(audioPlayer == null){
			audioPlayer = new AudioPlayer(context);
			audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					currentPlayChatMessage = null;
				}
			});
		}
		
		long duration = 0;
		if(fi != null){
			// fi.size is shown as the duration, and values below 1 show as 0.
			duration = fi.size;
		}
		if(duration < 1) duration = 0;
		cmViewHolder.tvBody.setText(""+duration+"\"");
		
		StringBuilder sb = new StringBuilder();
		// Adds duration + 1 spaces, capped at 20, so the blank text grows with the clip: 0 gives 1
		// space, 5 gives 6, and 30 gives 20.
		for(int i = 0;i<20;i++){
			sb.append(" ");
			if(i == duration) break;
		}
		cmViewHolder.tvFileSize.setText(sb.toString());
		if(fi != null){
			// The tag lets onClick recover this row's message directly from the clicked view.
			cmViewHolder.rlConversionBody.setTag(chatMessage);//给当前item设置chatMessage的值，方便点击时使用
			cmViewHolder.rlConversionBody.setOnClickListener(this);
		}
			
	}
	
	public void showFile(ChatMessageItemViewHolder cmViewHolder, ChatMessage chatMessage) {
		ChatMessage.FileInfo fi = chatMessage.getFileInfo();
		
		// The status always shows the file-sent text. The size comes from calculateFileSize, with
		// the unknown-size string as the fallback.
		String status = cmViewHolder.tvBody.getContext().getString(R.string.file_status_send);
		String size = chatMessage.calculateFileSize(cmViewHolder.tvBody.getContext().getString(R.string.unknow_size));
		cmViewHolder.tvBody.setText(fi != null ? fi.fileName : "");
		cmViewHolder.tvFileSize.setText(size);
		cmViewHolder.tvFileStatus.setText(status);
		cmViewHolder.iv.setImageResource(R.drawable.def_course);
	}

	
	/**
	 * Caches one row's views so that recycled rows skip findViewById. The child is added to the
	 * body container before the avatar and icon lookups, so those searches on v also cover the
	 * child; the text, size, status and progress lookups search only the child.
	 */
	class ChatMessageItemViewHolder {
		public RelativeLayout rlConversionBody;
		public TextView tvTime;// 时间
	
		public ImageView ivAvater;
		public ImageView iv;// 文件类型的图标
		public TextView tvBody;// 分别用于显示文字,文件名,语音大小
		public TextView tvFileSize;// 文件大小
		public TextView tvFileStatus;// 文件状态
	
		public NumberProgressBar npb;
	
		public ChatMessageItemViewHolder(View v, View child) {
			
			this.rlConversionBody = (RelativeLayout) v.findViewById(R.id.rl_conversion_body);
			this.tvTime = (TextView) v.findViewById(R.id.tv_time);
	
			this.rlConversionBody.addView(child);
			this.ivAvater = (ImageView) v.findViewById(R.id.iv_mine_avatar);
			this.iv = (ImageView) v.findViewById(R.id.iv_file_type);
	
			this.tvBody = (TextView) child.findViewById(R.id.tv_file_name);
			this.tvFileSize = (TextView) child.findViewById(R.id.tv_file_size);
			this.tvFileStatus = (TextView) child.findViewById(R.id.tv_file_status);
	
			this.npb = (NumberProgressBar) child.findViewById(R.id.pb_upload);
		}
	}


	@Override
	public void onClick(View v) {
		ChatMessage cm;
		// Acts only when the clicked view's tag is a ChatMessage and that message is a voice
		// message; any other click is ignored.
		if(v.getTag() instanceof ChatMessage) 
			cm = (ChatMessage) v.getTag();
		else
			cm = null;
		switch(v.getId()){
			case R.id.rl_conversion_body:
				if(cm != null && (cm.getType()&0x0F) == 3){
					voiceClick(cm);
				}
				break;
		}
	}
	
	private void voiceClick(ChatMessage cm){
		ChatMessage.FileInfo fi = cm.getFileInfo();
		if(fi == null || fi.filePath == null) return;
		// Clicking the playing message again stops it. Clicking a different one starts its file
		// and records it as current.
		if(cm == currentPlayChatMessage){
			audioPlayer.stop();
			currentPlayChatMessage = null;
		}else{
			currentPlayChatMessage = cm;
			audioPlayer.start(fi.filePath);
		}
	}
	
}

/*
 * Binds a list of chat Message entities to chat rows, showing sender name, avatar, send status and
 * content by kind: text, image with optional upload progress, voice, file, and job or announcement
 * cards. The type code is read as bit fields: the low four bits give the kind, the next four the
 * direction (zero when received), and bits 0x0F00 a subtype used by kind-2 messages.
 * getItemViewType folds kind and direction into eight recycling slots, and getView unfolds them to
 * pick the layouts. Clicking a row body either toggles voice playback through a lazily made
 * AudioPlayer or opens the attached file with another app.
 */
package com.norvevia.vui.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.model.FileParams;
import com.norvevia.vui.teacher.record.AudioPlayer;
import com.norvevia.vui.teacher.util.FileUtil;
import com.norvevia.vui.teacher.view.NumberProgressBar;
import com.galdedex.imageload.Imageloader;

import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

import org.apache.usergrid.android.sdk.utils.ObjectUtils;

public class ConversationListAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Activity activity;//运行上下文
	
	private List<Message> list;
	
	private int typeViewCount = 8;
	/**
	 * The voice message now playing, or null. voiceClick compares against it by reference, and the
	 * completion listener clears it.
	 */
	private Message currentPlayChatMessage;
	
	/**
	 * 播放语音
	 */
	protected AudioPlayer audioPlayer;
	/**
	 * Read once in the constructor. showImage uses its density and width to size pictures.
	 */
	private DisplayMetrics metrics;
	
	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	public ConversationListAdapter(Activity activity, List<Message> list) {
		this.activity = activity;
		this.list = list;
		metrics = this.activity.getResources().getDisplayMetrics();
	}
	

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		Message cm = list.get(position);
		int type = cm.getType();
		// Masking to the low byte first drops the subtype bits. A job message of type 0x112
		// becomes 0x12 = 18 and then slot 6, the same slot as an ordinary sent file.
		type = type & 0x00FF;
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
		// Undoes the fold, so slot 6 becomes 18 again, with direction bits 0x10 and kind 2.
		if(type > 3) type += 12;
		ChatMessageItemViewHolder cmViewHolder = null;
		if(v == null) {//View需要重新创建时
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			if((type&0xF0) == 0) {//不同的内容显示在不同的Item.item不同的部分是ID是一样的
				v = layoutInflater.inflate(R.layout.conversation_item_reciever, parent, false);
			}else{
				v = layoutInflater.inflate(R.layout.conversation_item_sender, parent, false);
			}
			View childView = selectTypeChildView(type);		
			cmViewHolder = new ChatMessageItemViewHolder(v,childView);
			v.setTag(cmViewHolder);
		}else{
			cmViewHolder = (ChatMessageItemViewHolder)v.getTag();
		}
		show(cmViewHolder, list.get(position));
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
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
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
			// Unknown kinds fall back to the text child, so the holder always gets a child with a
			// body view for show's text fallback.
			default:{
				viewChild = layoutInflater.inflate(R.layout.conversation_item_child_text, null);
			}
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
	public void show(ChatMessageItemViewHolder cmViewHolder, Message chatMessage) {
		// Visibility is set in both branches because a recycled row may carry the other state from
		// its previous message.
		if(chatMessage.ishideTime){
			cmViewHolder.tvTime.setVisibility(View.GONE);
		}else{
			cmViewHolder.tvTime.setVisibility(View.VISIBLE);
			cmViewHolder.tvTime.setText(MessageUtil.getTimeStr(chatMessage.getTimeSent()));
		}
		
		String phone = chatMessage.getOwner();
		Log.d("displayAvater", "chatMessage.getOwner() : "+phone);
		// The label uses the counterpart's resource part, falls back to the owner, and then to an
		// empty string.
		if(cmViewHolder.tvName != null){
			//显示名字
			Jid counterpart = chatMessage.getCounterpart();
			if(counterpart != null){
				String res = counterpart.getResourcepart();
				if(res != null){
					cmViewHolder.tvName.setText(res);
				}else{
					cmViewHolder.tvName.setText(phone != null ? phone:"");
				}
			}else{
				cmViewHolder.tvName.setText(phone != null ? phone:"");
			}
		}
		// The avatar is looked up by owner and is skipped when the owner is empty.
		if(!ObjectUtils.isEmpty(phone)){
			Imageloader.getInstance().displayAvater(phone, cmViewHolder.ivAvater);
		}
		
		cmViewHolder.tvStatus.setText(selectStatus(chatMessage.getStatus()));
		
		int type = chatMessage.getType();
		switch (type & 0x0F) {
			case 0://文本
				showText(cmViewHolder, chatMessage);
				break;
			case 1://图片
				showImage(cmViewHolder, chatMessage);
				break;
			case 2:
				// The subtype bits pick the card: 0x100 (256) shows a job, 0x200 (512) shows an
				// announcement, and anything else shows the file body.
				int msgsubtype = type & 0x0F00;
				if( msgsubtype == 256){
					showJob(cmViewHolder, chatMessage);
				}else if(msgsubtype == 512){
					showAnnouncement(cmViewHolder, chatMessage);
				}else
				//文件
					showFile(cmViewHolder, chatMessage);
				
				break;
			case 3://语音
				showVoice(cmViewHolder, chatMessage);
				break;
			default:
				showText(cmViewHolder, chatMessage);
				break;
		}
		Log.d("qwe", "*********"+chatMessage.getBody()+"__status : "+chatMessage.getMergedStatus());
	}
	
	/**
	 * Codes 0 and 7, and any unlisted value such as 4, yield an empty string.
	 */
	public String selectStatus(int status){
		String statusStr = "";
		switch(status){
			case 0:
				statusStr = "";
				break;
			case 1:
				statusStr = "发送ing";
				break;
			case 2://发送
				statusStr = "发送";
				break;
			case 3://发送失败
				statusStr = "发送失败";
				break;
			case 5://等待
				statusStr = "等待";
				break;
			case 6:
				statusStr = "OFFERED";
				break;
			case 7:
				statusStr = "";
				break;
			case 8:
				statusStr = "SEND_DISPLAYED";
				break;
		}
		return statusStr;
	}
	
	public void showText(
			ChatMessageItemViewHolder cmViewHolder, 
			Message message) {
		cmViewHolder.tvBody.setText(message.getBody());
	}
	
	public void showImage(
			final ChatMessageItemViewHolder cmViewHolder, 
			Message message) {
		FileParams fp = message.getFileParams();
		// Without file params the body tag is cleared, so onClick finds no Message on this row and
		// does nothing.
		if(fp == null){
			cmViewHolder.rlConversionBody.setTag(null);
			return;
		}
		
		int height = fp.height;
		int width = fp.width;
		// The target width is 256 dp, capped at the screen width minus 120 dp. At density 2 on a
		// 720-pixel screen, 512 exceeds 720 − 240 = 480, so the target becomes 480.
		double target = 256 * metrics.density;
		double imageMaxWidth = metrics.widthPixels - (110+10) * metrics.density;
		Log.d("qwe", "target:"+target+" imageMaxWidth:"+imageMaxWidth+" metrics.widthPixels:"+metrics.widthPixels);
		if(target > imageMaxWidth){
			target = imageMaxWidth;
		}
		int scalledW;
		if(height >= 0 && width >= 0){
			int scalledH;
			// Wider pictures shrink to the target width and keep their aspect ratio: 1000×600 at
			// target 480 gives 480×288. Narrower pictures keep their natural size. Negative
			// dimensions leave the layout params untouched and only pass the target width to the
			// loader.
			if(width > target){
				scalledW = (int) target;
				scalledH = (int) ((double)height/((double)width/target));
			}else{
				scalledW = width;
				scalledH = height;
			}
			ViewGroup.LayoutParams lp = cmViewHolder.iv.getLayoutParams();
			lp.height = scalledH;
			lp.width = scalledW;
			Log.d("qwe", "scalledH:"+scalledH+" scalledW:"+scalledW);
			cmViewHolder.iv.setLayoutParams(lp);
		}else{
			scalledW = (int) target;
		}
		
		// Zero direction bits mean the image was received. It loads from the server URL built from
		// originUri, and filePath is pointed at the local image file named after the URL's hash
		// code, which is the path openFile later uses.
		if((message.getType() & 0x00F0) == 0){
			String uri = Constants.USERGRID_VANGHECLASS_API_URL+"/"+fp.originUri;
			fp.filePath = FileUtil.getImagePath(cmViewHolder.iv.getContext(),""+uri.hashCode()).getAbsolutePath();
			Imageloader.getInstance().displayImg(uri,cmViewHolder.iv,scalledW);
		}else{
			// Sent images load from the local file path instead.
			String uri = Imageloader.FILE + fp.filePath;
			Imageloader.getInstance().displayImg(uri,cmViewHolder.iv,scalledW);
			Object tag = cmViewHolder.npb.getTag();
			boolean isShowProgerss = false;
			// The bar's tag holds the message this row showed last. The bar appears only when the
			// same message (same uuid) is bound again while its status is 1.
			if (tag != null 
					&& message.getUuid().equals(((Message)tag).getUuid()) 
					&& message.getStatus() == 1) {
				isShowProgerss = true;
			}
			if (isShowProgerss) {
				cmViewHolder.npb.setVisibility(View.VISIBLE);
				cmViewHolder.npb.setProgress(fp.progress);
				// The progress bar width is set to match the image width.
				ViewGroup.LayoutParams lp1 = cmViewHolder.npb.getLayoutParams();
				lp1.width = scalledW;
				cmViewHolder.npb.setLayoutParams(lp1);
				// The listener is installed once per FileParams. It turns progress of total into a
				// percentage, so 30 of 120 gives 25.
				if(fp.progressListener == null){
					fp.progressListener = new ClientController.ProgressListener() {
						@Override
						public void progress(int progress, int total) {
							cmViewHolder.npb.setProgress((int)((((double)progress) / total) * 100));
						}
					};
				}
				
			} else {
				cmViewHolder.npb.setVisibility(View.GONE);
			}
			// Records this message on the bar for the comparison at the next bind.
			cmViewHolder.npb.setTag(message);
		}
		
		if(fp != null){
			cmViewHolder.rlConversionBody.setTag(message);//给当前item设置chatMessage的值，方便点击时使用
			cmViewHolder.rlConversionBody.setOnClickListener(this);
		}
		
		
	}
	
	public void showVoice(ChatMessageItemViewHolder cmViewHolder, Message message) {
		FileParams fp = message.getFileParams();
		if(audioPlayer == null){
			audioPlayer = new AudioPlayer(activity);
			audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					currentPlayChatMessage = null;
				}
			});
		}
		
		long duration = 0;
		if(fp != null){
			duration = fp.size;
		}
		// The size is divided by 1000 with truncation: 4500 gives 4, shown as 4" with five padding
		// spaces. Values below 1 give 0.
		duration = duration < 1 ? 0 : duration/1000;
		cmViewHolder.tvBody.setText(""+duration+"\"");
		
		StringBuilder sb = new StringBuilder();
		// Adds duration + 1 spaces, capped at 20, so the blank text grows with the clip length.
		for(int i = 0;i<20;i++){
			sb.append(" ");
			if(i == duration) break;
		}
		cmViewHolder.tvFileSize.setText(sb.toString());
		if(fp != null){
			cmViewHolder.rlConversionBody.setTag(message);//给当前item设置chatMessage的值，方便点击时使用
			cmViewHolder.rlConversionBody.setOnClickListener(this);
		}
			
	}
	
	/**
	 * Job and announcement cards reuse the file child. They show the body's "title" element, hide
	 * the size, status and progress views, and set their own icon.
	 */
	public void showJob(ChatMessageItemViewHolder cmViewHolder, Message message) {
		cmViewHolder.tvBody.setText(MessageUtil.getElement(message.getBody(), "title"));
		cmViewHolder.tvFileSize.setVisibility(View.GONE);
		cmViewHolder.tvFileStatus.setVisibility(View.GONE);
		cmViewHolder.npb.setVisibility(View.GONE);
		cmViewHolder.iv.setImageResource(R.drawable.job_item_icon);
			
	}
	
	/**
	 * Same as showJob but with the notice icon.
	 */
	public void showAnnouncement(ChatMessageItemViewHolder cmViewHolder, Message message) {
		cmViewHolder.tvBody.setText(MessageUtil.getElement(message.getBody(), "title"));
		cmViewHolder.tvFileSize.setVisibility(View.GONE);
		cmViewHolder.tvFileStatus.setVisibility(View.GONE);
		cmViewHolder.npb.setVisibility(View.GONE);
		cmViewHolder.iv.setImageResource(R.drawable.notice_item_icon);
	}
	
	public void showFile(ChatMessageItemViewHolder cmViewHolder, Message message) {
	}
	
	class ChatMessageItemViewHolder {
		public RelativeLayout rlConversionBody;
		public TextView tvTime;// 时间
		public TextView tvStatus;
	
		public ImageView ivAvater;
		public TextView tvName;
		public ImageView iv;// 文件类型的图标
		public TextView tvBody;// 分别用于显示文字,文件名,语音大小
		public TextView tvFileSize;// 文件大小
		public TextView tvFileStatus;// 文件状态
	
		public NumberProgressBar npb;
	
		/**
		 * Each child lookup is null-checked, so views a layout lacks stay null instead of failing
		 * a cast. tvName is set only in layouts with a name view, and the icon, size, status and
		 * progress views only where the content child has them.
		 */
		public ChatMessageItemViewHolder(View v, View child) {
			this.rlConversionBody = (RelativeLayout) v.findViewById(R.id.rl_conversion_body);
			this.tvTime = (TextView) v.findViewById(R.id.tv_time);
			this.tvStatus =(TextView) v.findViewById(R.id.tv_status);
	
			this.ivAvater = (ImageView) v.findViewById(R.id.iv_mine_avatar);
			View nameView = v.findViewById(R.id.tv_name);
			if(nameView != null){
				this.tvName = (TextView)nameView;
			}
			
			this.rlConversionBody.addView(child);
			this.tvBody = (TextView) child.findViewById(R.id.tv_file_name);
			View fileTypeView = child.findViewById(R.id.iv_file_type);
			if(fileTypeView != null){
				this.iv = (ImageView)fileTypeView;
			}
			View fileSizeView = child.findViewById(R.id.tv_file_size);
			if(fileSizeView != null){
				this.tvFileSize = (TextView)fileSizeView;
			}
			View fileStatusView = child.findViewById(R.id.tv_file_status);
			if(fileStatusView != null){
				this.tvFileStatus = (TextView)fileStatusView;
			}
			View uploadBarView = child.findViewById(R.id.pb_upload);
			if(uploadBarView != null){
				this.npb = (NumberProgressBar)uploadBarView;
			}
			
		}
	}


	@Override
	public void onClick(View v) {
		Message cm;
		if(v.getTag() instanceof Message) 
			cm = (Message) v.getTag();
		else
			cm = null;
		switch(v.getId()){
			case R.id.rl_conversion_body:{
				// Voice messages toggle playback, and image or file kinds open the file. Other
				// clicks are ignored.
				if(cm != null && (cm.getType()&0x0F) == 3){
					voiceClick(cm);
				}else if(cm != null && ((cm.getType()&0x0F) == 1 || (cm.getType()&0x0F) == 2)){
					openFile(cm);
				}
				break;
			}
		}
	}
	
	private void voiceClick(Message cm){
		FileParams fi = cm.getFileParams();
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
	
	public void openFile(Message message) {
		FileParams fp = message.getFileParams();
		File f = null;
		// A file opens only when its path is non-empty and exists on disk. Otherwise a
		// file-deleted toast is shown.
		if(fp !=null && !ObjectUtils.isEmpty(fp.filePath)){
			f = new File(fp.filePath);
		}
		if (fp != null && f != null && f.exists()) {
			String absolutePath = f.getAbsolutePath();
			String type;
			try {
				type = URLConnection.guessContentTypeFromName(absolutePath.replace("#", ""));
				if ((type == null)
						&& (message.getType() & 0x0F) == 1) {
					type = "image/*";
				}
			} catch (StringIndexOutOfBoundsException e) {
				return;
			}
			Intent openIntent = new Intent(Intent.ACTION_VIEW);
			openIntent.setDataAndType(Uri.fromFile(f), type);

			PackageManager manager = activity.getPackageManager();
			// Checking for a matching activity first means startActivity is called only when some
			// app can handle the intent. Otherwise a toast says no app was found.
			List<ResolveInfo> infos = manager.queryIntentActivities(
					openIntent, 0);
			if (infos.size() > 0) {
				activity.startActivity(openIntent);
			} else {
				Toast.makeText(
						activity,
						R.string.no_application_found_to_open_file,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					activity,
					R.string.file_deleted,
					Toast.LENGTH_SHORT).show();
		}
	}
	
}

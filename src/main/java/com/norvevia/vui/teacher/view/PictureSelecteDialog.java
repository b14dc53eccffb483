/*
 * Shows an action-sheet dialog offering camera, gallery or cancel, and starts the chosen activity
 * for a result on the given Activity with request codes 11 and 22. startPhotoZoom starts a crop
 * with code 33 that writes into the same pictures directory. initDialog must run first, because it
 * creates the dialog and sets directory. The file name depends on skipFlag: 1 uses the current
 * millis, other values use the stored "phone" plus positiveNegative.
 */
package com.norvevia.vui.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.LocalStorageUtil;

import java.io.File;

/**
 * 该类描述的是弹出拍照和从相册里选取图片的对话框
 * 
 */
public class PictureSelecteDialog implements View.OnClickListener {

	private final int PHOTO_REQUEST_TAKEPHOTO  = 11;// 启动照相的请求码
	private final int PHOTO_REQUEST_GALLERY = 22;// 启动图库的请求码
	private final int PHOTO_REQUEST_CUT = 33;// 图片裁切的
	/**
	 * The value 1 is compared both with skipFlag and with getFile's choice.
	 */
	private final int USER_PICTURE = 1 ;
	private final int USER_IDENTITY_CARD = 2;
	private String fileName, directory,positiveNegative;
	private int skipFlag;
	private Intent crop_intent,camera_intent, gallery_intent, wrapperIntent;
	private File tempFile1, tempFile2;
	private Activity activity;
	private Dialog dialog;

	public PictureSelecteDialog(Activity activity, int skipFlag) {
		this.activity = activity;
		this.skipFlag = skipFlag;
		
	}

	public void initDialog() {
		
		this.dialog = new Dialog(this.activity,R.style.ActionSheetDialogStyle);
		
		View view = View.inflate(activity, R.layout.dialog_head_portrait_selector, null);
		dialog.setContentView(view);
		dialog.setCancelable(true);

		View close = view.findViewById(R.id.dialog_head_portrait_selector_v_close);

		TextView phone = (TextView) view.findViewById(R.id.dialog_head_portrait_selector_tv_camera);
		TextView gallery = (TextView) view.findViewById(R.id.dialog_head_portrait_selector_tv_gallery);
		TextView cancel = (TextView) view.findViewById(R.id.dialog_head_portrait_selector_tv_cancel);

		close.setOnClickListener(this);
		phone.setOnClickListener(this);
		gallery.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Showing before directory is set is fine, since directory is read only on later clicks.
		show();
		// 获取pictures存储目录
		directory = LocalStorageUtil.findStorageDirectory(activity, "pictures");
	}
	
	public void show(){
		this.dialog.show();
	}
	
	public void dismiss(){
		this.dialog.dismiss();
	}
	
	/**
	 * @return 文件名
	 */
	public String getFileName() {
		return fileName;
	}

	public File getFile(int choice) {
		// Any choice other than 1 returns the crop file; each is null until its step has run.
		return choice == USER_PICTURE ? tempFile1 : tempFile2;
	}
	/**
	 * Must be set before a click when skipFlag is not 1, or the name ends in "null" by string
	 * concatenation.
	 */
	public void setPositiveNegative(String positiveNegative) {
		this.positiveNegative = positiveNegative;
	}

	@Override
	public void onClick(View v) {
		// The name is recomputed on every click, including close and cancel.
		if (skipFlag == USER_PICTURE) {
			fileName =String.valueOf(System.currentTimeMillis());
		}else {
			fileName = VHApplication.sp.getString("phone", "")+positiveNegative;
		}
		switch (v.getId()) {
			case R.id.dialog_head_portrait_selector_v_close:
				dialog.dismiss();
				break;
			case R.id.dialog_head_portrait_selector_tv_camera:// 启动相机
				// Built once and reused; the extras are hints that only some camera apps read.
				if(camera_intent == null){
					camera_intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// 设置前置摄像头
					camera_intent.putExtra("camerasensortype",2);
					// 自动对焦
					camera_intent.putExtra("autofocus",true);
					// 全屏
					camera_intent.putExtra("fullScreen",false);
					// 不显示任何图标
					camera_intent.putExtra("showActionIcons",false);
				}
				// Deletes the previous capture so repeated shots do not leave old files behind.
				if(tempFile1!=null){
					tempFile1.delete();
				}
				tempFile1 = new File(directory,fileName);
				// 保存图片到手机sdcard中
				camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile1));
				activity.startActivityForResult(camera_intent, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.dialog_head_portrait_selector_tv_gallery:// 启动相册
				if(gallery_intent==null){
					gallery_intent = new Intent(Intent.ACTION_PICK,null);
					// 开启文件目录
					gallery_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				}
				activity.startActivityForResult(gallery_intent, PHOTO_REQUEST_GALLERY);
				break;
			case R.id.dialog_head_portrait_selector_tv_cancel:// 取消
				dialog.dismiss();
				break;

		}
	}
	
	public void startPhotoZoom(Uri uri) {
		
		// Built once with a 1:1 aspect; return-data false makes the crop write to EXTRA_OUTPUT
		// instead of returning a bitmap.
		if(crop_intent==null){
			crop_intent = new Intent("com.android.camera.action.CROP");
			// 设置资源源数据
			crop_intent.putExtra("crop", "true");
			// 设置裁剪框的宽高比
			crop_intent.putExtra("aspectX", 1);
			crop_intent.putExtra("aspectY", 1);
			// 设置输出图片是否直接返回
			crop_intent.putExtra("return-data", false);
		}
		crop_intent.setDataAndType(uri, "image/*");
		// 指定输出的路径

		 tempFile2 = new File(directory, fileName);
		 Log.d("pictures", "tempFile2: "+tempFile2.getAbsolutePath());
		crop_intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile2));
		crop_intent.putExtra("outputFormat", "JPEG");
		wrapperIntent = Intent.createChooser(crop_intent, "先择图片");
		activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * 截取大小
	 * */
	public void startPhotoZoom(Uri uri,int outputX,int outputY) {
		// crop_intent is shared with the other overload; outputX and outputY are added only when
		// this overload builds it first.
		if(crop_intent==null){
			crop_intent = new Intent("com.android.camera.action.CROP");
			// 设置资源源数据
			crop_intent.putExtra("crop", "true");
			// 设置裁剪框的宽高比
			crop_intent.putExtra("aspectX", 1);
			crop_intent.putExtra("aspectY", 1);
			crop_intent.putExtra("outputX",outputX);
			crop_intent.putExtra("outputY",outputY);
			// 设置输出图片是否直接返回
			crop_intent.putExtra("return-data", false);
		}
		crop_intent.setDataAndType(uri, "image/*");
		// 指定输出的路径
		fileName =String.valueOf(System.currentTimeMillis())+".png";
		tempFile2 = new File(directory, fileName);
		
		crop_intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile2));
		crop_intent.putExtra("outputFormat", "JPEG");
		wrapperIntent = Intent.createChooser(crop_intent, "先择图片");
		activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_CUT);
	}
	
}

/*
 * Lets a teacher view or edit a course's list of photos, as either a single cover photo or up to
 * four detail photos, shown in a grid. The caller passes a mode, a photo kind and the current
 * image paths; the add button opens a bottom sheet to take a photo or pick one from the gallery,
 * and either choice is sent to the system crop activity, whose output path is appended to the list
 * before the crop starts. The path list is shared by the adapter, the crop callback and the delete
 * buttons. On leaving, the list and photo kind are returned to the caller as the activity result.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.DensityUtil;
import com.galdedex.imageload.Imageloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class CourseCoverPhotoActivity extends Activity implements OnClickListener{

	/**
	 * Only values above 0 disable the add button, and only values below 1 show the edit/save
	 * toggle.
	 */
	private int type;			//type=0表示编辑照片，type=1表示查看照片
	/**
	 * Any value other than HEAD_PIC, including the default -1, is laid out and limited like detail
	 * photos.
	 */
	private int whos;			//whos=77代表封面照片，88代表详情照片
	
	public static int HEAD_PIC = 77;
	public static int DETAIL_PICS = 88;
	
	private File filesDir;   //文件缓存路径
	private Dialog dialog;
	
	int result;
	/**
	 * These defaults are always overwritten in initView according to the photo kind.
	 */
	private int cropImageWidth=720,cropImageHight=1080;
	
	/**
	 * Holds image paths in display order; it is the adapter's data, the list returned to the
	 * caller and the list saved across recreation.
	 */
	private ArrayList<String> imagesUri;
	
	private PhotosAdapter adapter;
	
	private GridView gvPhotos;
	
	private Button btnAddPhotos;
	
	/**
	 * True while in edit mode, when each grid cell shows a delete icon.
	 */
	private boolean isSave=false;
	
	private Intent intent;
	
	private final int COURSE = 303;
	private int imageHight,imageWidth;
	
	private ViewGroup.LayoutParams imageLayoutParams;
	
	private File tempFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_photos);
		type=getIntent().getIntExtra("type", 0);
		whos=getIntent().getIntExtra("whos", -1);
		// init must run before restoring state, because it creates imagesUri and the adapter that
		// the restore code fills and refreshes.
		init();
		if(savedInstanceState!=null){
			// Restores the camera output file so a camera result arriving after recreation can
			// still find the photo.
			String tempPath=savedInstanceState.getString("tempFile");
			if(tempPath!=null){
				tempFile=new File(tempPath);
			}
			ArrayList<String> pics=savedInstanceState.getStringArrayList("pics");
			if(pics!=null){
				imagesUri.clear();
				imagesUri.addAll(pics);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(tempFile!=null){
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
		outState.putStringArrayList("pics", imagesUri);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private void init(){
		fileDir();
		loadLocalImageUrl();
		this.intent = new Intent();
		initActionbar();
		initView();
	}
	
	public void loadLocalImageUrl(){
		// Entries equal to the empty string are dropped; decrementing i after a removal rechecks
		// the index that the next element shifted into.
		imagesUri=getIntent().getStringArrayListExtra("pics");
		if(imagesUri==null){
			imagesUri=new ArrayList<String>();
		}else{
			for(int i=0;i<imagesUri.size();i++){
				String path=imagesUri.get(i);
				Log.e("photos", "cmpath:"+path);
				if(path!=null&&"".equals(path)){
					imagesUri.remove(i);
					i--;
				}
			}
		}
	}

	private int size=1;//可以取得图片张数
	public void fileDir() {
		String path;
		// Uses external storage when it is mounted, otherwise the app's private files directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path=Environment.getExternalStorageDirectory().toString()+
					"/Android/data/com.norvevia.vui/filecache/pictures";
		}else{
			path=getFilesDir().toString()+"/filecache/pictures";
		}
		filesDir = new File(path);
		if (!filesDir.exists()) 
			filesDir.mkdirs();
	}

	private void initView(){

		gvPhotos=(GridView) findViewById(R.id.gv_photos);
		int spac=DensityUtil.dip2px(this, 6);
		gvPhotos.setPadding(spac, spac, spac, spac);
		gvPhotos.setVerticalSpacing(spac);
		gvPhotos.setHorizontalSpacing(spac);
		int gridWidth=DensityUtil.widthPixels(this);
		int dp=DensityUtil.px2dip(this, gridWidth);
		// One column per full 150 dp of screen width, then capped by photo kind: cover photos keep
		// up to 3 columns, detail photos get 2 only when more than 3 would fit and 1 otherwise.
		int column=dp/150;
		if(whos==HEAD_PIC){
			if(column>3){
				column=3;
			}
		}else{
			if(column>3){
				column=2;
			}else{
				column=1;
			}
		}
		gvPhotos.setNumColumns(column);
		// Subtracts the padding on both sides plus the gaps between columns; for example, with
		// gridWidth 1080, spac 18 and one column, (1080 - 2*18) / 1 = 1044 px.
		imageWidth=(gridWidth-(column+1)*spac)/column;
		if(whos==HEAD_PIC){
			imageHight=imageWidth;
			cropImageWidth=2430;
			cropImageHight=2430;
			size=1;
		}else{
			// Detail cells use a 360:165 width-to-height ratio, and the crop size keeps the same
			// ratio at three times the screen width.
			imageHight=(165*imageWidth)/360;
			cropImageWidth=gridWidth*3;
			cropImageHight=(cropImageWidth*165)/360;
			size=4;
		}
		imageLayoutParams = new AbsListView.LayoutParams(imageWidth, imageWidth);
		btnAddPhotos=(Button) findViewById(R.id.btn_add_photos);
		adapter=new PhotosAdapter(this);
		btnAddPhotos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding is allowed while under the limit, or when the first slot holds null;
				// otherwise a toast reports the limit.
				if(imagesUri.size()<size||imagesUri.get(0)==null){
					// Leaves edit mode first so the delete icons are hidden while a new photo is
					// being added.
					if(isSave){
						isSave=false;
						changeEditView(isSave);
					}
					// The sheet is built once and reused on later clicks.
					if(dialog==null){
						setDialog(CourseCoverPhotoActivity.this);
					}
					dialog.show();
				}else{
					toast("最多上传"+size+"张首页图片");
				}
			}
		});
		gvPhotos.setAdapter(adapter);
		if(type>0){
			btnAddPhotos.setEnabled(false);
			btnAddPhotos.setAlpha(0.5f);
		}
		ActionBar.action_bar_definition_title_tv.setText("活动照片");
	}
	
	protected void toast(String string) {
		Toast.makeText(this, string, 0).show();
		
	}

	@Override
	public void onBackPressed() {
		// The result must be set before the activity finishes, so saveIntent runs ahead of the
		// default back handling.
		saveIntent();
		super.onBackPressed();
	}
	
	private void initActionbar(){
		ActionBar.action_bar_definition_back.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveIntent();
				finish();
			}
		});
		
		//内容编辑器
		if(type<1){
			ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
			ActionBar.action_bar_definition_title_save.setText("编辑");
			ActionBar.action_bar_definition_title_save.setTextColor(getResources().getColor(R.color.activity_address_checked));
			ActionBar.action_bar_definition_title_save.setEnabled(true);
			ActionBar.action_bar_definition_title_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isSave=!isSave;
					changeEditView(isSave);
				}
			});
		}
	}
	
	private void changeEditView(boolean _isSave){
		// Edit mode hides the action bar's back button; the adapter refresh shows or hides each
		// cell's delete icon.
		if(_isSave){
			ActionBar.action_bar_definition_back.setVisibility(View.GONE);
			ActionBar.action_bar_definition_title_save.setText("保存");
		}else{
			ActionBar.action_bar_definition_back.setVisibility(View.VISIBLE);
			ActionBar.action_bar_definition_title_save.setText("编辑");
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 处理拍照、相册选图和裁剪返回的结果
	 */
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Request 24 is the camera; the photo was written to tempFile, which is then handed to the
		// cropper.
		if (requestCode == 24) {
			if (resultCode == RESULT_OK) {
				//获取照片成功
				Log.e("wzh", "获取图片成功，path=");
				// 获得源图片的地址
				startPhotoZoom(Uri.fromFile(tempFile));
			}else if (resultCode == RESULT_CANCELED) {
				// 取消拍照

			} else
			//拍照失败
				Log.e("wzh", "拍照失败");
		}else if (requestCode == 25) {
			// Request 25 is the gallery pick, which returns the chosen image as the result's data
			// URI.
			if(data==null){
				toast("取消操作");
				return;
			}
			Uri uri = data.getData();
		    if(uri != null){
		    	startPhotoZoom(data.getData());
		        Log.e("wzh", "获取图片成功，path="+getRealFilePath(this, uri)); 
		      }else{
		        Log.e("wzh", "从相册获取图片失败");    
		      }
		} else if(requestCode==32){
			
			// Request 32 is the crop. Its output path was already appended in startPhotoZoom, so
			// when no data comes back the last entry is removed again and the list is left as it
			// was.
			if(data!=null){
				adapter.notifyDataSetChanged();
			}else{
				int removePosition=imagesUri.size()-1;
				if(removePosition>-1){
					imagesUri.remove(removePosition);
				}
			}
				
		}

	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	private void loadPic(final Bitmap bm){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Encodes the bitmap as PNG at quality 100 and stores it at index 0 of the shared
        // application list, replacing any earlier entry instead of appending.
        bm.compress(Bitmap.CompressFormat.PNG,100, os);
        if(VHApplication.osPic.size()==0){
        	VHApplication.osPic.add(os);
        }else{
        	VHApplication.osPic.set(0, os);
        }
	}
	
	/**
	 * 拍照
	 */
	public void takePicture() {
		// The camera writes into filesDir, so capture only starts when external storage is
		// mounted; otherwise it just logs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			camera_intent.putExtra("camerasensortype", 2);
			camera_intent.putExtra("autofocus", true);
			camera_intent.putExtra("fullScreen", false);
			camera_intent.putExtra("showActionIcons", false);
			
			long name=System.currentTimeMillis();
			// The file is kept in a field because the camera result carries no path, and
			// onActivityResult reads it back.
			tempFile = new File(filesDir,name+".png");
			camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));  // 将拍取的照片保存到指定URI  
			startActivityForResult(camera_intent, 24);
		} else {
			Log.e("wzh", "请确认已经插入SD卡");
		}
	}

	/**
	 * 打开相册
	 */
	public void openAlbum() {
		// 激活系统图库，选择要上传的图片
		Intent gallery_intent = new Intent(Intent.ACTION_PICK, null);
		gallery_intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(gallery_intent, 25);
	}
	
	/**
	 * 裁剪图片方法实现
	 */

	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", imageWidth);
		// The crop ratio matches the grid cell's shape, so a cropped image fills a cell exactly.
		intent.putExtra("aspectY", imageHight);

		// outputX outputY 是裁剪图片宽高
		Toast.makeText(getApplicationContext(), cropImageWidth + "x" + cropImageHight, 0).show();
		intent.putExtra("outputX", cropImageWidth);
		intent.putExtra("outputY", cropImageHight);
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.setDataAndType(uri, "image/*");
		
		long name=System.currentTimeMillis();
		// This local file shadows the field that holds the camera output; its path is added to the
		// list before the crop runs and is taken out again if the crop returns no data.
		File tempFile = new File(filesDir,name+"");
		imagesUri.add(Imageloader.FILE+tempFile.getAbsolutePath());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));  // 将裁剪后的照片保存到指定URI  
		intent.putExtra("outputFormat", "JPEG");
		Intent intents = Intent.createChooser(intent, "先择图片");
		
		startActivityForResult(intents, 32);
	}
	
	/**
	 * Resolves a URI to a file path: scheme-less and file URIs give their path, content URIs are
	 * queried for the DATA column, and any other scheme, a null cursor or a missing column gives
	 * null. Here it is only used for logging.
	 */
	public String getRealFilePath( final Context context, final Uri uri ) {

		if ( null == uri ) {

			return null;

		}

		final String scheme = uri.getScheme();

		String data = null;

		if ( scheme == null ){

			data = uri.getPath();

		}else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {

			data = uri.getPath();

		}else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {

			Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );

			if ( null != cursor ) {

				if ( cursor.moveToFirst() ) {

					int index = cursor.getColumnIndex( ImageColumns.DATA );

					if ( index > -1 ) {

						data = cursor.getString( index );

					}

				}
				cursor.close();
			}
		}
		return data;
	}
	
	
	/**
	 * 相册、拍照、取消的Dialog
	 * @param context
	 */
	public void setDialog(Context context){
		View view = LayoutInflater.from(context).inflate(
				R.layout.teacher_activity_photos_dialog, null);
		view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_get_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// The sheet is pinned to the bottom of the screen and sized to the full screen width.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = DensityUtil.widthPixels(context);
		dialogWindow.setAttributes(p);
	}
	
	@Override
	public void onClick(View v) {
		// Handles the three sheet options; each one dismisses the sheet first.
		switch (v.getId()) {
		case R.id.tv_take_photo:
			dialog.dismiss();
			takePicture();
			break;
		case R.id.tv_get_photo:
			dialog.dismiss();
			openAlbum();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		}
	}
	
	public class PhotosAdapter extends BaseAdapter{

		private Context context;
		
		public PhotosAdapter(Context context){
			this.context=context;
		}
		
		@Override
		public int getCount() {
			// Item count follows imagesUri directly, so any change to the list needs
			// notifyDataSetChanged.
			return imagesUri.size();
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
		public View getView(int position, View v, ViewGroup group) {
			if(v==null){
				// New cells are built with the current cell size, and the holder takes the photo
				// and delete icon by child index, which depends on the order in which PhotoItem
				// adds them.
				v = new PhotoItem(context, imageWidth, imageHight);
				imageViewHolder=new ImageViewHolder();
				imageViewHolder.ivPhotos=(ImageView) ((PhotoItem)v).getChildAt(0);
				imageViewHolder.ivPhotosPress=(ImageView) ((PhotoItem)v).getChildAt(1);
				imageViewHolder.ivPhotosPress.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete icon's tag is set to the cell's position in each edit-mode
						// bind, so the click removes the entry that cell is currently showing.
						int position=(Integer) v.getTag();
						imagesUri.remove(position);
						notifyDataSetChanged();
					}
				});
				v.setTag(imageViewHolder);
			}else{
				imageViewHolder=(ImageViewHolder) v.getTag();
			}
			// The image loader decodes each image to the cell height.
			Imageloader.getInstance().displayImage(imagesUri.get(position), imageViewHolder.ivPhotos,imageHight,true,true,true,null,null);
			if(isSave){
				imageViewHolder.ivPhotosPress.setTag(position);
				imageViewHolder.ivPhotosPress.setVisibility(View.VISIBLE);
			}else{
				if(imageViewHolder.ivPhotosPress.getVisibility()==View.VISIBLE){
					imageViewHolder.ivPhotosPress.setVisibility(View.GONE);
				}
			}
			return v;
		}
	}
	
	class PhotoItem extends RelativeLayout{
		
		private Context context;
		
		public PhotoItem(Context context){
			super(context);
			this.context=context;
		}
		
		public PhotoItem(Context context,int imageWidth,int imageHight){
			super(context);
			this.context=context;
			initChildView(imageWidth, imageHight);
		}
		
		private void initChildView(int imageWidth,int imageHight){
			int ivSelectWidth=DensityUtil.dip2px(context, 30);
			int ivSelectMargin=DensityUtil.dip2px(context, 3);
			ImageView ivPhoto=new ImageView(context);
			ImageView ivSelect=new ImageView(context);
			// The photo fills the cell, and a 30 dp delete icon sits in the top-right corner with
			// 3 dp margins; the -1 passed with each rule is the value RelativeLayout treats as
			// true.
			LayoutParams paramsPhoto=new LayoutParams(imageWidth,imageHight);
			ivPhoto.setLayoutParams(paramsPhoto);
			LayoutParams paramsSelect=new LayoutParams(ivSelectWidth,ivSelectWidth);
			paramsSelect.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			paramsSelect.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			paramsSelect.setMargins(ivSelectMargin, ivSelectMargin, ivSelectMargin, ivSelectMargin);
			ivSelect.setLayoutParams(paramsSelect);
			ivSelect.setImageResource(R.drawable.teacher_photo_press_bg);
			addView(ivPhoto);
			addView(ivSelect);
		}
		
	}
	private class ImageViewHolder{
		public ImageView ivPhotos,ivPhotosPress;
	}
	/**
	 * A single holder field shared by every getView call; it only holds the holder of the cell
	 * being bound at that moment.
	 */
	ImageViewHolder imageViewHolder=null;
	
	public void saveIntent(){
		Intent data = new Intent();
		data.putExtra("whos", whos);
		data.putStringArrayListExtra("pics", imagesUri);
		// The result code is 3 when at least one photo remains and -3 when the list is empty, and
		// the same list is sent back in the data either way.
		if(imagesUri.size()>0){
			result=3;
		}else{
			result=-3;
		}
		setResult(result, data);
	}
}

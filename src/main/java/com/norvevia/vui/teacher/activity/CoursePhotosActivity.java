/*
 * Shows a grid of up to five course or activity photos that the user adds from the camera or the
 * album and deletes in edit mode. The photos are kept in three lists that must stay aligned: the
 * local datas list of decoded bitmaps, VHApplication.osPic holding a PNG stream for each photo,
 * and VHApplication.paths holding each file path. The shared lists keep a null placeholder at
 * index 0, so photo n in datas is entry n+1 in them. Adding a photo goes from the dialog to
 * takePicture or openAlbum, then onActivityResult, then a copy or crop into a file named from
 * millis, and finally loadData, which decodes that file and appends it to all three lists.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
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

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoursePhotosActivity extends Activity implements OnClickListener {
	/**
	 * Edit-mode flag: when true each grid cell shows its delete overlay and the action bar button
	 * acts as save.
	 */
	private boolean isSave = false;
	private GridView gvPhotos;
	private Button btnAddPhotos;
	private PhotosAdapter adapter;
	private Dialog dialog;
	private int imageWidth;
	/**
	 * Bitmaps shown in the grid; entry n matches entry n+1 of VHApplication.osPic and
	 * VHApplication.paths.
	 */
	private List<Bitmap> datas;
	private File tempFile;
	private File tempFile2;
	/**
	 * Timestamp that names the newest photo file; it is set just before a file is written, and
	 * getBitmap reads that same name back, so it must not change between the copy or crop and
	 * loadData.
	 */
	private long millis;
	private final int COURSE =303;
	private int type;
	private int requestFlag;
	int result;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_photos);
		// With no requestFlag extra the screen treats itself as the course screen; any other value
		// switches the title in initView.
		requestFlag = getIntent().getIntExtra("requestFlag", COURSE);
		// A type above 0 makes the screen view-only: the add button is disabled and the edit
		// button is never set up.
		type = getIntent().getIntExtra("type",0);
		init();
	}

	private void init(){
		initActionbar();
		initView();
	}
	private void initView() { //初始化图片，以及图片的本地路径
		datas = new ArrayList<Bitmap>();
		// The shared lists survive this activity, so photos added on an earlier visit are rebuilt
		// here from their saved paths.
		if(VHApplication.osPic == null){
			VHApplication.osPic = new ArrayList<ByteArrayOutputStream>();
		}
		int pic_num = VHApplication.osPic.size();
		Bitmap bm = null;
		if(pic_num>0){
			// Starts at 1 to skip the placeholder; with osPic holding [null, a, b], paths 1 and 2
			// are decoded into datas 0 and 1.
			for (int i = 1; i < VHApplication.osPic.size(); i++) {
				bm = BitmapFactory.decodeFile(VHApplication.paths.get(i));
			datas.add(bm);
			}
		}else{
			// Puts the index-0 placeholder in place on first use so that later index+1 lookups
			// line up.
			VHApplication.osPic.add(null);
		}
		
		gvPhotos = (GridView) findViewById(R.id.gv_photos);
		int padding = DensityUtil.dip2px(this, 6);
		gvPhotos.setPadding(padding, padding, padding, padding);
		gvPhotos.setVerticalSpacing(padding);
		gvPhotos.setHorizontalSpacing(padding);
		int width = DensityUtil.widthPixels(this);
		int widthdp = DensityUtil.px2dip(this, width);
		// Columns are one per 150 dp of screen width, capped at 3; a screen reported as 360 dp
		// gives 360 / 150 = 2 columns.
		int i = widthdp / 150;
		if (i > 3) {
			i = 3;
		}
		gvPhotos.setNumColumns(i);

		// Splits the width left after i + 1 gaps of padding evenly across the columns; for a 1080
		// px screen, 2 columns and an 18 px padding this gives (1080 - 54) / 2 = 513 px square
		// cells.
		imageWidth = (width - padding * (i + 1)) / i;

		btnAddPhotos = (Button) findViewById(R.id.btn_add_photos);
		
		adapter = new PhotosAdapter(this);
		btnAddPhotos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enforces the five-photo limit before any picker opens; otherwise a toast says at
				// most five can be uploaded.
				if(datas.size()<5){
					// Adding a photo first leaves edit mode so the delete overlays and the save
					// label are cleared.
					if (isSave) {
						isSave = false;
						changeEditView(isSave);
					}
					if (dialog == null) {
						setDialog(CoursePhotosActivity.this);
					}
					dialog.show();
				}else{
					toast("最多上传5张");
				}
				
			}
		});
		gvPhotos.setAdapter(adapter);
		// Sets up the read-only state that matches initActionbar not showing the edit button for
		// the same type.
		if(type >0){
			btnAddPhotos.setEnabled(false);
			btnAddPhotos.setAlpha(0.5f);
		}
		// Any request other than the course one relabels the title as activity photos.
		if(requestFlag !=COURSE)
			ActionBar.action_bar_definition_title_tv.setText("活动照片");
	}
	protected void toast(String t){
		Toast toast = Toast.makeText(this, t, Toast.LENGTH_SHORT);
		toast.show();
	}
	@Override
	public void onBackPressed() {
		
		// Tells the caller whether any photos remain: 3 if so, -3 if the grid is empty; the action
		// bar back button sets the same codes.
		if (datas.size() > 0) {
			result = 3;
		} else {
			result = -3;
		}
		setResult(result);
		super.onBackPressed();
	}

	private void initActionbar() {
		ActionBar.action_bar_definition_back.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_back
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (datas.size() > 0) {
							result = 3;
						} else {
							result = -3;
						}
						setResult(result);
						finish();
					}
				});
		// The edit/save toggle is shown only for editable screens, type 0 or below.
		if(type<1){
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setText("编辑");
		ActionBar.action_bar_definition_title_save
				.setTextColor(getResources().getColor(
						R.color.activity_address_checked));
		ActionBar.action_bar_definition_title_save.setEnabled(true);
		ActionBar.action_bar_definition_title_save
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						isSave = !isSave;
						changeEditView(isSave);
					}
				});
		}
		
		
	}

	private void changeEditView(boolean isCheck) {

		// In edit mode the back button is hidden, so the user has to press save to leave edit mode
		// before going back; the redraw shows or hides the delete overlays.
		if (isCheck) {

			ActionBar.action_bar_definition_back.setVisibility(View.GONE);
			ActionBar.action_bar_definition_title_save.setText("保存");

		} else {

			ActionBar.action_bar_definition_back.setVisibility(View.VISIBLE);
			ActionBar.action_bar_definition_title_save.setText("编辑");
		}
		adapter.notifyDataSetChanged();

	}
	
	public class PhotosAdapter extends BaseAdapter {

		private Context context;
		public PhotosAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return datas.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageViewHolder viewHolder;
			if (convertView == null) {
				// Each cell is built in code at the computed square size; child 0 is the photo and
				// child 1 the delete overlay, in the order PhotoItem adds them.
				convertView = new PhotoItem(context, imageWidth, imageWidth);
				viewHolder = new ImageViewHolder();
				viewHolder.ivPhotos = (ImageView) ((PhotoItem) convertView).getChildAt(0);
				viewHolder.ivPhotosPress = (ImageView) ((PhotoItem) convertView)
						.getChildAt(1);
				viewHolder.ivPhotosPress.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// the view may be recycled, so the current position is read from the tag
						int index = (Integer) v.getTag();
						// Removes the same photo from all three lists, shifting by one in the
						// shared lists for their placeholder so that they stay aligned.
						Bitmap url = datas.get(index);
						datas.remove(index);
						VHApplication.osPic.remove(index+1);
						VHApplication.paths.remove(index+1);
						adapter.notifyDataSetChanged();
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ImageViewHolder) convertView.getTag();
			}
			viewHolder.ivPhotos.setImageBitmap(datas.get(position));
			if (isSave) {
				// The position tag is refreshed on every bind while editing, which is what the
				// delete listener reads.
				viewHolder.ivPhotosPress.setTag(position);
				viewHolder.ivPhotosPress.setVisibility(View.VISIBLE);
			} else {
				// Outside edit mode the overlay is hidden, so a recycled cell never shows a stale
				// delete button.
				if (viewHolder.ivPhotosPress.getVisibility() == View.VISIBLE) {
					viewHolder.ivPhotosPress.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	private class ImageViewHolder {
		public ImageView ivPhotos;
		public ImageView ivPhotosPress;
	}
	class PhotoItem extends RelativeLayout {

		private Context context;

		public PhotoItem(Context context) {
			super(context);
			this.context = context;
		}

		public PhotoItem(Context context, int photoWidth, int photoHeigth) {
			super(context);
			this.context = context;
			initChildView(photoWidth, photoHeigth);
		}

		private void initChildView(int photoWidth, int photoHeigth) {

			int ivSelectWidth = DensityUtil.dip2px(context, 30);
			int ivSelectPadding = DensityUtil.dip2px(context, 3);
			ImageView ivPhoto = new ImageView(context);
			ImageView ivSelect = new ImageView(context);

			RelativeLayout.LayoutParams paramsPhoto = new RelativeLayout.LayoutParams(
					photoWidth, photoHeigth);
			ivPhoto.setLayoutParams(paramsPhoto);

			RelativeLayout.LayoutParams paramSelect = new RelativeLayout.LayoutParams(
					ivSelectWidth, ivSelectWidth);
			paramSelect.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			paramSelect.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			paramSelect.setMargins(ivSelectPadding, ivSelectPadding,
					ivSelectPadding, ivSelectPadding);

			ivSelect.setLayoutParams(paramSelect);
			ivSelect.setImageResource(R.drawable.teacher_photo_press_bg);

			addView(ivPhoto);
			addView(ivSelect);

		}
	}

	/**
	 * Streams the file in 1444-byte chunks; if the source does not exist nothing is written, and
	 * any error is only printed, so callers go on as if the copy worked.
	 */
	private void copyFile(String oldPath, String newPath) {//此方法，复制到自定义的路径中
		InputStream inStream = null;
		BufferedOutputStream fs = null;
		int byteread = 0; 
		try 
		{
			File oldfile = new File(oldPath);
			if (oldfile.exists()) 
			{ 
				inStream = new FileInputStream(oldPath); 
				fs = new BufferedOutputStream(new FileOutputStream(newPath));
				byte[] buffer = new byte[1444];
				int length;
				while ((length = inStream.read(buffer)) != -1) 
				{
					byteread += length; 
					System.out.println(byteread);
					fs.write(buffer, 0, length);
				}
				inStream.close();
				
			}
		}
		catch (Exception e)
		{
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}finally{
			if(inStream!=null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(fs!=null){
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request 24 is the camera, 25 the album and 32 the crop; result -1 is success and 0 is a
		// cancel, which is ignored.
		if (requestCode == 24) {
			if (resultCode == -1) {
				Log.e("wzh", "获取图片成功，path=");
				// Only the first photo goes through the square crop, whose handler later calls
				// loadData; later camera shots are copied as they are.
				if(datas.size()==0){
					startPhotoZoom(Uri.fromFile(tempFile));
				}else{
					copyPhoto(tempFile);
					loadData();
				}
			} else if (resultCode != 0) {
				Log.e("wzh", "拍照失败");
			}
		}else if (requestCode == 25) {
		     // A null intent from the album picker means the user backed out.
		     if (data == null) {
		    	 toast("取消操作");
		    	return; 
		     }else{
		    	 Uri uri = data.getData();
				 String realPath = getRealFilePath(this,uri);
				 if (realPath != null) {
					 File files = new File(realPath);
					 copyPhoto(files);
					 loadData();
				}else {
		            Log.e("wzh", "从相册获取图片失败");
		        }
		     }
		}else if(requestCode == 32){
	    	 // Crop output is written to the file named in startPhotoZoom, so a non-null result
	    	 // only signals that loadData can read that file.
	    	 if(data!=null){
	    		 loadData();
	    	 }
	     }
		
	}
	
	/**
	 * Appends the newest file to all three lists, adding the placeholder first if paths is still
	 * empty; nothing changes when decoding fails.
	 */
	private void loadData(){
		Bitmap midImage = getBitmap();
		if (midImage != null) {
			datas.add(midImage);
			loadPic(midImage);
			if(VHApplication.paths.size()==0){//paths这里面是放的路径
				VHApplication.paths.add(null);
				VHApplication.paths.add(Environment.getExternalStorageDirectory()+"/"+millis+".png");
			}else{
				VHApplication.paths.add(Environment.getExternalStorageDirectory()+"/"+millis+".png");
			}
			adapter.notifyDataSetChanged(); 
		}
	}
	private Bitmap getBitmap(){
		FileInputStream fis;
		Bitmap midImage = null;
		try {
			fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/"+millis+".png");
			// File size in KB, which picks the downsampling: 1200 KB falls in the over-1000 band
			// and decodes at sample size 6, while 300 KB or less keeps the default full size.
			int data = fis.available() / 1024;
			Log.d("FileInputStream", data+"");
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inJustDecodeBounds = false;
			if (data > 2000) {
				ops.inSampleSize = 10;
			} else if (data > 1500) {
				ops.inSampleSize = 8;
			} else if (data > 1000) {
				ops.inSampleSize = 6;
			} else if (data > 600) {
				ops.inSampleSize = 4;
			} else if (data > 300) {
				ops.inSampleSize = 2;
			}
			midImage = BitmapFactory.decodeStream(fis, null, ops);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return midImage;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees only the local bitmaps; the shared streams and paths stay so the photos can be
		// rebuilt on the next visit.
		for (Bitmap i : datas) {
			if (i != null) {
				i.recycle();
			}
		}
		datas.clear();
		datas = null;
	}

	/**
	 * Stores a full-quality PNG encoding of the decoded bitmap, adding the index-0 placeholder if
	 * osPic is empty.
	 */
	private void loadPic(Bitmap midImage) { //此方法，是将图片压缩成字节流
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		midImage.compress(CompressFormat.PNG, 100, os);
		if(VHApplication.osPic.size()==0){
			VHApplication.osPic.add(null);
			VHApplication.osPic.add(os);
		}else{
			VHApplication.osPic.add(os);
		}
		
	}

	/**
	 * Needs mounted external storage, because the camera is told to write straight into tempFile
	 * there.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE"); //图片
			i.putExtra("camerasensortype", 2);
			i.putExtra("autofocus", true); // 自动对焦
			i.putExtra("fullScreen", false); // 全屏
			i.putExtra("showActionIcons", false);
			millis = System.currentTimeMillis();
			// Drops the previous capture file before naming a new one from the fresh millis.
			if (tempFile != null) {
				tempFile.delete();
			}
			tempFile = new File(Environment.getExternalStorageDirectory(),
					millis + ".png");
			Uri uri = Uri.fromFile(tempFile);
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(i, 24);
		} else {
			Log.e("wzh", "请确认已经插入SD卡");
		}
	}

	/**
	 * The picked image comes back as a URI that onActivityResult resolves to a file path.
	 */
	public void openAlbum() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, 25);
	}

	private void startPhotoZoom(Uri uri) { //截取图片
		// 打开那种应用可以打开制定的内容，这个内容就是通过Uri来指定
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 是否返回
		intent.putExtra("return-data", false);
		intent.setDataAndType(uri, "image/*");
		// A new millis names the crop output; the crop writes its result to that file, and the
		// request-32 handler then reads it through getBitmap.
		millis = System.currentTimeMillis();
		tempFile2 = new File(Environment.getExternalStorageDirectory(),
				millis + ".png");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile2)); 

		intent.putExtra("outputFormat", "JPEG");// 返回格式
		Intent wrapperIntent = Intent.createChooser(intent, "先择图片");
		startActivityForResult(wrapperIntent, 32);
	}

	/**
	 * Gives each album or camera photo its own copy named by a fresh millis, which loadData then
	 * reads.
	 */
	private void copyPhoto(File from) {
		//复制到指定文件
		String path = from.getPath();
		millis = System.currentTimeMillis();
		tempFile2 = new File(Environment.getExternalStorageDirectory(),
				millis + ".png");
		copyFile(path,tempFile2.getPath());
	}
	/**
	 * 通过Url获取绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public String getRealFilePath(final Context context, final Uri uri) {
		// Returns the path for file URIs or URIs with no scheme, looks up the media DATA column
		// for content URIs, and returns null for a null URI or any other scheme.
		if ( null == uri ) return null;
		String data = null;
		String scheme = uri.getScheme();
		if ( scheme == null )
			data = uri.getPath();
		else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
			data = uri.getPath();
		} else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
			// The cursor is closed whether or not a row or column was found.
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
	 * Builds the bottom action sheet at full screen width once; the add button reuses it after
	 * that, and its three entries call this activity's onClick.
	 */
	public void setDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.teacher_activity_photos_dialog, null);

		view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_get_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DensityUtil.widthPixels(context);
		window.setAttributes(wl);

	}

	/**
	 * Each choice closes the sheet first and then, for take or pick, starts the matching picker.
	 */
	@Override
	public void onClick(View v) {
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
}

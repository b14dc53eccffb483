/*
 * Edits the optional parts of a course (class-hour count, personnel requirement, intro, cover
 * photo, detail pictures) held in the shared VHApplication.courseModel. Each row click opens
 * another screen with startActivityForResult, and onActivityResult updates that row's label by
 * result code, writing returned photo paths back into courseModel. The save button is enabled
 * whenever a row has text; saving copies intro and requirement into courseModel and returns result
 * 8. The BaseActivity hook setLayout reads the "type" extra, then builds the views, then fills
 * them, in that order. A type above 0 hides the save button and disables empty rows.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CoursePhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程可选信息
 */
public class OptionalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvSave;
	private View activity_optional_info_cover_photo;
	private View activity_optional_info_class_hour_count;
	private View activity_optional_info_intro;
	private View activity_optional_info_require;
	private View activity_optional_info_picture;
	private TextView coverPhotoDescription;
	private TextView pictureDescription;
	private TextView classHourCountDescription;
	private TextView introDescription;
	private TextView requireDescription;
	/**
	 * One Intent is reused for every launch: putExtra overwrites equal keys, but keys from an
	 * earlier click, such as "skipFlag", stay on it for later launches.
	 */
	private Intent skipIntent;
	/**
	 * Read from the launching intent's "type" extra, default 0; values above 0 are forwarded to
	 * every child screen.
	 */
	private int type;

	/**
	 * Attached to the requirement and intro labels only, so it weighs just these two rows, unlike
	 * the five-row check in onActivityResult.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Example: both labels empty turns save off with the tv_save color; text in either
			// turns it on. The isEnabled checks skip re-applying a state already set.
			if (requireDescription.getText().length() <= 0
					&& introDescription.getText().length() <= 0) {
				if (tvSave.isEnabled()) {
					updateSaveStatus(tvSave, R.color.tv_save, false);
				}
			} else {
				if (!tvSave.isEnabled()) {
					updateSaveStatus(tvSave, R.color.activity_address_checked,
							true);
				}
			}
		}
	};

	private void initDataForView() {

		// init views
		requireDescription.setEms(7);
		pictureDescription.setEms(7);
		boolean save_status = false;
		// 初始化 预览
		String student_describe = VHApplication.courseModel
				.getStudent_describe();
		// The watcher is already attached by initView, so this setText can enable save before the
		// check below.
		if (student_describe != null) {
			requireDescription.setText(student_describe);
		}
		// With type above 0, an empty intro or requirement row is disabled so it cannot be opened.
		if (type > 0) {
			if (introDescription.getText().length() < 1) {
				activity_optional_info_intro.setEnabled(false);
			}
			if (requireDescription.getText().length() < 1) {
				activity_optional_info_require.setEnabled(false);
			}

		}

		if (save_status || student_describe != null) {
			updateSaveStatus(tvSave, R.color.activity_address_checked, true);
		}
		// init photos
		if (VHApplication.osPic != null && VHApplication.paths.size() > 0) {
			if (VHApplication.paths.get(0) != null)
				coverPhotoDescription.setText("已保存");
			if (VHApplication.paths.get(1) != null)
				pictureDescription.setText("已保存");
		}

		int number_of_lessons_custom = VHApplication.courseModel
				.getNumber_of_lessons_custom();
		// A negative count leaves the label empty; 0 and above are shown as digits.
		if (number_of_lessons_custom >= 0)
			classHourCountDescription
					.setText(number_of_lessons_custom + "");
	}

	private void initView() {
		activity_optional_info_cover_photo =findViewById(R.id.activity_optional_info_cover_photo);
		coverPhotoDescription = (TextView) activity_optional_info_cover_photo
				.findViewById(R.id.view_course_issue_tv2);
		activity_optional_info_class_hour_count = findViewById(R.id.activity_optional_info_class_hour_count);
		classHourCountDescription = (TextView) activity_optional_info_class_hour_count
				.findViewById(R.id.view_course_issue_tv2);
		activity_optional_info_class_hour_count.setOnClickListener(this);
		activity_optional_info_cover_photo.setOnClickListener(this);
		activity_optional_info_intro = findViewById(R.id.activity_optional_info_intro);
		activity_optional_info_require = findViewById(R.id.activity_optional_info_require);
		activity_optional_info_require.setOnClickListener(this);
		requireDescription = (TextView) activity_optional_info_require
				.findViewById(R.id.view_course_issue_tv2);
		requireDescription.addTextChangedListener(watcher);
		activity_optional_info_picture = findViewById(R.id.activity_optional_info_picture);
		activity_optional_info_picture.setOnClickListener(this);
		pictureDescription = (TextView) activity_optional_info_picture
				.findViewById(R.id.view_course_issue_tv2);
		// tvSave is a static view on ActionBar; it gets this listener only when type is below 1,
		// though onBack still reads its enabled state.
		tvSave = ActionBar.action_bar_definition_title_save;
		if (type < 1) {
			tvSave.setVisibility(View.VISIBLE);
			tvSave.setOnClickListener(this);
		}

		introDescription = (TextView) activity_optional_info_intro
				.findViewById(R.id.view_course_issue_tv2);
		introDescription.addTextChangedListener(watcher);
		// The intro row is hidden, but its label still counts in the enable checks and is saved if
		// it has text.
		activity_optional_info_intro.setVisibility(View.GONE);

		((TextView) activity_optional_info_require
				.findViewById(R.id.view_course_issue_tv1))
				.setText(R.string.personnel_require);
		((TextView) activity_optional_info_picture
				.findViewById(R.id.view_course_issue_tv1))
				.setText(R.string.activity_picture);

	}

	@Override
	public void onClick(View v) {
		if (skipIntent == null) {
			skipIntent = new Intent();
		}
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save: {
			// 获取文本信息
			saveOperate();
			finish();
		}
			break;
		case R.id.activity_optional_info_class_hour_count: {
			skipIntent.setClass(this, CourseNameActivity.class);
			skipIntent.putExtra("skipFlag", "classHourNumber");
			if (type > 0) {
				skipIntent.putExtra("type", type);
			}
			skipIntent.putExtra("originalValue", classHourCountDescription
					.getText().toString());
			startActivityForResult(skipIntent, 0);
		}
			break;
		case R.id.activity_optional_info_require: {
			// The second argument goes out as "introOrRequire": 2 for the requirement, 1 for the
			// intro.
			initSkipIntent(requireDescription.getText().toString(), 2);
		}
			break;
		case R.id.activity_optional_info_intro: {
			initSkipIntent(introDescription.getText().toString(), 1);
		}
			break;
		case R.id.activity_optional_info_picture: {
			skipIntent.setClass(this, CourseCoverPhotoActivity.class);
			skipIntent.putExtra("whos", CourseCoverPhotoActivity.DETAIL_PICS);
			// Returns null when courseModel has no photos, in which case the "pics" extra carries
			// null.
			ArrayList<String> pics = courseModelPhotosToPics(false);
			skipIntent.putStringArrayListExtra("pics", pics);
			if (type > 0) {
				skipIntent.putExtra("type", type);
			}
			startActivityForResult(skipIntent, 0);
		}
			break;
		case R.id.activity_optional_info_cover_photo: {
			skipIntent.setClass(this, CourseCoverPhotoActivity.class);
			skipIntent.putExtra("whos", CourseCoverPhotoActivity.HEAD_PIC);
			ArrayList<String> pic = courseModelPhotosToPics(true);
			skipIntent.putStringArrayListExtra("pics", pic);
			if (type > 0) {
				skipIntent.putExtra("type", type);
			}
			startActivityForResult(skipIntent, 0);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存
	 */
	private void saveOperate() {
		String intro = introDescription.getText().toString();
		String require = requireDescription.getText().toString();
		if (intro.length() > 0)
			VHApplication.courseModel.setDescription(intro);
		if (require.length() > 0)
			VHApplication.courseModel.setStudent_describe(require);
		// Result code 8 reports the save to whichever activity started this one.
		this.setResult(8);
	}

	/**
	 * The type parameter shadows the field; the field (this.type) is what gets forwarded as the
	 * "type" extra.
	 */
	private void initSkipIntent(String originalValue, int type) {
		skipIntent.setClass(this, EditBoxActivity.class);
		skipIntent.putExtra("originalValue", originalValue);
		if (this.type > 0) {
			skipIntent.putExtra("type", this.type);
		}
		skipIntent.putExtra("introOrRequire", type);
		startActivityForResult(skipIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When data is null, result stays null, and codes 7 and 2 then set null text, which a
		// TextView shows as empty.
		String result = null;
		if (data != null)
			result = data.getStringExtra("result");
		// Every launch uses request code 0, so the child's result code alone tells which row
		// changed.
		switch (resultCode) {
		case 1:// 课时数量
			classHourCountDescription
					.setText(VHApplication.courseModel
							.getNumber_of_lessons_custom() + "");
			break;
		case 9:// 封面图片
		{
			coverPhotoDescription.setText("已保存");
		}
			break;
		case 3:// 封面图片 和 详情图片
		{
			// Codes 3 and -3 read data without a null check, so those results must come with an
			// Intent holding "whos".
			int whos = data.getIntExtra("whos", -1);
			if (whos == CourseCoverPhotoActivity.HEAD_PIC) {
				coverPhotoDescription.setText("已保存");
			} else if (whos == CourseCoverPhotoActivity.DETAIL_PICS) {
				pictureDescription.setText("已保存");
			}
			// Runs after the label update and copies the returned paths into courseModel.
			picsToCourseMode(data);
		}
			break;
		case -3:// 取消 封面图片 和 详情图片
		{
			int whos = data.getIntExtra("whos", -1);
			if (whos == CourseCoverPhotoActivity.HEAD_PIC) {
				coverPhotoDescription.setText("");
			} else if (whos == CourseCoverPhotoActivity.DETAIL_PICS) {
				pictureDescription.setText("");
			}
		}
			break;
		case -9: {// 取消 封面图片
			coverPhotoDescription.setText("");
		}
			break;
		case 7:// 课程简介
			introDescription.setText(result);
			break;
		case 2:// 人员需求
			requireDescription.setText(result);
			break;
		default:
			break;
		}

		// For codes 7 and 2 the watcher has already run. Save is turned off only when the cover,
		// picture, count, require and intro rows are all empty.
		if (TextUtils.isEmpty(coverPhotoDescription.getText())
				&& TextUtils.isEmpty(pictureDescription.getText())
				&& TextUtils.isEmpty(classHourCountDescription.getText())
				&& TextUtils.isEmpty(requireDescription.getText())
				&& TextUtils.isEmpty(introDescription.getText())) {
			// Disabling here uses the activity_address_default color, while the watcher uses
			// tv_save.
			if (tvSave.isEnabled()) {
				updateSaveStatus(tvSave, R.color.activity_address_default,
						false);
			}
		} else {
			if (!tvSave.isEnabled()) {
				updateSaveStatus(tvSave, R.color.activity_address_checked,
						true);
			}
		}
	}

	/**
	 * pictures 转换 到 courseModel 的 photos
	 * 
	 * @param data
	 */
	public void picsToCourseMode(Intent data) {
		// For HEAD_PIC only the first path is kept as course_photo. For DETAIL_PICS the photo list
		// is replaced; for example, ["a", "b"] gives two CoursePhotos. A null or empty list leaves
		// courseModel unchanged.
		int whos = data.getIntExtra("whos", -1);
		ArrayList<String> pics = data.getStringArrayListExtra("pics");
		if (whos == CourseCoverPhotoActivity.HEAD_PIC) {
			if (pics != null && pics.size() > 0) {
				VHApplication.courseModel.setCourse_photo(pics.get(0));
			}
		} else if (whos == CourseCoverPhotoActivity.DETAIL_PICS) {
			List<CoursePhotos> photos = VHApplication.courseModel.getPhotos();
			// A fresh list stands in when courseModel has none, so setPhotos always gets a
			// non-null list.
			if (photos == null) {
				photos = new ArrayList<CoursePhotos>();
			}
			if (pics != null && pics.size() > 0) {
				photos.clear();
				for (int i = 0; i < pics.size(); i++) {
					CoursePhotos cp = new CoursePhotos();
					cp.setPhoto_path(pics.get(i));
					photos.add(cp);
				}
				VHApplication.courseModel.setPhotos(photos);
			}
		}
	}

	/**
	 * courseModel 的 photos 转换 到 pictures
	 * 
	 * @param isHeadPic
	 * @return ArrayList<String> (photo_path)
	 */
	public ArrayList<String> courseModelPhotosToPics(boolean isHeadPic) {
		// The head branch always returns a list, empty when there is no cover photo. The detail
		// branch returns null when there are no photos and skips null paths; for example, paths a,
		// null, c give [a, c].
		ArrayList<String> pics = null;
		if (isHeadPic) {
			String course_photo = VHApplication.courseModel.getCourse_photo();
			pics = new ArrayList<String>();
			if (course_photo != null)
				pics.add(course_photo);
		} else {
			List<CoursePhotos> photos = VHApplication.courseModel.getPhotos();
			if (photos != null && photos.size() > 0) {
				pics = new ArrayList<String>();
				for (int i = 0; i < photos.size(); i++) {
					CoursePhotos cp = photos.get(i);
					String photo_path = cp.getPhoto_path();
					Log.d("photos", "photo_path = " + photo_path);
					if (photo_path != null) {
						pics.add(photo_path);
					}
				}
			}
		}
		return pics;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_optional_info);
		// Read before initView, which hides the save button unless type is below 1.
		type = this.getIntent().getIntExtra("type", 0);
		initView();
		initDataForView();

	}

	@Override
	public void onBack() {
		// 可保存时先保存, 然后结束这个page
		if (tvSave.isEnabled()) {
			saveOperate();
		}
		finish();
	}

}

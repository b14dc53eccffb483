/*
 * Helpers for course detail screens. One checks whether a teacher id matches the signed-in user,
 * one rescales a bitmap to a fixed 900 by 410 size, and one builds a weekday-plus-period time
 * label. The user fields are read once, when an instance is created, from shared preferences and
 * from the client's user.
 */
package com.norvevia.vui.teacher.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.launcher.VHApplication;

public class BeautifulDetailUtil {
	String TAG = "BeautifulDetailUtil";
	/**
	 * This can be null when no uuid is stored, and then the ownership check always returns false.
	 */
	String userUUID = VHApplication.sp.getString("useruuid", null);
	String userName = VHApplication.getUGClient().getUser().getName();
	
	/**
	 * 判断课程是否是本人发布
	 */
	public boolean judgeIssueCourseExist(String teacherUUID) {
		Log.d(TAG, "判断课程是否本人发布");
		// Both ids must be non-null, so a matching userName alone never counts while userUUID is
		// null.
		if (teacherUUID !=null && userUUID!=null) {
			Log.d(TAG, "teacherUUID:"+teacherUUID);
			if (teacherUUID.equals(userUUID) || teacherUUID.equals(userName)) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	public Bitmap zoomPhoto(Bitmap mBitmap) {
		int bmpWidth = mBitmap.getWidth();
		int bmpHeight = mBitmap.getHeight();
		// Each axis is scaled on its own, so the aspect ratio is not kept. A 1800x820 source gets
		// 0.5 on both axes, while a 900x900 one gets 1.0 and about 0.456.
		float scaleWidth = (float) 900 / bmpWidth; // 按固定大小对图片进行缩放
		float scaleHeight = (float) 410 / bmpHeight;
		Matrix matrix = new Matrix(); // 产生reSize后的Bitmap对象
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bmpWidth,
				bmpHeight, matrix, false);
		// The source is recycled, so callers must not use the bitmap they passed in after this
		// returns.
		mBitmap.recycle();
		return resizeBitmap;
	} 

	public String detailTime(JsonNode activeTimesArrayChild) {
		String day = "ss";
		return day;
	}

	public String detailOneDay(int iJudgeHourOnce, String day,
			String fToTimeHour, String toToTimeHour) {
		String timeDetailEach = null;
		// The hour ranges are 0-5, 6-10, 11-12, 13-17 and 18-23. For example, hour 12 gives the 中午
		// label, and any hour outside 0-23 returns null.
		if (iJudgeHourOnce > -1 && iJudgeHourOnce < 6) {
			timeDetailEach = "周" + day + " 凌晨" + fToTimeHour + "-" + toToTimeHour;
		} else if (iJudgeHourOnce > 5 && iJudgeHourOnce < 11) {
			timeDetailEach = "周" + day + " 上午" + fToTimeHour + "-" + toToTimeHour;
		} else if (iJudgeHourOnce > 10 && iJudgeHourOnce < 13) {
			timeDetailEach = "周" + day + " 中午" + fToTimeHour + "-" + toToTimeHour;
		} else if (iJudgeHourOnce > 12 && iJudgeHourOnce < 18) {
			timeDetailEach = "周" + day + " 下午" + fToTimeHour + "-" + toToTimeHour;
		} else if (iJudgeHourOnce > 17 && iJudgeHourOnce < 24) {
			timeDetailEach = "周" + day + " 晚上" + fToTimeHour + "-" + toToTimeHour;
		}
		return timeDetailEach;
	}
}

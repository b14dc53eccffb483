/*
 * Reads every row of the call log provider into CallRecord objects and returns them as a list, in
 * the provider's default order since no sort order is passed.
 */
package com.norvevia.vui.launcher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norvevia.vui.launcher.entity.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class CallRecordUtil {
	public static List<CallRecord> getCallRecords(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Uri uri = Uri.parse("content://call_log/calls");
        // With a null projection all columns come back, and each field below looks up its column
        // by name.
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // 保存所有通话记录
        List<CallRecord> callRecords = new ArrayList<CallRecord>();

        while (cursor.moveToNext()) {
        	CallRecord callRecord = new CallRecord();
        	callRecord.setId(cursor.getString(cursor.getColumnIndex("_id"))); // id
        	callRecord.setNumber(cursor.getString(cursor.getColumnIndex("number"))); // 号码
        	callRecord.setDate(cursor.getString(cursor.getColumnIndex("date"))); // 日期
        	callRecord.setDuration(cursor.getString(cursor.getColumnIndex("duration"))); // 通话时长
        	// Type is the only field read as an int; the others are copied as strings.
        	callRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));  // 类型
        	callRecord.setName(cursor.getString(cursor.getColumnIndex("name"))); // 姓名
        	callRecords.add(callRecord);
        }
        cursor.close();

        return callRecords;
    }
}

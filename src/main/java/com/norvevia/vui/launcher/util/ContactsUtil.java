/*
 * Reads, inserts, updates and deletes phone contacts directly through the contacts provider's
 * raw_contacts and data tables. getAllContactInfos stores the content resolver in a static field
 * that every other method uses, so it must run before any of them. Contacts are grouped by the
 * lower-cased first character of their phonebook label, or of the sort key when that column cannot
 * be queried. Adding a contact takes two steps: addContactID creates the raw contact row and
 * returns its id, which addContacts then uses for the photo, phone and name data rows.
 */
package com.norvevia.vui.launcher.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.norvevia.vui.launcher.entity.PhoneContactInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsUtil {

	/** 联系人的Uri,操作的raw_contacts表 */
	private static Uri rawContactsUri = Uri.parse("content://com.android.contacts/raw_contacts");
	/** 联系人data表的Uri */
	private static Uri dataUri = Uri.parse("content://com.android.contacts/data");
	/** 系统联系人的phonebook_label属性 */
	public static ArrayList<String> phonebook_label_alts = new ArrayList<String>();
	/**
	 * Null until getAllContactInfos sets it; every other method here reads it.
	 */
	private static ContentResolver resolver;
	
	/** 获取所有联系人信息，按phonebook_label首字母分组 */
	@SuppressLint("DefaultLocale")
	public static HashMap<String, ArrayList<PhoneContactInfo>> getAllContactInfos(
			Context context) {
		
		resolver = context.getContentResolver();
		HashMap<String, ArrayList<PhoneContactInfo>> allContactInfos = new HashMap<String, ArrayList<PhoneContactInfo>>();
		ArrayList<PhoneContactInfo> contactInfos = null;
		Cursor cursor;

		// If this query throws, the same rows are requested with sort_key as the third column and
		// sort order, so column 2 holds the grouping key either way.
		try { // 尝试查询phonebook_label
			cursor = resolver.query(rawContactsUri, new String[] { "_id",
					ContactsContract.Contacts.DISPLAY_NAME, "phonebook_label" },
					null, null, "phonebook_label");
		} catch (Exception e) { // 查询不到phonebook_label则查询sort_key
			cursor = resolver.query(rawContactsUri,
					new String[] { "_id", ContactsContract.Contacts.DISPLAY_NAME, "sort_key" }, null,
					null, "sort_key");
		}

		// 联系人信息组装类，从cursor中取出name、phone等信息
		PhoneContactInfo contactInfo;
		// 依次取出每个联系人的id号，根据联系人id来查询data表
		while (cursor.moveToNext()) {
			String contact_id = cursor.getString(0);
			
			// Rows with no id or no display name are skipped before their label is read.
			if (contact_id == null || cursor.getString(1) == null) {
				continue;
			}
			// Only the first character is kept, lower-cased, so a label "B" and a sort key "Bob"
			// both give "b".
			String phonebook_label_alt = cursor.getString(2).substring(0, 1)
					.toLowerCase();

			// Rows arrive sorted by the key, so a new group list starts whenever the key differs
			// from the last label recorded in phonebook_label_alts, a static list that nothing
			// here clears. For keys a, a, b, the first two contacts share one list and the third
			// starts another.
			if (phonebook_label_alts.size() < 1) {
				phonebook_label_alts.add(phonebook_label_alt);
				contactInfos = new ArrayList<PhoneContactInfo>(); // 开辟新的存放联系人的区块
			} else {
				if (!phonebook_label_alts.get(phonebook_label_alts.size() - 1).equals(phonebook_label_alt)) {
					phonebook_label_alts.add(phonebook_label_alt);
					contactInfos = new ArrayList<PhoneContactInfo>(); // 开辟新的存放联系人的区块
				}
			}
			// This handles a key that already equals the last recorded label, such as one left
			// from an earlier call, where no list has been created yet in this call.
			if (contactInfos == null) {
				contactInfos = new ArrayList<PhoneContactInfo>(); // 开辟新的存放联系人的区块
			}

			// 根据contact_id从data表中查询出相应的号码和姓名，并获取电话号码和姓名
			contactInfo = new PhoneContactInfo();
			// One data-table query runs per contact, matched on raw_contact_id, and each row's
			// mimetype decides which field it fills.
			Cursor cursor1 = resolver.query(dataUri, null,
					"raw_contact_id=?", new String[] { contact_id }, null);
			while (cursor1.moveToNext()) {
				// 获取联系人头像ByteArray
				if (cursor1.getString(cursor1.getColumnIndex("mimetype"))
						.contains("photo")){
					byte[] icon = cursor1.getBlob(cursor1.getColumnIndex("data15"));
					if (icon != null) {
						contactInfo.setBitmap(BitmapFactory.decodeByteArray(icon,
								0, icon.length));
					}
				}
				if (cursor1.getString(cursor1.getColumnIndex("mimetype"))
						.contains("name"))
					contactInfo.setName(cursor1.getString(cursor1
							.getColumnIndex("data1")));

				// A later phone row overwrites an earlier one, so a contact with two numbers keeps
				// the last one read.
				if (cursor1.getString(cursor1.getColumnIndex("mimetype"))
						.contains("phone")) {
					contactInfo.setPhone(cursor1.getString(cursor1
							.getColumnIndex("data1")));
					contactInfo
							.setRaw_contact_id(cursor1.getString(cursor1
									.getColumnIndex("raw_contact_id")));
				}
			}
			
			// Only a phone row sets the raw contact id, so contacts with no phone number are left
			// out of the result.
			if (contactInfo.getRaw_contact_id() != null) {
				contactInfo.setFlag(true);
				contactInfo.setPhonebook_label_alt(phonebook_label_alt);
				contactInfos.add(contactInfo);
			}

			cursor1.close();
			// This runs on every row; consecutive contacts with the same key put the same list
			// again, leaving one list per key.
			allContactInfos.put(phonebook_label_alt, contactInfos);
		}
		cursor.close(); // 用完了关闭游标

		return allContactInfos;
	}

	/** 查询当前的联系人contact_id，若存在联系人则自增，若没有联系人则为1；插入新数据并返回插入行的_id */
	public static String addContactID() {
		// The new contact_id is one more than the _id of the last row returned, or 1 when the
		// table is empty; a last _id of 41 gives 42.
		Cursor cursor = resolver.query(rawContactsUri, new String[] { "_id" },
				null, null, null);
		int i = 0;
		if (cursor.moveToNext()) {
			cursor.moveToLast();
			i = cursor.getInt(0);
			i++;
		}

		ContentValues contactID = new ContentValues();
		if (i == 0)
			i = 1; // 没有联系人，赋值为1
		contactID.put("contact_id", i);
		Uri newUri = resolver.insert(rawContactsUri, contactID);

		// Returns the _id of the newly inserted raw_contacts row, parsed from its uri, not the
		// contact_id value written.
		return ContentUris.parseId(newUri) + "";
	}

	/** 查询指定联系人信息，返回phonebook_label（若无该列则使用sort_key首字） */
	public static String getNewContactInfo(String raw_contact_id) {
		String label = null;
		Cursor cursor = resolver.query(rawContactsUri, null, "_id = ?",
				new String[] { raw_contact_id }, null);

		// The result stays null when no row matches the id; otherwise it is the label, lower-cased
		// on return.
		if (cursor.moveToNext()) {
			try {
				// If reading phonebook_label throws IllegalStateException, the first character of
				// sort_key is used instead.
				label = cursor.getString(cursor.getColumnIndex("phonebook_label"));
			} catch (IllegalStateException e) {
				label = cursor.getString(cursor.getColumnIndex("sort_key")).substring(0, 1);
				Log.d("getNewContactInfo()", "非法状态异常");
				e.printStackTrace();
			}
			Log.d("getNewContactInfo()", label);
			cursor.close();
		} else {
			cursor.close();
		}
		return label == null ? null : label.toLowerCase();
	}

	/** 向系统联系人中插入新增的联系人 */
	/** @param raw_contact_id id */
	public static String addContacts(Bitmap photo, String raw_contact_id,
			String name, String number) {
		// The photo is stored as a lossless PNG blob in data15 under the photo mimetype, and only
		// when a bitmap is given.
		if (photo != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put("data15", os.toByteArray());
			values.put("mimetype", "vnd.android.cursor.item/photo");
			values.put("raw_contact_id", raw_contact_id);
			resolver.insert(dataUri, values);
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Phone and name always go in as separate data rows, each in data1 with its own mimetype.
		ContentValues values = new ContentValues();
		values.put("data1", number);
		values.put("mimetype", "vnd.android.cursor.item/phone_v2");
		values.put("raw_contact_id", raw_contact_id);
		resolver.insert(dataUri, values);

		values = new ContentValues();
		values.put("data1", name);
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("raw_contact_id", raw_contact_id);
		resolver.insert(dataUri, values);
		
		// Returns the lower-cased label read back by getNewContactInfo for the new raw contact.
		return getNewContactInfo(raw_contact_id);
	}
	
	/** 向系统联系人中修改联系人 */
	/** @param raw_contact_id id */
	public static void alterContacts(Bitmap photo, String raw_contact_id,
			String name, String number) {
		if (photo != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, os); // 将bitmap压缩为字节流
			
			ContentValues values_data00 = new ContentValues();
			values_data00.put("data15", os.toByteArray()); // set data15
			
			// Looks for an existing photo row, so the photo is updated in place when one exists
			// and inserted otherwise.
			Cursor cursor = resolver.query(dataUri, null, "raw_contact_id = ? and mimetype = ?", new String[] {raw_contact_id, "vnd.android.cursor.item/photo"}, null);
			if(!cursor.moveToNext()){
				values_data00.put("mimetype", "vnd.android.cursor.item/photo"); // set mimetype
				values_data00.put("raw_contact_id", raw_contact_id); // set raw_contact_id
				resolver.insert(dataUri, values_data00);
			}else{
				resolver.update(dataUri, values_data00, "raw_contact_id=? and mimetype=?", new String[] { raw_contact_id, "vnd.android.cursor.item/photo" });
			}
		}
		// For a one-character name, that character is also written to data2 and data3 of the name
		// row.
		if( name.length() == 1 )
		{
			ContentValues values_data00 = new ContentValues();
			values_data00.put("data2", name ); // set data2
			values_data00.put("data3", name ); // set data3
			resolver.update(dataUri, values_data00, "raw_contact_id=? and mimetype=?", new String[] { raw_contact_id, "vnd.android.cursor.item/name" });
		}
		
		// Phone and name are changed only by update, so a raw contact lacking a phone or name row
		// gets no new row here.
		ContentValues values_data01 = new ContentValues();
		values_data01.put("data1", number); // set data1
		ContentValues values_data02 = new ContentValues();
		values_data02.put("data1", name); // set data1
		
		/** 修改号码 */
		resolver.update(dataUri, values_data01, "raw_contact_id=? and mimetype=?", new String[] { raw_contact_id, "vnd.android.cursor.item/phone_v2" });
		/** 修改手机姓名 */
		resolver.update(dataUri, values_data02, "raw_contact_id=? and mimetype=?", new String[] { raw_contact_id, "vnd.android.cursor.item/name" });
	}
	

	/** 向系统联系人中删除指定的联系人 */
	/** @param raw_contact_id id */
	public static void deleteContacts(String raw_contact_id) {
		// Removes every data row for the raw contact id, including photo, phone and name; the
		// raw_contacts row itself is not touched here.
		resolver.delete(dataUri, "raw_contact_id=?", new String[] { raw_contact_id });
	}

}

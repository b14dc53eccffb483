/*
 * Stand-in for the device's phone book (the contacts provider at content://com.android.contacts,
 * which Robolectric does not have): the raw_contacts and data tables in an in-memory SQLite
 * database, with the columns the app reads and writes. A raw contact's display_name is the data1
 * of its name row; phonebook_label is the upper-case first letter of that name (of its pinyin
 * for a Chinese character, "#" for anything else) and sort_key its pinyin. Registered by a test
 * with Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactsProvider extends ContentProvider {
	private static final String NAME = "vnd.android.cursor.item/name";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " display_name TEXT, phonebook_label TEXT, sort_key TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
						+ " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (!table.equals("raw_contacts") && !table.equals("data")) {
			throw new IllegalArgumentException("unknown table: " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The id appended to a URI such as raw_contacts/5 is ignored here, so the whole table is
		// queried, updated or deleted; Android's contacts provider keeps to that one row.
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// No change is notified to observers in this stub, unlike Android's contacts provider.
		long id = db.insert(table(uri), null, values);
		names();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update(table(uri), values, selection, selectionArgs);
		names();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(table(uri), selection, selectionArgs);
		names();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI; Android's contacts provider gives each table's MIME
		// type.
		return null;
	}

	/** Derives each raw contact's display name, label and sort key from its name row. */
	private void names() {
		Cursor raw = db.query("raw_contacts", new String[] { "_id" }, null, null, null, null, null);
		while (raw.moveToNext()) {
			String id = raw.getString(0);
			Cursor name = db.query("data", new String[] { "data1" }, "raw_contact_id=? AND mimetype=?",
					new String[] { id, NAME }, null, null, null);
			String displayName = name.moveToFirst() ? name.getString(0) : null;
			name.close();
			ContentValues values = new ContentValues();
			values.put("display_name", displayName);
			values.put("phonebook_label", displayName == null || displayName.isEmpty() ? null : label(displayName));
			values.put("sort_key", displayName == null ? null : pinyin(displayName));
			db.update("raw_contacts", values, "_id=?", new String[] { id });
		}
		raw.close();
	}

	private static String label(String name) {
		char first = pinyin(name.substring(0, 1)).toUpperCase(Locale.US).charAt(0);
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	private static String pinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(readings != null && readings.length > 0 ? readings[0].replaceAll("[0-9]", "") : String.valueOf(c));
		}
		return sb.toString();
	}
}

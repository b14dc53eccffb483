/*
 * Wraps insert, update, delete and query calls on the app's SQLite database behind one connection
 * pair. Add, Update and Delete each open a connection, run one statement through getDb(), and
 * close it in finally, so no connection outlives the call. Exceptions are printed and swallowed.
 * Query opens but does not close, so the caller must call closeDBConnect after reading the cursor.
 */
package com.norvevia.vui.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseEx {
	/**
	 * Created lazily on the first openDBConnect and then reused across later open and close
	 * cycles.
	 */
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	private Context mContext = null;
	/**
	 * Passed to DatabaseHelper together with ConstantDB.DB_NAME when the helper is built.
	 */
	private int dbVersion = 3;
	
	public BaseEx(Context context){
		mContext = context;
	}
	
	public void openDBConnect() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(mContext,ConstantDB.DB_NAME, dbVersion);
		}
		// Runs on every open, so db is reassigned even when the helper already exists.
		db = dbHelper.getReadableDatabase();
	}
	
	public void closeDBConnect() {
		if (null != db) {
			db.close();
		}
        if (null != dbHelper) {
            dbHelper.close();	
        }
	}
	
    public void Add(String tableName, ContentValues initialValues) {
    	try {
    		openDBConnect();
    		getDb().insert(tableName, null, initialValues);
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		closeDBConnect();		
    	}
    }

    public int Update(String tableName, ContentValues args, String Condition, String[] values) {
		// Stays -1 when the update throws, so callers can tell a failure from a count of 0.
		int count = -1;
		try {
			openDBConnect();
			count = getDb().update(tableName, args,Condition, values);
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		closeDBConnect();	
    	}
        return count;
    }
    
    public void Delete(String tableName, String Condition, String[] values) {
    	try {
    		openDBConnect();
    		getDb().delete(tableName, Condition, values);
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		closeDBConnect();	
    	}
    }
    
    // 连接保持打开，供返回的游标使用
    public Cursor Query(String tableName, String[] columns, String selection, 
    String[] selectionArgs, String groupBy, String having, String orderBy) {
    	Cursor cursor = null;
    	try {
    		openDBConnect();
    		cursor = getDb().query(
               tableName, 
               columns,
               selection,
               selectionArgs,
               groupBy,
               having,
               orderBy
           );
		}catch(Exception ex) {
			ex.printStackTrace();
		}
        // Null if opening or querying threw.
        return cursor;
    }

	public DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * Null until the first openDBConnect call.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}
}

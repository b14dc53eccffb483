/*
 * Creates and upgrades the SQLite schema that CourseEx reads and writes. SQLiteOpenHelper calls
 * onCreate when the database file is new and onUpgrade when the version given to the constructor
 * is higher than the stored one. onCreate issues eight create-if-not-exists statements, one per
 * table, each with an autoincrement integer id key. onUpgrade drops and rebuilds only the draft
 * table, and relies on onCreate's "if not exists" to leave the others untouched.
 */
package com.norvevia.vui.teacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The cursor factory is hidden; the public constructor passes null, so SQLite's default
     * cursors are used.
     */
    private DatabaseHelper(Context context,String dbName,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    public DatabaseHelper(Context context,String dbName,int version) {
        this(context,dbName,null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("DataBase", "DBHelper onCreate");
        // Only the execSQL calls below change the schema; these log lines echo three of the
        // statements, so a schema edit must be repeated here for the log to stay accurate.
        Log.v("DataBase","create table if not exists user_table(id integer primary key autoincrement," +
                "user_name string," +
                "pwd string," +
                "uuid string," +
                "phone string," +
                "address string," +
                "sos_phone string," +
                "head_pic_url string," +
                "head_pic_locat_url string," +
                "age integer);");
        Log.v("DataBase","create table if not exists draft_table(id integer primary key autoincrement," +
                "main_uuid string," +
                "modified_local string," +
                "created_local string," +
                "uuid string," +
                "authed_status integer," +
                "body string);");
        Log.v("DataBase","create table if not exists course_table(id integer primary key autoincrement," +
                "main_uuid string," +
                "body string);");
        // The declared type "string" maps to SQLite NUMERIC affinity, so text that looks like a
        // number is stored as a number.
        db.execSQL("create table if not exists user_table(id integer primary key autoincrement," +
                "user_name string," +
                "pwd string," +
                "uuid string," +
                "phone string," +
                "address string," +
                "sos_phone string," +
                "head_pic_url string," +
                "head_pic_locat_url string," +
                "age integer);");
        db.execSQL("create table if not exists draft_table(id integer primary key autoincrement," +
                "main_uuid string," +
                "modified_local string," +
                "created_local string," +
                "uuid string," +
                "authed_status integer," +
                "body string);");
        db.execSQL("create table if not exists course_table(id integer primary key autoincrement," +
                "main_uuid string," +
                "body string);");
        db.execSQL("create table if not exists msg_table(id integer primary key autoincrement," +
                "user string," +
                "from_user string," +
                "pic_url string," +
                "time string," +
                "is_read integer," +
                "contents string);");
        db.execSQL("create table if not exists alarm_table(id integer primary key autoincrement," +
                "user string," +
                "uuid string," +
                "contents string);");
        db.execSQL("create table if not exists red_table(id integer primary key autoincrement," +
                "user string," +
                "red_type integer," +
                "count integer);");
        // alarm_id is combined with the row id in CourseEx.queryAlarms to form a request code.
        db.execSQL("create table if not exists alarms_table(id integer primary key autoincrement," +
                "alarm_id integer," +
                "user string," +
                "uuid string," +
                "modified string," +
                "alarmTimeMills string," +
                "location string," +
                "teacher string," +
                "contents string);");
        // start_time and end_time hold millisecond values that checkSignTime compares numerically.
        db.execSQL("create table if not exists sign_table(id integer primary key autoincrement," +
                "user string," +
                "start_time string," +
                "end_time string," +
                "whois string," +
                "course_name string," +
                "uuid string);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        Log.v("DataBase", "DBHelper onUpgrade");
        // Upgrading discards every saved draft; the other tables and their data survive, so a
        // column added to their statements reaches only new installs.
        db.execSQL("DROP TABLE IF EXISTS draft_table");
        onCreate(db);
    }
}

/*
 * Reads and writes the app's local SQLite tables through the Query, Add, Update and Delete helpers
 * inherited from BaseEx. It covers cached courses and drafts stored as JSON text, chat messages,
 * alarm lists, per-course alarms, red-dot counters and sign-in windows. Each table is filtered by
 * a user column or a course uuid column, and most read methods close their cursor and call
 * closeDBConnect after the loop. Course bodies are written as CourseModel.toString() text and
 * parsed back by StringToCourseModel or ParserUtil. Several readers return null rather than an
 * empty list when nothing matched.
 */
package com.norvevia.vui.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.DateTimes;
import com.norvevia.vui.teacher.model.MsgEntity;
import com.norvevia.vui.teacher.msg.Alarm;
import com.norvevia.vui.teacher.util.ParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseEx extends BaseEx {

    public CourseEx(Context context) {
        super(context);
    }

    /**
     * 删除个人信息保存
     *
     * @param uuid
     */
    public void DeleteUser(String uuid) {
        String[] whereArgs = {
            uuid
        };
        // Removes every user_table row whose uuid equals the argument; the value is bound through
        // whereArgs rather than joined into the SQL text.
        Delete("user_table", "uuid = ?",
                whereArgs);
    }

    /**
     * 按 main_uuid 删除保存的记录
     *
     * @param uuid
     */
    public void DeleteCourses(String uuid) {
        String[] whereArgs = {
            uuid
        };
        // Drops the whole course cache owned by this main_uuid; dataInputLocal calls this first so
        // the cache is replaced, not merged.
        Delete("course_table", "main_uuid"
                + "= ?", whereArgs);
    }

    /**
     * 删除该用户的草稿
     *
     * @param uuid
     */
    public void DeleteDrafts(String uuid) {
        String[] whereArgs = {
            uuid
        };
        Delete("draft_table", "main_uuid"
                + "= ?", whereArgs);
    }

    /**
     * 添加课程到本地
     *
     * @param cm
     */
    public void AddCourse(String cm, String uuid) {
        ContentValues values = new ContentValues();
        // main_uuid is optional here: with a null uuid the column is left out, and such a row
        // never matches getCourses or DeleteCourses, because SQL "main_uuid = ?" is not true for
        // NULL.
        if (uuid != null) {
            values.put("main_uuid", uuid);
        }
        values.put("body", cm);
        Add("course_table", values);
    }

    /**
     * 添加草稿到本地
     *
     * @param cm
     */
    public void AddDraft(String cm, String modifiedLocatl,
                         String createLocatl, String uuid) {
        ContentValues values = new ContentValues();
        // This overload stores the timestamps as given text, while the long overload stores
        // numbers; both columns are declared "string", which SQLite gives NUMERIC affinity, so
        // numeric text is stored as a number either way.
        values.put("main_uuid", uuid);
        values.put("modified_local", modifiedLocatl);
        values.put("created_local", createLocatl);
        values.put("body", cm);
        Add("draft_table", values);
    }

    /**
     * 添加草稿到本地
     *
     * @param cm
     */
    public void AddDraft(String cm, long modifiedLocatl, long createLocatl,
                         String uuid) {
        ContentValues values = new ContentValues();
        values.put("main_uuid", uuid);
        values.put("modified_local", modifiedLocatl);
        values.put("created_local", createLocatl);
        values.put("body", cm);
        Add("draft_table", values);
    }

    /**
     * 更新草稿到本地
     *
     * @param cm
     */
    public int updateDraft(String cm, String modifiedLocatl, String id) {
        ContentValues values = new ContentValues();
        values.put("modified_local", modifiedLocatl);
        values.put("body", cm);
        // Drafts are matched by created_local, not by id, so every draft with that creation
        // timestamp gets the new body and modified_local.
        String whereClause = "created_local" + "= ?";
        String[] whereArgs = {
            id
        };
        return Update("draft_table", values, whereClause,
                whereArgs);
    }

    /**
     * 更新草稿到本地
     */
    public int updateDraft(String cm, long modifiedLocatl, long id) {
        ContentValues values = new ContentValues();
        values.put("modified_local", modifiedLocatl);
        values.put("body", cm);
        // Here the timestamp is joined into the condition instead of being bound, e.g. id 1700
        // gives "created_local=1700", so the whereArgs are null.
        String whereClause = "created_local" + "=" + id;
        return Update("draft_table", values, whereClause,
                null);
    }

    /**
     * 取出保存的课程
     */
    public void getCourses(String uuid, List<CourseModel> cms) {
        Cursor cursor = null;
        String[] selectionArgs = {
            uuid
        };
        // Newest rows come first (id desc), and models are appended after whatever the caller's
        // list already holds.
        cursor = Query("course_table", null,
                "main_uuid" + " = ?", selectionArgs, null, null,
                "id" + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String cmStr = cursor.getString(cursor
                        .getColumnIndex("body"));
                // A body that StringToCourseModel cannot parse yields null and that row is
                // skipped.
                CourseModel cm = StringToCourseModel(cmStr);
                if (cm != null) {
                    cms.add(cm);
                }
            }
            cursor.close();
        }
        closeDBConnect();
    }

    /**
     * 取出保存的草稿
     */
    public Map<CourseModel, String> getDraft(String user) {
        Cursor cursor = null;
        String[] selectionArgs = {
            user
        };
        cursor = Query("draft_table", null,
                "main_uuid" + " = ?", selectionArgs, null, null,
                "id" + " desc");
        // The map stays null only when Query returns no cursor; with a cursor but no rows an empty
        // map is returned.
        Map<CourseModel, String> map = null;
        if (cursor != null) {
            map = new HashMap<CourseModel, String>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor
                        .getColumnIndex("id"));
                String cmStr = cursor.getString(cursor
                        .getColumnIndex("body"));
                CourseModel cm = ParserUtil.parse(cmStr, CourseModel.class);
                if (cm != null) {
                    // The model is the key and the row id, as text, is the value, which is the
                    // form DeleteDraft takes.
                    map.put(cm, id);
                }
            }
            cursor.close();
        }
        closeDBConnect();
        return map;
    }

    /**
     * 取出保存的草稿
     */
    public List<CourseModel> getDraftList(String user) {
        Cursor cursor = null;
        String[] selectionArgs = {
            user
        };
        cursor = Query("draft_table", null,
                "main_uuid" + " = ?", selectionArgs, null, null,
                "id" + " desc");
        List<CourseModel> list = null;
        if (cursor != null) {
            // The list keeps the id desc order of the query; drafts whose body ParserUtil cannot
            // parse are left out.
            list = new ArrayList<CourseModel>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor
                        .getColumnIndex("id"));
                String cmStr = cursor.getString(cursor
                        .getColumnIndex("body"));
                CourseModel cm = ParserUtil.parse(cmStr, CourseModel.class);
                if (cm != null) {
                    list.add(cm);
                }
            }
            cursor.close();
        }
        closeDBConnect();
        return list;
    }

    /**
     * 取出保存的草稿，以 created_local 为键
     */
    public Map<Long, CourseModel> getDraftFromCreatedLocal(String user) {
        Cursor cursor = null;
        String[] selectionArgs = {
            user
        };
        cursor = Query("draft_table", null,
                "main_uuid" + " = ?", selectionArgs, null, null,
                "created_local" + " desc");
        Map<Long, CourseModel> map = null;
        if (cursor != null) {
            map = new HashMap<Long, CourseModel>();
            while (cursor.moveToNext()) {
                // created_local is read as a long key, so a later row with the same timestamp
                // replaces the earlier one in the map.
                Long id = cursor.getLong(cursor
                        .getColumnIndex("created_local"));
                String cmStr = cursor.getString(cursor
                        .getColumnIndex("body"));
                CourseModel cm = ParserUtil.parse(cmStr, CourseModel.class);
                if (cm != null) {
                    map.put(id, cm);
                }
            }
            cursor.close();
        }
        closeDBConnect();
        return map;
    }

    /**
     * @param uuid 草稿的 id
     */
    public void DeleteDraft(String uuid) {
        String[] whereArgs = {
            uuid
        };
        // Removes one draft by its autoincrement row id, as returned in the values of getDraft.
        Delete("draft_table", "id" + " = ?",
                whereArgs);
    }

    /**
     * @param uuid 草稿的 created_local
     */
    public void DeleteDraftUseCreatedLocal(String uuid) {
        String[] whereArgs = {
            uuid
        };
        // Removes drafts by creation timestamp; the bound text is compared with the stored value
        // under the column's NUMERIC affinity.
        Delete("draft_table",
                "created_local" + " = ?", whereArgs);
    }

    /**
     * @param cms
     * @param uuid
     * @param number 存储数目
     */
    public void dataInputLocal(List<CourseModel> cms, String uuid, int number) {
        // 先全部删除
        DeleteCourses(uuid);
        // Stores at most number courses from the front of cms: with 5 models and number 3 only
        // indexes 0 to 2 are written; with 2 models and number 3 both are written.
        if (cms.size() < number) {
            for (int i = 0; i < cms.size(); i++) {
                AddCourse(cms.get(i).toString(), uuid);
            }
        } else {
            for (int i = 0; i < number; i++) {
                AddCourse(cms.get(i).toString(), uuid);
            }
        }
    }

    /**
     * 把 JSON 字符串解析为 CourseModel
     */
    public CourseModel StringToCourseModel(String str) {
        // Stays null until parsing starts, so the Throwable branch can return either null or a
        // partly filled model.
        CourseModel cm = null;
        try {
            JSONObject obj = new JSONObject(str);
            cm = new CourseModel();
            // Every scalar is read with getString before any setter runs, so a missing key throws
            // JSONException here and the method returns null, not a partial model.
            String agreement = obj.getString("agreement");
            String is_absence_allowed = obj.getString("is_absence_allowed");
            String is_include_material_price = obj
                    .getString("is_include_material_price");
            String is_substitude_allowed = obj
                    .getString("is_substitude_allowed");
            String is_terminal_allowed = obj.getString("is_terminal_allowed");
            String number_of_lessons = obj.getString("number_of_lessons");
            String min_register_student = obj.getString("min_register_student");
            String max_register_student = obj.getString("max_register_student");
            String student_max_age = obj.getString("student_max_age");
            String student_min_age = obj.getString("student_min_age");
            String already_register_student = obj
                    .getString("already_register_student");
            String price = obj.getString("price");
            String total_price = obj.getString("total_price");
            String address = obj.getString("address");
            String category = obj.getString("category");
            String course_start_date = obj.getString("course_start_date");
            String course_end_date = obj.getString("course_end_date");
            String description = obj.getString("description");
            String name = obj.getString("name");
            String register_open_date = obj.getString("register_open_date");
            String register_close_date = obj.getString("register_close_date");
            String sub_category = obj.getString("sub_category");
            String teacher = obj.getString("teacher");
            String student_describe = obj.getString("student_describe");
            String uuid = obj.getString("uuid");
            String created = obj.getString("created");
            String modified = obj.getString("modified");
            String type = obj.getString("type");

            cm.setAddress(address);
            cm.setAgreement(String.valueOf(agreement));
            // Integer.valueOf, Long.valueOf and Double.valueOf throw NumberFormatException on bad
            // text; that lands in the Throwable branch with the fields set so far, e.g. a
            // non-numeric max_register_student leaves address through is_terminal_allowed filled.
            cm.setAlready_register_student(Integer
                    .valueOf(already_register_student));
            cm.setCategory(category);
            cm.setCourse_end_date(course_end_date);
            cm.setCourse_start_date(course_start_date);
            cm.setCreated(Long.valueOf(created));
            cm.setDescription(description);
            // Boolean.valueOf is true only for "true" in any case; "1", "yes" or "null" all become
            // false.
            cm.setIs_absence_allowed(Boolean
                    .valueOf(is_absence_allowed));
            cm.setIs_include_material_price(Boolean
                    .valueOf(is_include_material_price));
            cm.setIs_substitude_allowed(Boolean
                    .valueOf(is_substitude_allowed));
            cm.setIs_terminal_allowed(Boolean
                    .valueOf(is_terminal_allowed));
            cm.setMax_register_student(Integer
                    .valueOf(max_register_student));
            cm.setMin_register_student(Integer
                    .valueOf(min_register_student));
            cm.setName(name);
            cm.setModified(Long.valueOf(modified));
            cm.setNumber_of_lessons(Integer
                    .valueOf(number_of_lessons));
            cm.setPrice(Double.valueOf(price));
            cm.setRegister_close_date(register_close_date);
            cm.setRegister_open_date(register_open_date);
            cm.setStudent_describe(student_describe);
            cm.setStudent_max_age(Integer.valueOf(student_max_age));
            cm.setStudent_min_age(Integer.valueOf(student_min_age));
            cm.setSub_category(sub_category);
            cm.setTeacher(teacher);
            cm.setType(type);
            cm.setUuid(uuid);
            cm.setTotal_price(Double.valueOf(total_price));

            // course_date_time must be an object holding a date_times array; either missing throws
            // JSONException and discards the whole model.
            JSONObject objCDT = obj.getJSONObject("course_date_time");
            CourseDateTime cdt = new CourseDateTime();
            JSONArray ja = objCDT.getJSONArray("date_times");
            JSONObject objIndex;
            List<DateTimes> dtList = new ArrayList<DateTimes>();
            for (int i = 0; i < ja.length(); i++) {
                objIndex = ja.getJSONObject(i);
                DateTimes dt = new DateTimes();
                dt.setDate(objIndex.getString("date"));
                dt.setStart_time(objIndex.getString("start_time"));
                dt.setEnd_time(objIndex.getString("end_time"));
                dtList.add(dt);
            }
            cdt.setDate_times(dtList);
            cm.setCourse_date_time(cdt);

            // photos is required too; each element must carry photo_path or the whole parse fails.
            ja = obj.getJSONArray("photos");
            List<CoursePhotos> cpList = new ArrayList<CoursePhotos>();
            for (int i = 0; i < ja.length(); i++) {
                objIndex = ja.getJSONObject(i);
                CoursePhotos cp = new CoursePhotos();
                cp.setPhoto_path(objIndex.getString("photo_path"));
                cpList.add(cp);
            }
            cm.setPhotos(cpList);

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON structure error discards everything built so far.
            cm = null;
        } catch (Throwable e) {
            // 其他解析错误时返回已填充的部分
            return cm;
        }
        return cm;
    }

    /**
     * 添加信息
     *
     * @param msgEntity
     */
    public void addMsg(MsgEntity msgEntity, String user) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("from_user", msgEntity.getFromUser());
        values.put("time", msgEntity.getTime());
        values.put("pic_url", msgEntity.getPicUrl());
        values.put("is_read", msgEntity.getIsRead());
        values.put("contents", msgEntity.getContents());
        // Each call inserts a new row; nothing checks for an existing message with the same
        // content.
        Add("msg_table", values);
    }

    /**
     * 取出保存的信息
     */
    public List<MsgEntity> getMsg(String user) {
        // Passing null makes the overload below create its own list.
        return getMsg(user, null);
    }

    /**
     * 取出保存的信息
     */
    public List<MsgEntity> getMsg(String user, List<MsgEntity> msgs) {
        Cursor cursor = null;
        String[] selectionArgs = {
            user
        };
        cursor = Query("msg_table", null,
                "user" + " = ?", selectionArgs, null, null,
                "id" + " asc");
        if (cursor != null) {
            // A caller's list is reused and appended to, not cleared.
            if (msgs == null) {
                msgs = new ArrayList<MsgEntity>();
            }
            while (cursor.moveToNext()) {
                MsgEntity msg = new MsgEntity();
                String fromUser = cursor.getString(cursor
                        .getColumnIndex("from_user"));
                String time = cursor.getString(cursor
                        .getColumnIndex("time"));
                String picUrl = cursor.getString(cursor
                        .getColumnIndex("pic_url"));
                int isRead = cursor.getInt(cursor
                        .getColumnIndex("is_read"));
                String contents = cursor.getString(cursor
                        .getColumnIndex("contents"));
                msg.setFromUser(fromUser);
                msg.setContents(contents);
                msg.setRead(isRead);
                msg.setTime(time);
                msg.setPicUrl(picUrl);
                msgs.add(msg);
            }
            cursor.close();
            // Null is returned when the final list is empty, counting any entries the caller
            // passed in; if Query gives no cursor, msgs comes back as it was passed.
            if (msgs.size() < 1) {
                msgs = null;
            }
        }
        closeDBConnect();
        return msgs;
    }

    /**
     * 添加闹钟信息
     *
     * @param infoList
     */
    public void addAlarm(List<Map<String, Object>> infoList, String uuid, String user) {
        if (infoList != null) {
            // The whole list of maps is stored as one JSON text row; a null list writes nothing.
            String js = JsonUtils.toJsonString(infoList);
            addALarm(uuid, user, js);
        }
    }

    /**
     * @param uuid 课程uuid
     * @param js   要保存的
     */
    public void addALarm(String uuid, String user, String js) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("uuid", uuid);
        values.put("contents", js);
        // Always inserts a new row, even when one already exists for this uuid and user; isExist
        // can be checked first.
        Add("alarm_table", values);
    }

    /**
     * 判断记录是否存在
     */
    public boolean isExist(String uuid, String user) {
        Cursor cursor = null;
        String[] selectionArgs = {
            uuid, user
        };
        cursor = Query("alarm_table", null,
                "uuid" + " = ? and " + "user" + " = ?", selectionArgs, null, null,
                "id" + " asc");
        // moveToLast succeeds only if the query returned at least one row, so true means some
        // alarm_table row matches both uuid and user.
        if (cursor != null && cursor.moveToLast()) {
            cursor.close();
            closeDBConnect();
            return true;
        }
        closeDBConnect();
        return false;
    }

    /**
     * 判断记录是否存在
     */
    public boolean isExist(String uuid) {
        Cursor cursor = null;
        String[] selectionArgs = {
            uuid
        };
        cursor = Query("alarm_table", null,
                "uuid" + " = ?", selectionArgs, null, null,
                "id" + " asc");
        // Same test as above but by course uuid alone, across all users.
        if (cursor != null && cursor.moveToLast()) {
            Log.e("weekToDetailCalendar", "moveToNext1" + cursor);
            cursor.close();
            closeDBConnect();
            return true;
        }
        Log.e("weekToDetailCalendar", "cursor" + cursor);
        closeDBConnect();
        return false;
    }

    /**
     * 取出保存的信息
     */
    public List<List<Map<String, Object>>> getAlarm(String user) {
        return getAlarm(user, null);
    }

    /**
     * 取出保存的信息
     */
    public List<List<Map<String, Object>>> getAlarm(String user,
                                                    List<List<Map<String, Object>>> listMap) {
        Cursor cursor = null;
        String[] selectionArgs = {
            user
        };
        cursor = Query("alarm_table", null,
                "user" + " = ?", selectionArgs, null, null,
                "id" + " asc");
        if (cursor != null) {
            if (listMap == null) {
                listMap = new ArrayList<List<Map<String, Object>>>();
            }
            List<Map<String, Object>> resultMap = null;
            while (cursor.moveToNext()) {
                String contents = cursor.getString(cursor
                        .getColumnIndex("contents"));
                if (contents != null) {
                    // Each stored JSON text is read back by Jackson as a generic List, whose JSON
                    // objects become Maps; rows with null or unparsable contents are skipped.
                    resultMap = JsonStringToClass(contents, List.class);
                    if (resultMap != null) {
                        listMap.add(resultMap);
                    }
                }

            }
            cursor.close();
            // An empty result, including caller-supplied entries, is turned into null.
            if (listMap.size() < 1) {
                listMap = null;
            }
        }
        closeDBConnect();
        return listMap;
    }

    public <T> T JsonStringToClass(String jsonString, Class<T> classes) {
        T resultMap;
        ObjectMapper objectMapper;
        try {
            // A new mapper is built per call; ignoring unknown properties only matters when
            // classes is a bean type.
            objectMapper = new ObjectMapper();
            objectMapper.configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // Parse, mapping and I/O errors are logged and give null; other runtime exceptions are
            // not caught here.
            resultMap = objectMapper.readValue(jsonString, classes);

        } catch (JsonParseException e1) {
            e1.printStackTrace();
            return null;

        } catch (JsonMappingException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        return resultMap;
    }

    public void AddRed(int count, int type, String user) {
        // Negative counts are stored as 0, so a counter never goes below zero through this method.
        if (count < 0) {
            count = 0;
        }
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("count", count);
        // red_type separates counters for the same user; type 1 is the action bar counter.
        values.put("red_type", type);
        Add("red_table", values);
    }

    /**
     * actionbar新增红点数目 type 1
     *
     * @param count
     */
    public void AddActionBarRed(int count, String user) {
        AddRed(count, 1, user);
    }

    public int updateRed(int count, int type, String user) {
        // Negative counts are clamped to 0 before the update, as in AddRed.
        if (count < 0) {
            count = 0;
        }
        Log.v("redCount", "updateRed:" + count);
        ContentValues values = new ContentValues();
        values.put("count", count);
        String whereClause = "user" + "= ? and "
                + "red_type" + "= ?";
        // The type is bound as text; SQLite applies the integer affinity of red_type to it, so "1"
        // matches a stored 1.
        String[] whereArgs = {
            user, String.valueOf(type)
        };
        return Update("red_table", values, whereClause,
                whereArgs);
    }

    /**
     * actionbar更新红点数目
     *
     * @param count
     */
    public void updateActionBarRed(int count, String user) {
        updateRed(count, 1, user);
    }

    public int getRed(int type, String user) {
        Cursor cursor = null;
        // -999 marks "no row for this user and type"; getActionBarRedFirst tests for it.
        int count = -999;
        String[] selectionArgs = {
            user, String.valueOf(type)
        };
        String selection = "user" + " = ? and "
                + "red_type" + " = ?";
        cursor = Query("red_table", null, selection,
                selectionArgs, null, null, "id" + " asc");
        if (cursor != null) {

            // Only the first row by id asc is read, so an older duplicate row wins over a newer
            // one.
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex("count"));
            }
            Log.v("redCount", count + "ff");
        }
        return count;
    }

    public int getActionBarRed(String user) {
        return getRed(1, user);
    }

    /**
     * 判断是否已初始化，未初始化时写入0
     */
    public int getActionBarRedFirst(String user) {
        int count = getActionBarRed(user);
        Log.v("redCount", count + "");
        // On first use getRed returns -999, a 0 row is inserted and read back, so the caller gets
        // 0; later calls find that row.
        if (count == -999) {
            AddActionBarRed(0, user);
            count = getActionBarRed(user);
        }
        return count;
    }

    public void AddAlarms(Alarm alarm) {
        // All columns come from putVaues, the same mapping updateAlarms uses.
        ContentValues values = putVaues(alarm);
        Add("alarms_table", values);
    }

    /**
     * 把闹钟转成ContentValues
     */
    private ContentValues putVaues(Alarm alarm) {
        // requestCode is not stored; queryAlarms rebuilds it from the row id and alarm_id.
        ContentValues values = new ContentValues();
        values.put("contents", alarm.getContents());
        values.put("alarm_id", alarm.getAlarmId());
        values.put("user", alarm.getUserName());
        values.put("uuid", alarm.getUuid());
        values.put("location", alarm.getLoaction());
        values.put("teacher", alarm.getTeacher());
        values.put("alarmTimeMills", alarm.getAlarmTimeMills());
        values.put("modified", alarm.getModified());
        return values;
    }

    /**
     * 删除课程的闹钟
     *
     * @param uuid
     */
    public void DeleteAlarms(String uuid) {
        String[] whereArgs = {
            uuid
        };
        // Removes every alarm row for this course uuid, whichever user it belongs to.
        Delete("alarms_table", "uuid = ?",
                whereArgs);
    }

    /**
     * 查询课程的闹钟
     */
    public List<Alarm> queryAlarms(String uuid) {
        Cursor cursor = null;
        String[] selectionArgs = {uuid};
        cursor = Query("alarms_table", null, "uuid" + " = ?", selectionArgs, null, null,
                "id" + " desc");
        List<Alarm> list = new ArrayList<Alarm>();
        if (cursor != null) {

            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("uuid"));
                Long modified = cursor.getLong(cursor.getColumnIndex("modified"));
                Long alarmTimeMills = cursor.getLong(cursor.getColumnIndex("alarmTimeMills"));
                // modified and alarmTimeMills are declared string in the schema; getLong returns
                // their numeric value.
                Integer requestCode = cursor.getInt(cursor.getColumnIndex("id"));
                Integer alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id"));
                String userName = cursor.getString(cursor.getColumnIndex("user"));
                String loaction = cursor.getString(cursor.getColumnIndex("location"));
                String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
                String contents = cursor.getString(cursor.getColumnIndex("contents"));
                // Combines row id and alarm id into one code, e.g. id 7 and alarm_id 3 give 7003;
                // codes stay distinct per row while alarm_id is between 0 and 999.
                requestCode = requestCode * 1000 + alarmId;
                Alarm alarm = new Alarm();
                alarm.setAlarmTimeMills(alarmTimeMills);
                alarm.setContents(contents);
                alarm.setLoaction(loaction);
                alarm.setRequestCode(requestCode);
                alarm.setModified(modified);
                alarm.setUserName(userName);
                alarm.setUuid(string);
                alarm.setTeacher(teacher);
                list.add(alarm);
            }
            cursor.close();
        }
        closeDBConnect();
        // The list is never null at this point, so null is returned only when no alarm matched.
        if (list == null || list.size() < 1) {
            list = null;
        }
        return list;
    }

    /**
     * 更新闹钟
     */
    public int updateAlarms(Alarm alarm, String user, String uuid, int id) {
        ContentValues values = putVaues(alarm);
        // Rows are matched by user, uuid and alarm_id, but all mapped columns, including those
        // three, are overwritten with the alarm's own values.
        String whereClause = "user" + "= ? and "
                + "uuid" + "= ? and " + "alarm_id" + "= ?";
        String[] whereArgs = {
            user, uuid, String.valueOf(id)
        };
        return Update("alarms_table", values, whereClause,
                whereArgs);
    }

    /**
     * 添加签到信息
     *
     * @param end_time   结束时间
     * @param start_time 开始时间
     * @param user       记录用户
     * @param whois      签到者（老师，学生）
     * @param courseName 课程名称
     * @param uuid       课程uuid
     */
    public void AddSignInfo(String start_time, String end_time, String user, String
            whois, String courseName, String uuid) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("uuid", uuid);
        values.put("start_time", start_time);
        values.put("end_time", end_time);
        values.put("whois", whois);
        values.put("course_name", courseName);
        // Each call inserts a new sign-in row; the times are the text given by the caller.
        Add("sign_table", values);
    }

    public List<String> checkSignTime(String user) {
        long currentTimeMillis = System.currentTimeMillis();

        // 半小时内开始且尚未结束的签到
        long s = (long) (currentTimeMillis + 30 * 60 * 1000 + 1);
        String sql = "user = ? and "
                + "start_time" + " <" + s + " and " + "end_time" + " >" + currentTimeMillis;
        String[] selectionArgs = {
            user
        };

        Cursor cursor = null;
        cursor = Query("sign_table", null, sql,
                selectionArgs, null, null,
                "id" + " desc");
        List<String> uuids = null;
        if (cursor != null) {
            uuids = new ArrayList<String>();
            while (cursor.moveToNext()) {

                String contents = cursor.getString(cursor
                        .getColumnIndex("uuid"));
                String name = cursor.getString(cursor
                        .getColumnIndex("course_name"));
                // Entries are added in pairs, course uuid then course name, so callers read even
                // indexes as uuids and odd ones as names.
                if (contents != null) {
                    uuids.add(contents);
                    uuids.add(name);

                }

            }
            cursor.close();
        }
        Log.e("check", "uuids:" + uuids);
        // No matching sign-in, or no cursor, gives null instead of an empty list.
        if (uuids == null || uuids.size() <= 0) {
            uuids = null;
        }
        return uuids;

    }
}

/*
 * Fetches course and evaluation data from the application's client and turns it into lists of row
 * maps for screens. It also posts point-change messages to a fixed queue. Each public entry point
 * starts a background thread or an async client call, and results come back through
 * ApiResponseListener or DataResultListener. The results themselves are left in the static fields
 * maps, years and arrayList, which callers read after a true callback. The two evaluation
 * callbacks read the static listener, and the student one also reads the static context, so the
 * matching request method must set them before the async call.
 */
package com.norvevia.vui.teacher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 网络请求工具类
 */
public class RequestServersUtil {
    /**
     * Orders row maps by their "millis" end time, earliest first. Every map must hold a Long under
     * "millis", or unboxing throws.
     */
    static Comparator<Map<String, Object>> comparatorOfAscendingOrder = new Comparator<Map<String, Object>>() {

        @Override
        public int compare(Map<String, Object> obj1, Map<String, Object> obj2) {
            long millis1 = (Long) obj1.get("millis");
            long millis2 = (Long) obj2.get("millis");

            // Compares explicitly because casting a long difference to int can overflow and flip
            // the sign.
            return millis1 > millis2 ? 1 : (millis1 == millis2 ? 0 : -1);
        }
    };

    /**
     * Same key as the ascending comparator but reversed, so the most recently ended course comes
     * first, as used for both evaluation lists.
     */
    static Comparator<Map<String, Object>> comparatorOfDescendingOrder = new Comparator<Map<String, Object>>() {

        @Override
        public int compare(Map<String, Object> obj1, Map<String, Object> obj2) {
            long millis1 = (Long) obj1.get("millis");
            long millis2 = (Long) obj2.get("millis");

            return millis1 < millis2 ? 1 : (millis1 == millis2 ? 0 : -1);
        }
    };

    /**
     * Lesson rows grouped by year label; the label at years.get(0) holds the current year's
     * lessons.
     */
    public static HashMap<String, ArrayList<HashMap<String, Object>>> maps;
    /**
     * Keys of maps in display order: the fixed first label, then other years in the order they
     * were first met.
     */
    public static ArrayList<String> years;
    /**
     * Result list filled by the two evaluation callbacks and replaced only when a response has at
     * least one entity.
     */
    public static ArrayList<HashMap<String, Object>> arrayList;
    /**
     * Read by myEvaluateCallback to build its main-thread Handler, so it must be set before that
     * callback runs.
     */
    public static Context context;
    /**
     * Shared by both evaluation callbacks; a newer request overwrites it before an earlier one
     * answers.
     */
    public static DataResultListener listener;

    /**
     * Runs apiRequest off the calling thread, then hands the result to the listener on the main
     * thread. resp carries the response from the worker thread to the handler.
     */
    public static void requestServers(final Context context, final String method, Map<String, Object> params, final Object data, final ApiResponseListener listener, final String... strings) {
        new Thread() {
            ApiResponse resp = null;

            // The Handler is built when the Thread object is constructed, bound to the context's
            // main looper, so handleMessage runs on the UI thread whichever thread called this.
            @SuppressLint("HandlerLeak")
            private Handler handler = new Handler(context.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    listener.onResponse(resp);
                }

            };

            public void run() {
                resp = VHApplication.getUGClient().apiRequest(method, params, data, strings);

                // With no listener the request still runs, but nothing is delivered.
                if (listener != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Sends a request whose path ends with the category and phone number. When any response object
     * comes back, a non-null resp counts even for a server error, and it queues an
     * "addpersonpoint" message for that phone number.
     */
    public static void updateDataAndIntegral(Context context, String method, Map<String, Object> params, final Object data, String category, final String phoneNumber) {
        requestServers(context, method, params, data, new ApiResponseListener() {

            @Override
            public void onResponse(ApiResponse resp) {
                if (resp != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("action", "addpersonpoint");
                    map.put("name", phoneNumber);

                    notifyServers(map, null);
                }
            }
        }, "norvevia", "VANGHECLASS", category, phoneNumber);
    }

    /**
     * 通知积分变更
     */
    public static void notifyIntegralChanged(String action, String phoneNumber) {
        // Builds the {action, name} body and posts it without waiting for a reply.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", action);
        map.put("name", phoneNumber);

        notifyServers(map, null);
    }

    /**
     * For the teacher's finished courses, keeps only those whose last lesson has ended and that
     * carry an "evaluation" object. It copies the four score fields into rows, sorts them newest
     * first into arrayList and reports true. In every other case it reports false.
     */
    private static ApiResponseCallback totalEvaluateCallback = new ApiResponseCallback() {

        @Override
        public void onException(Exception e) {
            Log.d("result", "onException");

            listener.onResponse(false);
        }

        @Override
        public void onResponse(ApiResponse response) {
            if (response != null) {
                Log.d("result", "response : " + response);
                List<Entity> entities = response.getEntities();

                // An empty entity list skips the loop and leaves arrayList untouched, ending in
                // false below.
                if (entities.size() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    arrayList = new ArrayList<HashMap<String, Object>>();

                    for (int i = 0; i < entities.size(); i++) {
                        // Any missing field throws a NullPointerException here, which drops only
                        // that entity and keeps the rest.
                        try {
                            Entity mEntity = entities.get(i);
                            Map<String, JsonNode> map = mEntity.getProperties();
                            Log.d("result", "properties : " + map);

                            String courseEndDate = map.get("course_end_date").asText();
                            JsonNode courseDateTimeJsonNode = map.get("course_date_time");
                            // The end time comes from the first date_times entry only. It is
                            // joined to course_end_date in the "yyyy-MM-dd HH:mm" form that
                            // StringToMillis is given.
                            String endTime = courseDateTimeJsonNode.get("date_times").get(0).get("end_time").asText();
                            long milliseconds = DateUtil.StringToMillis(courseEndDate + " " + endTime, "yyyy-MM-dd HH:mm");
                            long currentTimeMillis = calendar.getTimeInMillis();

                            JsonNode evaluationJsonNode = map.get("evaluation");

                            // Uses <=, so a course ending this exact millisecond counts as ended;
                            // the student callback uses a strict <.
                            if (milliseconds <= currentTimeMillis) {
                                if (evaluationJsonNode != null) {
                                    JsonNode courseNameJsonNode = map.get("course_name");
                                    // Falls back to the entity's "name" when "course_name" is
                                    // absent.
                                    String courseName = (courseNameJsonNode == null) ? map.get("name").asText() : courseNameJsonNode.asText();

                                    String arrangement = evaluationJsonNode.get("arrangement").asText();
                                    String attitude = evaluationJsonNode.get("attitude").asText();
                                    String effect = evaluationJsonNode.get("effect").asText();
                                    String overall = evaluationJsonNode.get("overall").asText();

                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("millis", milliseconds);
                                    hashMap.put("courseName", courseName);
                                    hashMap.put("arrangement", arrangement);
                                    hashMap.put("attitude", attitude);
                                    hashMap.put("effect", effect);
                                    hashMap.put("overall", overall);

                                    arrayList.add(hashMap);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (arrayList.size() > 0) {
                        Collections.sort(arrayList, comparatorOfDescendingOrder);
                        listener.onResponse(true);
                        return;
                    }
                }
            }

            // Reached on a null response, an empty entity list, or when no entity qualified.
            listener.onResponse(false);
        }
    };

    /**
     * For the student's registered courses, builds one row per course that has ended. Rows are
     * marked isHasEvaluate true with the four scores, or false. Each row with an evaluation needs
     * its own blocking apiRequest, so the work runs on a new thread and the verdict comes back
     * through a main-looper Handler.
     */
    private static ApiResponseCallback myEvaluateCallback = new ApiResponseCallback() {

        @Override
        public void onException(Exception e) {
            Log.d("result", "onException");

            listener.onResponse(false);
        }

        @Override
        public void onResponse(ApiResponse response) {
            if (response != null) {
                Log.d("result", "response : " + response);
                final List<Entity> entities = response.getEntities();

                new Thread() {
                    @SuppressLint("HandlerLeak")
                    private Handler handler = new Handler(context.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    listener.onResponse(true);
                                    break;

                                default:
                                    listener.onResponse(false);
                                    break;
                            }
                        }

                    };

                    public void run() {
                        if (entities.size() > 0) {
                            Calendar calendar = Calendar.getInstance();
                            arrayList = new ArrayList<HashMap<String, Object>>();

                            for (int i = 0; i < entities.size(); i++) {
                                try {
                                    Entity mEntity = entities.get(i);
                                    Map<String, JsonNode> map = mEntity.getProperties();
                                    Log.d("result", "properties : " + map);

                                    JsonNode evaluationJsonNode = map.get("evaluation");
                                    String uuid = map.get("uuid").asText();
                                    String courseEndDate = map.get("course_end_date").asText();
                                    JsonNode courseDateTimeJsonNode = map.get("course_date_time");
                                    String endTime = courseDateTimeJsonNode.get("date_times").get(0).get("end_time").asText();
                                    JsonNode courseNameJsonNode = map.get("course_name");
                                    String courseName = (courseNameJsonNode == null) ? map.get("name").asText() : courseNameJsonNode.asText();
                                    long millis = DateUtil.StringToMillis(courseEndDate + " " + endTime, "yyyy-MM-dd HH:mm");

                                    long currentTimeMillis = calendar.getTimeInMillis();

                                    // Unlike the teacher version, ended courses without an
                                    // evaluation are kept as well, flagged false, so the screen
                                    // can offer to evaluate them.
                                    if (millis < currentTimeMillis) {
                                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                        hashMap.put("millis", millis);
                                        hashMap.put("courseID", uuid);
                                        hashMap.put("courseName", courseName);
                                        Log.d("evaluations", "courseName : " + courseName);

                                        if (evaluationJsonNode == null) {
                                            Log.d("evaluations", "isHasEvaluate : false");
                                            hashMap.put("isHasEvaluate", false);
                                        } else {
                                            // Looks up the evaluation entity named
                                            // "<courseUuid>_<currentUserUuid>", so each user has
                                            // one evaluation per course.
                                            ApiResponse resp = VHApplication.getUGClient().apiRequest("GET", null, null, "norvevia", "VANGHECLASS", "evaluations", uuid + "_" + VHApplication.getUGClient().getUser().getUuid());

                                            // A failed lookup still adds the row, treated as not
                                            // yet evaluated.
                                            if (resp != null && resp.getFirstEntity() != null) {
                                                Entity mentity = resp.getFirstEntity();
                                                Map<String, JsonNode> evaluationsMap = mentity.getProperties();

                                                Log.d("evaluations", "resp : " + resp);
                                                Log.d("evaluations", "name : " + uuid + "_" + VHApplication.getUGClient().getUser().getUuid());
                                                Log.d("evaluations", "isHasEvaluate : true");
                                                Log.d("evaluations", "arrangement : " + evaluationsMap.get("arrangement").asText());
                                                Log.d("evaluations", "attitude : " + evaluationsMap.get("attitude").asText());
                                                Log.d("evaluations", "effect : " + evaluationsMap.get("effect").asText());
                                                Log.d("evaluations", "overall : " + evaluationsMap.get("overall").asText());

                                                hashMap.put("isHasEvaluate", true);
                                                hashMap.put("arrangement", evaluationsMap.get("arrangement").asText());
                                                hashMap.put("attitude", evaluationsMap.get("attitude").asText());
                                                hashMap.put("effect", evaluationsMap.get("effect").asText());
                                                hashMap.put("overall", evaluationsMap.get("overall").asText());
                                            } else {
                                                Log.d("evaluations", "isHasEvaluate : false");
                                                hashMap.put("isHasEvaluate", false);
                                            }
                                        }

                                        arrayList.add(hashMap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (arrayList.size() > 0) {
                                Collections.sort(arrayList, comparatorOfDescendingOrder);
                                handler.sendEmptyMessage(1);
                                return;
                            }

                            // Entities existed but none had ended or all of them threw.
                            handler.sendEmptyMessage(0);
                            return;
                        }

                        // An empty entity list also reports false, through the handler so the
                        // listener stays on the main thread.
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            } else {
                listener.onResponse(false);
            }
        }
    };


    // 请求学生已报名课程
    public static void requestCourseOfAlreadyApply(final Context context, String uuid, final DataResultListener listener) {
        // Expands every registered course into its individual lesson dates and stores them in the
        // static maps/years, grouped by year. It then trims each year to start at the most
        // recently finished lesson. The listener is called on whatever thread the client uses for
        // the callback.
        VHApplication.getUGClient().getCoursesRegisterAsync(uuid, new ApiResponseCallback() {

            @Override
            public void onException(Exception e) {
                listener.onResponse(false);
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response != null) {
                    List<Entity> entities = response.getEntities();

                    if (entities.size() > 0) {
                        // Both statics are replaced only when there is at least one entity;
                        // otherwise earlier results stay.
                        years = new ArrayList<String>();
                        years.add("到顶了");
                        maps = new HashMap<String, ArrayList<HashMap<String, Object>>>();
                        // This local shadows the static arrayList, so the static field is not
                        // touched here.
                        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
                        maps.put(years.get(0), arrayList);

                        CountTimeUtil ctu = new CountTimeUtil();
                        Calendar calendar = Calendar.getInstance();
                        int cYear = calendar.get(Calendar.YEAR);

                        for (int i = 0; i < entities.size(); i++) {
                            try {
                                Entity mEntity = entities.get(i);
                                Map<String, JsonNode> map = mEntity.getProperties();

                                JsonNode courseDateTimeJsonNode = map.get("course_date_time");
                                JsonNode date_timesJsonNode = courseDateTimeJsonNode.get("date_times").get(0);
                                String startTime = date_timesJsonNode.get("start_time").asText();
                                String endTime = date_timesJsonNode.get("end_time").asText();
                                Iterator<JsonNode> iterator = courseDateTimeJsonNode.get("date_times").iterator();

                                int classHour = Integer.parseInt(map.get("number_of_lessons").asText());
                                String sDate = map.get("course_start_date").asText();
                                String eDate = map.get("course_end_date").asText();
                                String cName = map.get("course_name").asText();

                                // Slot i stands for weekday i+1: a scheduled weekday 1–6 stores
                                // its own number, weekday 7 stores 0 in slot 6, and unscheduled
                                // days stay -1. For example, dates 1 and 7 give
                                // {1,-1,-1,-1,-1,-1,0}, which weeksToDates expands with the lesson
                                // count and start date.
                                int[] ints = new int[]{-1, -1, -1, -1, -1, -1, -1};

                                while (iterator.hasNext()) {
                                    JsonNode node = iterator.next();
                                    int j = Integer.parseInt(node.get("date").asText());

                                    if (j == 7) {
                                        ints[6] = 0;
                                    } else {
                                        ints[j - 1] = j;
                                    }
                                }

                                // If judgeDayYTT throws ParseException, every lesson of this
                                // course keeps status 0.
                                int status = 0;

                                try {
                                    status = ctu.judgeDayYTT(sDate, startTime, eDate, endTime, cName);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String[] dates = DateUtil.weeksToDates(ints, classHour, sDate);//获取所有时间

                                for (int j = 0; j < dates.length; j++) {
                                    HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
                                    // Each date string is split into year, month and day parts,
                                    // matching the yyyy-MM-dd part of the pattern used just below.
                                    String[] times = dates[j].split("-");
                                    long millis = DateUtil.StringToMillis(dates[j] + " " + endTime, "yyyy-MM-dd HH:mm");

                                    int year = Integer.parseInt(times[0]);
                                    String yearText = year + context.getString(R.string.year);
                                    String monthAndDayText = times[1] + context.getString(R.string.month) + times[2] + context.getString(R.string.day00);
                                    // Lesson number j+1 is rendered by numToHan into the "第…讲"
                                    // label.
                                    String classPosition = cName + "  第" + DateUtil.numToHan(j + 1) + "讲";

                                    String week = DateUtil.dateToWeek(dates[j]);
                                    String weekText = context.getString(R.string.week00) + week;
                                    String timeText = startTime + "-" + endTime;

                                    objectHashMap.put("year", yearText);
                                    objectHashMap.put("monthAndDay", monthAndDayText);
                                    objectHashMap.put("week", weekText);
                                    objectHashMap.put("nameAndPosition", classPosition);
                                    objectHashMap.put("time", timeText);
                                    objectHashMap.put("millis", millis);
                                    objectHashMap.put("status", status);

                                    ArrayList<HashMap<String, Object>> arrayList1;

                                    // Current-year lessons go to the first label; any other year
                                    // gets its own bucket, created and appended to years on first
                                    // sight.
                                    if (year == cYear) {
                                        arrayList1 = maps.get(years.get(0));
                                    } else {
                                        if (maps.get(yearText) == null) {
                                            arrayList1 = new ArrayList<HashMap<String, Object>>();
                                            years.add(yearText);
                                            maps.put(yearText, arrayList1);
                                        } else {
                                            arrayList1 = maps.get(yearText);
                                        }
                                    }
                                    arrayList1.add(objectHashMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        long currentTimeMillis = calendar.getTimeInMillis();

                        // In each year bucket, sorted oldest to newest, this scans from the newest
                        // lesson for the latest one that has already ended. It removes all k
                        // lessons before it and marks it status 2. For example, five lessons with
                        // indices 0–2 in the past give k=2, two removals, and the list [#3 (status
                        // 2), #4, #5]. A bucket with no past lesson is left whole.
                        for (int j = years.size() - 1; j >= 0; j--) {
                            ArrayList<HashMap<String, Object>> objectHashMaps = maps.get(years.get(j));
                            Collections.sort(objectHashMaps, comparatorOfAscendingOrder);

                            for (int k = objectHashMaps.size() - 1; k >= 0; k--) {
                                HashMap<String, Object> objectHashMap = objectHashMaps.get(k);
                                long millis = (Long) objectHashMap.get("millis");

                                if (millis < currentTimeMillis) {
                                    for (int l = 0; l < k; l++) {
                                        objectHashMaps.remove(0);
                                    }

                                    objectHashMap.put("status", 2);
                                    break;
                                }
                            }
                        }

                        // maps always holds the first label's bucket by this point, so any
                        // non-empty entity list ends in true even when every lesson was dropped.
                        if (maps.size() > 0) {
                            listener.onResponse(true);
                            return;
                        }
                    }
                }

                listener.onResponse(false);
            }
        });
    }

    /**
     * 请求教师已结束课程
     */
    public static void requestAlreadyEndCourseOfTeacher(String uuid, DataResultListener listener) {
        // The listener must be stored before the async call because totalEvaluateCallback reads
        // the static field, not a parameter.
        RequestServersUtil.listener = listener;
        VHApplication.getUGClient().getTeachAsync(totalEvaluateCallback, uuid, null);
    }

    /**
     * 请求学生已结束课程
     */
    public static void requestAlreadyEndCourseOfStudent(Context context, String uuid, DataResultListener listener) {
        // Both statics must be set before the async call: myEvaluateCallback needs the context for
        // its Handler and the listener for the result.
        RequestServersUtil.context = context;
        RequestServersUtil.listener = listener;

        VHApplication.getUGClient().getCoursesRegisterAsync(uuid, myEvaluateCallback);
    }

    /**
     * POSTs the map as the message body to a fixed queue path on a new thread. Unlike
     * requestServers, the listener is called on that background thread, not on the main thread.
     */
    public static void notifyServers(final Map<String, Object> map, final ApiResponseListener listener) {
        new Thread() {
            public void run() {
                ApiResponse apiRequest = VHApplication.getUGClient().apiRequest(
                        "POST", null, map, "norvevia",
                        "VANGHECLASS", "queues", "users",
                        "1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");

                Log.d("result", "apiRequest :　" + apiRequest);

                if (listener != null) {
                    listener.onResponse(apiRequest);
                }
            }
        }.start();
    }

    /**
     * Receives the raw response, possibly null.
     */
    public interface ApiResponseListener {
        public void onResponse(ApiResponse resp);
    }

    /**
     * true means the static result fields were filled and can be read.
     */
    public interface DataResultListener {
        public void onResponse(boolean isHasData);
    }
}

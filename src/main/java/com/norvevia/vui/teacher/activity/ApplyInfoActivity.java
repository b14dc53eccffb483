/*
 * Lists the sign-up records for one course, taken from the intent's courseID, and marks the end of
 * the list once the user scrolls near it. setLayout inflates the screen and sends one asynchronous
 * request. When entities come back, the callback builds the ListView and its adapter over them. An
 * empty result, a failure or a missing network shows the empty message instead. The scroll
 * listener and the adapter's getView share isShowNotMore and notMoreListener to decide when the
 * last row shows its no-more footer, whichever of the two runs first.
 */
package com.norvevia.vui.teacher.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class ApplyInfoActivity extends BaseActivity {

    private ListView listview;
    private View progressBar;
    private ApplyInfoAdapter applyInfoAdapter;
    /**
     * Filled only by the request callback and read directly by the adapter, so initListView runs
     * only after it is set.
     */
    private List<Entity> entities;
    private View msg_empty;
    private String courseName;

    /**
     * Set when scrolling reaches the end before getView has created notMoreListener; getView then
     * shows the footer on the last row itself.
     */
    boolean isShowNotMore;
    /**
     * Created by getView when it binds the last row; the scroll listener calls it to show that
     * row's footer.
     */
    NotMoreListener notMoreListener;

    @Override
    public void setLayout() {
        setContentView(R.layout.teacher_activity_msg);
        initView();

        String courseID = getIntent().getStringExtra("courseID");
        // Without a courseID no request is sent, and the empty message keeps the visibility the
        // layout gives it.
        if (courseID != null) {
            msg_empty.setVisibility(View.GONE);
            courseName = getIntent().getStringExtra("courseName");
            requestData(courseID);
        }
    }

    private void requestData(String courseID) {
        VHApplication.getUGClient().getSignRegistAsync(courseID, new ClientCallback<ApiResponse>() {
            public void onResponse(ApiResponse response) {
                // The progress bar is hidden on every path. A non-null list with rows builds the
                // list view, an empty list shows the empty message, and a null list leaves the
                // screen blank.
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    entities = response.getEntities();
                    if (entities != null) {
                        if (entities.size() > 0) {
                            initListView();
                        }else {
                            msg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A null response shows the empty message and the network hint only when the
                    // base activity's isConnected flag is false.
                    if (!isConnected) {
                        msg_empty.setVisibility(View.VISIBLE);
                        makeText(R.string.please_check_net_status);
                    }
                }
            }

            public void onException(Exception e) {
                progressBar.setVisibility(View.GONE);
                msg_empty.setVisibility(View.VISIBLE);
                makeText(R.string.later_retry);
            }
        });
    }

    private void initView() {
        ActionBar.action_bar_definition_title_tv.setText(R.string.apply_info);
        msg_empty = findViewById(R.id.msg_empty);
        progressBar = findViewById(R.id.apply_info_progress_bar);
        // The layout's lv_msg list is hidden; the records go into apply_info_lv instead.
        findViewById(R.id.lv_msg).setVisibility(View.GONE);
    }

    private void initListView() {
        listview = (ListView) findViewById(R.id.apply_info_lv);
        applyInfoAdapter = new ApplyInfoAdapter();
        listview.setAdapter(applyInfoAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("ApplyInfoActivity", "onScrollStateChanged : " + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                view.getWidth();
                Log.d("ApplyInfoActivity", "onScroll ,  " + view.getHeight());
                // No footer is triggered for a single row or when every row already fits on
                // screen. Otherwise it fires once the last visible index reaches the
                // second-to-last row: with 20 rows, first 12 and 7 visible, 12 + 7 = 19 meets 20 -
                // 1.
                if (totalItemCount == 1) {
                    return;
                }
                if (visibleItemCount >= totalItemCount) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // If getView has already bound the last row, its listener shows the footer
                    // directly; otherwise the flag is left for getView to act on.
                    if (notMoreListener != null) {
                        notMoreListener.onNotMore();
                        Log.d("ApplyInfoActivity", "onScroll ,  notMoreListener.onNotMore()");
                    } else {
                        Log.d("ApplyInfoActivity", "onScroll ,  isShowNotMore = true");
                        isShowNotMore = true;
                    }
                }
            }
        });
    }

    public class ApplyInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int arg0) {
            return entities.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(ApplyInfoActivity.this, R.layout.apply_info_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.apply_info_item_name);
                viewHolder.classOrCourseName = (TextView) convertView
                        .findViewById(R.id.apply_info_item_class_or_course_name);
                viewHolder.studentNumber = (TextView) convertView
                        .findViewById(R.id.apply_info_item_student_number);
                viewHolder.phone = (TextView) convertView
                        .findViewById(R.id.apply_info_item_phone);
                viewHolder.v = convertView.findViewById(R.id.apply_info_item_v);
                viewHolder.notMore = convertView.findViewById(R.id.apply_info_item_not_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Entity entity = entities.get(position);
            Map<String, JsonNode> map = entity.getProperties();
            // The displayed name prefers reality_name, falls back to name, and stays null when
            // both are missing.
            JsonNode realityName = map.get("reality_name");
            JsonNode name = map.get("name");
            String realityNameValue = null;
            if (realityName != null) {
                realityNameValue = realityName.asText();
            } else if (name != null) {
                realityNameValue = name.asText();
            }
            viewHolder.name.setText(realityNameValue);

            JsonNode classNameNode = map.get("class_name");
            // Rows without class_name show the course name passed in the intent.
            String className = classNameNode != null ? classNameNode.asText() : courseName;
            viewHolder.classOrCourseName.setText(className);

            JsonNode studentNumberNode = map.get("stu_num");
            // The v view is shown only alongside a student number, so it disappears when stu_num
            // is absent.
            if (studentNumberNode != null) {
                viewHolder.studentNumber.setText(studentNumberNode.asText());
                viewHolder.v.setVisibility(View.VISIBLE);
            } else {
                viewHolder.studentNumber.setText("");
                viewHolder.v.setVisibility(View.GONE);
            }
            // username fills the phone field and is written only when present.
            JsonNode username = map.get("username");
            if (username != null) {
                viewHolder.phone.setText(username.asText());
            }

            // Only the last row owns the no-more footer, and every other row hides it, which also
            // clears it from recycled views. On the last row the footer shows at once if scrolling
            // already set the flag. Otherwise a listener is created once, capturing this holder,
            // for the scroll listener to call later.
            if (position == entities.size() - 1) {
                if (isShowNotMore) {
                    viewHolder.notMore.setVisibility(View.VISIBLE);
                } else if (notMoreListener == null) {
                    final ViewHolder lastHolder = viewHolder;
                    notMoreListener = new NotMoreListener() {
                        @Override
                        public void onNotMore() {
                            lastHolder.notMore.setVisibility(View.VISIBLE);
                        }
                    };
                }
            } else {
                viewHolder.notMore.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views in its tag; v is shown or hidden with the student number, and
     * notMore is the end-of-list footer.
     */
    class ViewHolder {
        TextView name;
        TextView classOrCourseName;
        TextView studentNumber;
        TextView phone;
        View v;
        View notMore;
    }

    interface NotMoreListener {
        void onNotMore();
    }

    @Override
    public void onBack() {
        finish();
    }
}

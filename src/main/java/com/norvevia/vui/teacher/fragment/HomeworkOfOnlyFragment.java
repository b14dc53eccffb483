/*
 * Lists the jobs of one student in one course in a single ListView and opens a detail screen when
 * a row is tapped. Creating the view sends a request through HomeworkUtil with the userid and
 * course_UUID arguments. The answer arrives in onResponse, which parses the rows into data and
 * only then attaches the adapter. The isTeacher argument decides how rows are drawn, which extras
 * go to JobDetailActivity and what the row buttons do. When a student opens a job whose status is
 * 1, updateStatus reports it to the server and, on success, sets the local status to 2 and redraws
 * the list.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.JobDetailActivity;
import com.norvevia.vui.teacher.activity.StudentsManifestationActivity;
import com.norvevia.vui.teacher.model.HChildViewHolder;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class HomeworkOfOnlyFragment extends Fragment implements
AdapterView.OnItemClickListener, RequestServersUtil.ApiResponseListener {
    /**
     * Read from the arguments in onCreateView; picks teacher or student rendering, click extras
     * and button behaviour.
     */
    private boolean isTeacher = true;
    private View progressBarV;
    private View notHaveHomeworkV;
    private ListView lv;
    private HomeworkUtil homeworkUtil;
    /**
     * Rows parsed from the server answer; stays null until onResponse runs, and both the adapter
     * and the click handler index into it directly.
     */
    private ArrayList<Map<String, JsonNode>> data;
	/**
	 * One Intent is reused for every tap, so extras put by an earlier tap stay on it unless a
	 * later tap overwrites them.
	 */
	private Intent detailIntent = new Intent();

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        homeworkUtil = new HomeworkUtil(getActivity());
        Bundle arguments = getArguments();
        isTeacher = arguments.getBoolean("isTeacher");
        // The request goes out before the views exist, and onResponse touches the views that init
        // creates, so the answer must not be delivered before this method returns.
        homeworkUtil.requestOnlyJobOfStudent(this, arguments.getString("userid"),arguments.getString("course_UUID"));
        return init(inflater, container);
    }

    private View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homework_list, container, false);
        progressBarV = view.findViewById(R.id.progress_bar_i);
        // Stays visible until onResponse hides it, whether or not parsing yields rows.
        progressBarV.setVisibility(View.VISIBLE);
        notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
        lv = (ListView) view.findViewById(R.id.data_lv);
        // The header takes list position 0, which is why onItemClick ignores that position and
        // subtracts one from later ones.
        lv.addHeaderView(inflater.inflate(R.layout.commit_homework_list_head, lv, false));
        lv.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        // Example: tapping the first job gives position 1, which reads data index 0.
        Map<String, JsonNode> properties = data.get(position-1);
        JsonNode jtNode = properties.get("job_title");
        JsonNode jdNode = properties.get("job_description");
        JsonNode pdNode = properties.get("publish_date");
        JsonNode dNode = properties.get("deadline");
        JsonNode statusNode = properties.get("status");
        detailIntent.setClass(getActivity(),JobDetailActivity.class);
        detailIntent.putExtra("job_title", jtNode.asText());
        detailIntent.putExtra("job_description", jdNode.asText());
        detailIntent.putExtra("publish_date", pdNode.asText());
        detailIntent.putExtra("deadline",dNode.asText());
        detailIntent.putExtra("status",statusNode.asInt());
        Log.d("qwe", "-------updateStatus : "+isTeacher);
        Log.d("qwe", "-------updateStatus : "+statusNode.asInt());
        // A student opening a status-1 job starts the status update, and a teacher gets the
        // teacher detail type with the commit status hidden. A student opening a job with any
        // other status gets only the common extras. The status extra is read before the update, so
        // the detail screen still receives 1.
        if (!isTeacher && statusNode.asInt()==1) {
            updateStatus(properties);
        }else if(isTeacher){
        	detailIntent.putExtra(ActivityConstants.TYPE,ActivityConstants.TEACHER_JOB_DETAIL );
        	detailIntent.putExtra("isHideJobCommitStatus", true);
        }
        startActivity(detailIntent);
    }
    @Override
    public void onResponse(ApiResponse resp) {
        progressBarV.setVisibility(View.GONE);
        data = homeworkUtil.parseDataOfOnly(resp);
        // A null result leaves the empty hint visible and sets no adapter.
        if (data != null) {
            notHaveHomeworkV.setVisibility(View.GONE);
            lv.setAdapter(adapter);
        }
    }


    /**
     * Draws each row from data at the same index; positions here exclude the header because the
     * ListView wraps this adapter and offsets them itself.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        // Holds the views of whichever row was bound last and is reassigned on every getView call.
        HChildViewHolder childViewHolder;

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its views in a holder stored as the tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                childViewHolder = new HChildViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_child,
                        null);
                childViewHolder.roundIV = (ImageView) convertView.findViewById(R.id.round_iv);
                childViewHolder.titleTVChild = (TextView) convertView.findViewById(R.id.title_tv);
                childViewHolder.discribeTVChild = (TextView) convertView
                        .findViewById(R.id.describe_tv);
                childViewHolder.uploadLLChild = (LinearLayout) convertView
                        .findViewById(R.id.upload_homework_ll);
                childViewHolder.uploadIVChild = (ImageView) convertView
                        .findViewById(R.id.upload_homework_iv);
                childViewHolder.uploadTVChild = (TextView) convertView
                        .findViewById(R.id.upload_homework_tv);
                childViewHolder.lastV = convertView.findViewById(R.id.upload_homework_last_v);
                childViewHolder.alreadyCommitb = (TextView) convertView
                        .findViewById(R.id.already_commit_b);
                childViewHolder.notCommitb = (TextView) convertView.findViewById(R.id.not_commit_b);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (HChildViewHolder) convertView.getTag();
            }
            final Map<String, JsonNode> properties = data.get(position);

            // set titile
            JsonNode jtNode = properties.get("job_title");
            childViewHolder.titleTVChild.setText(jtNode.asText());

            // set description
            JsonNode jdNode = properties.get("job_description");
            childViewHolder.discribeTVChild.setText(jdNode.asText());

            // HomeworkUtil fills the status part of the row and wires its buttons to
            // onClickListener; the student variant also receives 0 and the row position.
            if(isTeacher){
                homeworkUtil.updateStatusForTeacher(childViewHolder,properties, onClickListener);
            }else{
                homeworkUtil.updateStatusForStudent(childViewHolder,properties,0,position, onClickListener);
            }
            return convertView;
        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(isTeacher){
                // In teacher mode the clicked view's tag must be an Integer string resource, which
                // becomes the dialog title. job_check selects the check text, and any other title
                // selects the batch text. The host activity must be StudentsManifestationActivity,
                // or the cast fails.
                int dialogTitle = (Integer) view.getTag();
                int dialogContent;
                if(dialogTitle == R.string.job_check){
                    dialogContent = R.string.job_webpage_check;
                }else{
                    dialogContent = R.string.job_webpage_batch;
                }
                ((StudentsManifestationActivity)getActivity()).showDialog(dialogTitle, dialogContent);
            }else{
                homeworkUtil.showUploadDialog(getActivity());
            }
        }
    };
    
    public void updateStatus(final Map<String,JsonNode> properties){
        JsonNode idNode = properties.get("uuid");
        JsonNode nameNode = properties.get("name");
        // Keeps only the text before the first underscore; for example, a name of a_b_c sends a.
        String name = nameNode.asText().split("_")[0];
        Log.d("qwe","-------updateStatus : "+ properties);
        Log.d("qwe","-------updateStatus : "+ idNode.asText());
        Log.d("qwe","-------updateStatus : "+ name);
        homeworkUtil.setStatus(idNode.asText(),name, new ClientCallback<Boolean>() {

            @Override
            public void onResponse(Boolean response) {
                // A false answer leaves the row unchanged. On true, the status in the shared row
                // map becomes 2 and the list is redrawn, so the row no longer shows as status 1.
                // Exceptions are ignored.
                if(!response) return;
                ParserUtil.setIntProperty(properties, "status", 2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }
}

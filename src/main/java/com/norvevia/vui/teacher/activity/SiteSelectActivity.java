/*
 * Lets the user pick one room of one site from a two-level expandable list and hands the choice
 * back to the calling screen. Site data is the classrooms collection fetched through
 * RequestServersUtil, or the response already cached in VHApplication.siteResp; each entity is a
 * group and its "rooms" array supplies the children. The chosen pair lives in groupPosition and
 * childPosition. parseBefore seeds it from the "originalValue" extra, child clicks toggle it, and
 * the adapter reads it to draw the check mark. The action bar save button is enabled only while a
 * room is chosen; it builds the result string and finishes with result code 2.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class SiteSelectActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,View.OnClickListener{

	
	private ExpandableListView activity_site_select_elv;
	private CourseCategoryAdapter adapter;
	/**
	 * Each holds the holder of the row most recently bound; updateImgVisibility works on
	 * groupViewHolder, so it is only meaningful right after getGroupView has bound it.
	 */
	private ViewHolder groupViewHolder, childViewHolder;
	
	/**
	 * Every adapter method indexes into this response, so the adapter is attached to the list only
	 * after resp has been set.
	 */
	private ApiResponse resp;
	/**
	 * Both are -1 when no room is chosen; otherwise they index resp's entities and that entity's
	 * rooms array.
	 */
	private int groupPosition = -1, childPosition = -1;
	
	Intent intent;
	
	/**
	 * On a message it attaches the adapter and reapplies the preselection from the intent, the
	 * same steps as a successful network response.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			activity_site_select_elv.setAdapter(adapter);
			
			try {
				parseBefore();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		};
	};
	
	/**
	 * The response is handled on the UI thread because it touches views. A null response shows the
	 * network toast and leaves the list without an adapter. A non-null one is cached in
	 * VHApplication.siteResp, so later openings skip the request.
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		
		@Override
		public void onResponse(final ApiResponse resp) {
			runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if (resp != null) {
						SiteSelectActivity.this.resp = resp;
						activity_site_select_elv.setAdapter(adapter);
						
						try {
							parseBefore();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						VHApplication.siteResp = resp;
					} else {
						Toast.makeText(SiteSelectActivity.this, R.string.please_check_net_status, Toast.LENGTH_SHORT).show();
						
					}
				}
				
			});
		}
		
	};

	
	/**
	 * initView must run before initDate, because initDate and the network callback both use the
	 * list view and the adapter it creates.
	 */
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_site_select);
		initView();
		
		try {
			initDate();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whenever the screen becomes visible with a room already chosen, the save button is shown
	 * enabled in the checked colour.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		if(groupPosition>=0){
			updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, true);
		}
	}

	private void initView() {
		// The save button is a shared ActionBar view, so this activity makes it visible and
		// becomes its click listener.
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setOnClickListener(this);
		
		activity_site_select_elv = (ExpandableListView) findViewById(R.id.activity_site_select_elv);
		adapter = new CourseCategoryAdapter();
		activity_site_select_elv.setOnGroupExpandListener(this);
		activity_site_select_elv.setOnChildClickListener(this);
		activity_site_select_elv.setOnGroupClickListener(this);
	
	}

	
	/**
	 * Requests the classrooms collection only when nothing is cached; otherwise it reuses the
	 * cached response at once and applies the preselection synchronously.
	 */
	private void initDate() throws JSONException{
		
		if(VHApplication.siteResp == null){
			
			RequestServersUtil.requestServers(this, "GET", null, null, requestedListener, "norvevia", "VANGHECLASS","classrooms");
		
		}else{
			resp = VHApplication.siteResp;
			activity_site_select_elv.setAdapter(adapter);
			parseBefore();
			
		}
	}
	
	/**
	 * Splits originalValue at its first hyphen only, so hyphens later in the value stay in the
	 * second part. For "Hall A-Street 5R3", com[0] is "Hall A" and com[1] is "Street 5R3". The
	 * site must match com[0] exactly, while a room matches if its name occurs anywhere in com[1];
	 * here a room named "R3" matches.
	 */
	private void parseBefore() throws JSONException {
		String result = getIntent().getStringExtra("originalValue");
		if(result!=null){
			String[] com = result.split("-", 2);
			
			// Sites are scanned from last to first, so when names repeat, the matching site with
			// the highest index wins. Rooms are scanned in array order, and the first room whose
			// name is contained in com[1] is taken.
			for (int i = resp.getEntityCount()-1; i >= 0; i--) {
				Entity entity = resp.getEntities().get(i);
				
				Map<String, JsonNode> properties = entity.getProperties();
				JsonNode name = properties.get("name");
				if(name.textValue().equals(com[0])){
					JsonNode roomJsonNode = properties.get("rooms");
					// The Jackson node is turned into an org.json array by way of its JSON text.
					JSONArray array = new JSONArray(roomJsonNode.toString());
					
					if(array!=null){
						for (int j = 0; j < array.length(); j++) {
							if(com[1].contains(array.getJSONObject(j).getString("room"))){
								// A site is picked only with one of its rooms.
								groupPosition = i;
								childPosition = j;
								// Expands the site without animation and scrolls to it;
								// notifyDataSetChanged redraws the rows so the chosen room shows
								// its check mark.
								if (groupPosition >= 0) {
									activity_site_select_elv.expandGroup(groupPosition, false);
									activity_site_select_elv.setSelection(groupPosition);
									
									adapter.notifyDataSetChanged();
								}
								return;
							}else{
								continue;
							}
						}
					}
					
					
				}else{
					continue;
				}
			}
		}
	}

	@Override
	public void onBack() {
		finish();
	}

	/**
	 * Groups are site entities and children are entries of their "rooms" arrays; every call reads
	 * straight from resp, with no copy kept.
	 */
	class CourseCategoryAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Entity entity = resp.getEntities().get(groupPosition);
			return entity.getProperties().get("rooms").get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View mview = convertView;
			if (mview == null) {
	
				childViewHolder = new ViewHolder();
				mview = View.inflate(SiteSelectActivity.this, R.layout.activity_site_select_item_child, null);
				
				
				childViewHolder.activity_site_select_item_tv1 = (TextView) mview.findViewById(R.id.activity_site_select_item_child_tv1);
				childViewHolder.activity_site_select_item_tv2 = (TextView) mview.findViewById(R.id.activity_site_select_item_child_tv2);
				childViewHolder.activity_site_select_item_iv = (ImageView) mview.findViewById(R.id.activity_site_select_item_child_iv);
				
				mview.setTag(childViewHolder);
			} else {
				childViewHolder = (ViewHolder) mview.getTag();
			}
	
			Entity entity = resp.getEntities().get(groupPosition);
			Map<String, JsonNode> properties = entity.getProperties();
			JsonNode jsonNode = properties.get("rooms").get(childPosition);
			
			childViewHolder.activity_site_select_item_tv1.setText(jsonNode.get("room").textValue());
			// Each hyphen in start_date and end_date becomes a dot and the two are joined by one
			// hyphen, so "A-B-C" and "D-E-F" display as "A.B.C-D.E.F".
			childViewHolder.activity_site_select_item_tv2.setText(jsonNode.get("start_date").textValue().replace("-", ".") + "-" + jsonNode.get("end_date").textValue().replace("-", "."));
			
			// The qualified fields are the activity's selection; the bare names are this row's
			// indexes, which shadow them.
			if (SiteSelectActivity.this.groupPosition == groupPosition && SiteSelectActivity.this.childPosition == childPosition) {
				childViewHolder.activity_site_select_item_iv.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.activity_site_select_item_iv.setVisibility(View.INVISIBLE);
			}
			
			
			return mview;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Entity entity = resp.getEntities().get(groupPosition);
			return entity.getProperties().get("rooms").size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return resp.getEntities().get(groupPosition).getProperties();
			
			
			
		}

		@Override
		public int getGroupCount() {
			return resp.getEntities().size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View mview = convertView;
			if (mview == null) {
	
				groupViewHolder = new ViewHolder();
				mview = View.inflate(SiteSelectActivity.this, R.layout.activity_site_select_item, null);	
				
				groupViewHolder.activity_site_select_item_tv1 = (TextView) mview.findViewById(R.id.activity_site_select_item_tv1);
				groupViewHolder.activity_site_select_item_tv2 = (TextView) mview.findViewById(R.id.activity_site_select_item_tv2);
				groupViewHolder.activity_site_select_item_iv = (ImageView) mview.findViewById(R.id.activity_site_select_item_iv);
				groupViewHolder.activity_site_select_item_iv_below = (ImageView) mview.findViewById(R.id.activity_site_select_item_iv_below);
				
				mview.setTag(groupViewHolder);
			} else {
				groupViewHolder = (ViewHolder) mview.getTag();
			}
	
			Entity entity = resp.getEntities().get(groupPosition);
			Map<String, JsonNode> properties = entity.getProperties();
			groupViewHolder.activity_site_select_item_tv1.setText(properties.get("name").textValue());
			groupViewHolder.activity_site_select_item_tv2.setText(properties.get("address").textValue());
			
			// A collapsed group shows the first icon and an expanded group shows the "below" icon.
			if (isExpanded) {
				updateImgVisibility(View.INVISIBLE, View.VISIBLE);
			} else {
				updateImgVisibility(View.VISIBLE, View.INVISIBLE);
			}
			
			return mview;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	
	}
	
	/**
	 * Sets the visibility of the first and "below" icons of the group row bound last.
	 */
	private void updateImgVisibility(int isVisiable1, int isVisiable2) {
		groupViewHolder.activity_site_select_item_iv.setVisibility(isVisiable1);
		groupViewHolder.activity_site_select_item_iv_below.setVisibility(isVisiable2);
	}
	
	/**
	 * Index of the last expanded group, -1 before any; it keeps at most one group open.
	 */
	int before = -1;
	
	/**
	 * Collapses the previously expanded group when a different one opens, then records the new
	 * one.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if(before>=0 && before!=groupPosition){
			activity_site_select_elv.collapseGroup(before);
		}
		
		before = groupPosition;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Toggles the selection on the visibility of the clicked row's check mark. A new choice
	 * replaces any earlier one, and the notifyDataSetChanged call hides the old row's mark on
	 * redraw. The save button is enabled or disabled to match, but only when its state actually
	 * changes.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ViewHolder holderClick = (ViewHolder) v.getTag();
		if (!holderClick.activity_site_select_item_iv.isShown()) {
			holderClick.activity_site_select_item_iv.setVisibility(View.VISIBLE);
			updatePosition(groupPosition, childPosition);
			
			if(!ActionBar.action_bar_definition_title_save.isEnabled()){
				updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, true);
			}
		} else {
			holderClick.activity_site_select_item_iv.setVisibility(View.INVISIBLE);
			updatePosition(-1, -1);
			
			if(ActionBar.action_bar_definition_title_save.isEnabled()){
				updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.tv_save, false);
			}
		}
	
	
		
		adapter.notifyDataSetChanged();
		return false;
	}

	/**
	 * Returning true consumes the click, so the list's own toggle does not run; expansion is done
	 * here without animation, and the list then scrolls to the group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		}else{
			parent.expandGroup(groupPosition, false);
			
			parent.setSelection(groupPosition);
		}

		return true;
	}

	/**
	 * Only the save button is registered with this listener. The result is name + "-" + address +
	 * room, with no separator before the room. Name "Hall A", address "Street 5" and room "R3"
	 * give "Hall A-Street 5R3", the form parseBefore reads back.
	 */
	@Override
	public void onClick(View arg0) {
		
		if(groupPosition>=0){
			
			if(intent == null){
				intent = new Intent();
			}
			
			Entity entity = resp.getEntities().get(groupPosition);
			Map<String, JsonNode> properties = entity.getProperties();
			
			JsonNode jsonNode = properties.get("rooms").get(childPosition);
			
			intent.putExtra("result", new StringBuilder().append(properties.get("name").textValue()).append("-").append(properties.get("address").textValue()).append(jsonNode.get("room").textValue()).toString());
			setResult(2, intent);
			finish();
			
		}
		
	}
	
	/**
	 * Shared by the click handler to set or clear the chosen pair together.
	 */
	private void updatePosition(int groupPosition, int childPosition){
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	
	
	/**
	 * Serves both row types; the "below" icon is only filled in for group rows.
	 */
	class ViewHolder{
		TextView activity_site_select_item_tv1,activity_site_select_item_tv2;
		ImageView activity_site_select_item_iv,activity_site_select_item_iv_below;
	}
	
}

/*
 * Shows a multi-day weather forecast as list rows, with a panel of index entries shown only on the
 * first row. The constructor takes the "index" and "weather_data" arrays from the first element of
 * "results". getView binds one weather_data entry per row and reuses row views through a
 * ViewHolder stored as the view tag. The first row also keeps a ViewHolderExponent, tagged on its
 * include view, and registers the adapter as click listener for its six tabs. onClick then reads
 * the shared holderExponent field, fills the description from the matching index entry and
 * highlights the chosen tab, so it only acts after getView has bound position 0.
 */
package com.norvevia.vui.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.activity.MainActivity;
import com.norvevia.vui.teacher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatelyWeatherAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Entries read by onClick, one per tab: entry 0 for tv1 through entry 5 for tv6. Stays null if
     * parsing fails before it is assigned.
     */
    private JSONArray index;
    /**
     * One entry per list row, read by getCount and getView; null after a parse failure, which
     * getCount turns into an empty list.
     */
    private JSONArray weather_data;
    private Context context;
    /**
     * Panel holder of the first row, written by getView and read by onClick, so clicks act on the
     * panel bound most recently at position 0.
     */
    ViewHolderExponent holderExponent ;
    /**
     * Scratch holder for the row being bound in the current getView call; its value carries no
     * meaning between calls.
     */
    ViewHolder holder;
    

    public LatelyWeatherAdapter(Context context, JSONObject weatherOJ) {
    	this.context = context;
    	// Cleared each time an adapter is built, before parsing, so it is reset even when the JSON
    	// turns out to be malformed.
    	VHApplication.flag_weather_icon_update = false;
    	try {
    		// Only the first element of results is used; any further elements are ignored.
    		JSONObject 	result = weatherOJ.getJSONArray("results").getJSONObject(0);
    		index = result.getJSONArray("index");
			weather_data = result.getJSONArray("weather_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	@Override
    public int getCount() {
        return weather_data == null ? 0 : weather_data.length();
    }

    /**
     * Rows are not offered as items: every position returns null and id 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A recycled view whose holder has no include reference was first built for another
    	// position and lacks the panel holder, so at position 0 it is dropped and a fresh view
    	// with the panel is inflated. The cast relies on every row carrying a ViewHolder tag,
    	// which the creation branch sets.
    	if (position == 0 && convertView != null && ((ViewHolder) convertView.getTag()).activity_lately_weather_item_include == null)
    		convertView = null;
    	if (convertView == null) {
    		// Every row inflates the same layout, which contains the panel; only the holder built
    		// for it differs by position.
    		convertView = View.inflate(context, R.layout.activity_lately_weather_item, null);
			holder = new ViewHolder();
			holder.activity_lately_weather_item_iv01 = (ImageView) convertView.findViewById(R.id.activity_lately_weather_item_iv01);
			holder.activity_lately_weather_item_iv02 = (ImageView) convertView.findViewById(R.id.activity_lately_weather_item_iv02);
			holder.activity_lately_weather_item_tv00 = (TextView) convertView.findViewById(R.id.activity_lately_weather_item_tv00);
			holder.activity_lately_weather_item_tv01 = (TextView) convertView.findViewById(R.id.activity_lately_weather_item_tv01);
			holder.activity_lately_weather_item_tv02 = (TextView) convertView.findViewById(R.id.activity_lately_weather_item_tv02);
			holder.activity_lately_weather_item_tv03 = (TextView) convertView.findViewById(R.id.activity_lately_weather_item_tv03);
			
			// The panel holder is built only when a view is created for position 0; views first
			// created for other positions leave include null.
			if (position == 0) {
				holder.activity_lately_weather_item_include = convertView.findViewById(R.id.activity_lately_weather_item_include);
				//指数部分控件
				holderExponent = new ViewHolderExponent();
				holderExponent.activity_lately_weather_item_exponent_tv = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv);
				holderExponent.activity_lately_weather_item_exponent_ll1 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll1);
				holderExponent.activity_lately_weather_item_exponent_ll2 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll2);
				holderExponent.activity_lately_weather_item_exponent_ll3 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll3);
				holderExponent.activity_lately_weather_item_exponent_ll4 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll4);
				holderExponent.activity_lately_weather_item_exponent_ll5 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll5);
				holderExponent.activity_lately_weather_item_exponent_ll6 = (LinearLayout) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_ll6);
				holderExponent.activity_lately_weather_item_exponent_tv1 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv1);
				holderExponent.activity_lately_weather_item_exponent_tv2 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv2);
				holderExponent.activity_lately_weather_item_exponent_tv3 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv3);
				holderExponent.activity_lately_weather_item_exponent_tv4 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv4);
				holderExponent.activity_lately_weather_item_exponent_tv5 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv5);
				holderExponent.activity_lately_weather_item_exponent_tv6 = (TextView) holder.activity_lately_weather_item_include.findViewById(R.id.activity_lately_weather_item_exponent_tv6);
				// Stored under a key on the include view because the row's plain tag already holds
				// the ViewHolder; the bind step below reads it back with the same key.
				holder.activity_lately_weather_item_include.setTag(R.id.activity_lately_weather_item_include, holderExponent);
			}
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	
    	try {
    		// A missing key stops binding at that point: fields set earlier keep their new values
    		// and the rest keep what the recycled row last showed.
    		JSONObject temp  = weather_data.getJSONObject(position);
    		String weather = temp.getString("weather");
    		// The first two entries of the returned array are used as image resources for the two
    		// icons.
    		int[] imgResult = MainActivity.judgeWeather(weather);
    		
    		holder.activity_lately_weather_item_iv01.setImageResource(imgResult[0]);
    		holder.activity_lately_weather_item_iv02.setImageResource(imgResult[1]);

    		String date = temp.getString("date");
    		holder.activity_lately_weather_item_tv00.setText(date);
    		
    		String temperature = temp.getString("temperature");
    		// Swaps the two ends of a range and puts the unit last. For "25~18℃": indexOf("~") is
    		// 2, the text after "~" without its last char is "18", and the result is "18~25℃".
    		// Strings of three chars or fewer, or without "~", get the "实时: " prefix instead.
    		temperature = temperature.length() > 3 && temperature.contains("~") ? temperature.substring(temperature.indexOf("~")+1, temperature.length()-1)+"~"+temperature.substring(0, temperature.indexOf("~"))+"℃"  : "实时: "+temperature;
    		holder.activity_lately_weather_item_tv01.setText(temperature);
    		
    		holder.activity_lately_weather_item_tv02.setText(weather);
    		holder.activity_lately_weather_item_tv03.setText(temp.getString("wind"));
    		 
    		// A view first built at position 0 can be recycled for another row, so its panel is
    		// hidden on every bind and shown again only for position 0.
    		if(holder.activity_lately_weather_item_include != null)
    			holder.activity_lately_weather_item_include.setVisibility(View.GONE);
    		if (position == 0) {
    			// include is non-null here because the check at the top ensures position 0 always
    			// gets a holder that was built at position 0.
    			holder.activity_lately_weather_item_include.setVisibility(View.VISIBLE);
    			// Refreshes the shared field from the tag so onClick targets the panel of the view
    			// now shown at position 0.
    			holderExponent = (ViewHolderExponent) holder.activity_lately_weather_item_include.getTag(R.id.activity_lately_weather_item_include);
    			// Listeners are set again on every bind of position 0; registering the same
    			// adapter replaces the previous listener with itself.
    			holderExponent.activity_lately_weather_item_exponent_tv1.setOnClickListener(this);
    			holderExponent.activity_lately_weather_item_exponent_tv2.setOnClickListener(this);
    			holderExponent.activity_lately_weather_item_exponent_tv3.setOnClickListener(this);
    			holderExponent.activity_lately_weather_item_exponent_tv4.setOnClickListener(this);
    			holderExponent.activity_lately_weather_item_exponent_tv5.setOnClickListener(this);
    			holderExponent.activity_lately_weather_item_exponent_tv6.setOnClickListener(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
    }
    
    /**
     * Views of the first row's panel: tv shows the selected description, ll1 to ll6 carry the tab
     * backgrounds and tv1 to tv6 are the tabs that receive clicks.
     */
    class ViewHolderExponent{
    	TextView activity_lately_weather_item_exponent_tv;
    	LinearLayout activity_lately_weather_item_exponent_ll1;
    	LinearLayout activity_lately_weather_item_exponent_ll2;
    	LinearLayout activity_lately_weather_item_exponent_ll3;
    	LinearLayout activity_lately_weather_item_exponent_ll4;
    	LinearLayout activity_lately_weather_item_exponent_ll5;
    	LinearLayout activity_lately_weather_item_exponent_ll6;
    	TextView activity_lately_weather_item_exponent_tv1;
    	TextView activity_lately_weather_item_exponent_tv2;
    	TextView activity_lately_weather_item_exponent_tv3;
    	TextView activity_lately_weather_item_exponent_tv4;
    	TextView activity_lately_weather_item_exponent_tv5;
    	TextView activity_lately_weather_item_exponent_tv6;

    }
     /**
      * Views of one row; include is filled only for rows created at position 0 and serves as the
      * marker checked at the top of getView.
      */
     class ViewHolder{
    	 ImageView activity_lately_weather_item_iv01;
 		ImageView activity_lately_weather_item_iv02;
 		TextView activity_lately_weather_item_tv00;
 		TextView activity_lately_weather_item_tv01;
 		TextView activity_lately_weather_item_tv02;
 		TextView activity_lately_weather_item_tv03;
 		View activity_lately_weather_item_include;
     }

	/**
	 * The listeners are registered only in getView at position 0, so holderExponent is already set
	 * by the time any click arrives.
	 */
	@Override
	public void onClick(View v) {
		// Made visible on every click, before the tapped tab is handled.
		holderExponent.activity_lately_weather_item_exponent_tv.setVisibility(View.VISIBLE);
		// Tab n maps to index entry n-1; the text is two tabs, the entry's zs, a full-width colon,
		// then a line break, six tabs and its des.
		switch(v.getId()){
			case R.id.activity_lately_weather_item_exponent_tv1:
		// If index has no entry at this position, the JSONException is logged and the old text
		// stays, but the backgrounds below are still switched.
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(0).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(0).getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
				// The tapped tab's layout gets the light background and the other five the dark
				// one, so exactly one tab appears selected; each case follows the same pattern.
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				break;
			// Second tab: entry 1 of index, with ll2 highlighted.
			case R.id.activity_lately_weather_item_exponent_tv2:
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(1).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(1).getString("des"));
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				break;
			// Third tab: entry 2 of index, with ll3 highlighted.
			case R.id.activity_lately_weather_item_exponent_tv3:
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(2).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(2).getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				break;
			// Fourth tab: entry 3 of index, with ll4 highlighted.
			case R.id.activity_lately_weather_item_exponent_tv4:
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(3).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(3).getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				break;
			// Fifth tab: entry 4 of index, with ll5 highlighted.
			case R.id.activity_lately_weather_item_exponent_tv5:
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(4).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(4).getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				break;
			// Last tab reads entry 5, so index needs at least six entries for every tab to show
			// text.
			case R.id.activity_lately_weather_item_exponent_tv6:
		try {
			holderExponent.activity_lately_weather_item_exponent_tv.setText("\t\t"+index.getJSONObject(5).getString("zs")+"：\n\t\t\t\t\t\t"+index.getJSONObject(5).getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
				holderExponent.activity_lately_weather_item_exponent_ll2.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll1.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll3.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll4.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll5.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_dark);
				holderExponent.activity_lately_weather_item_exponent_ll6.setBackgroundResource(R.drawable.abs__spinner_ab_default_holo_light);
				break;
		}
		// Asks the list to rebind its rows; getView does not touch the description text or tab
		// backgrounds, so a rebind of the same position 0 view keeps the choice made here.
		notifyDataSetChanged();
		
	}
   
}

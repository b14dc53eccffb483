/*
 * Backs a region picker whose groups are the province names and whose children are the city
 * entries for each province, both loaded through CitySelectUtil when the adapter is built. The
 * city list is indexed in parallel with the provinces array: citys.get(i) holds the entries shown
 * under provinces[i]. Group and child rows inflate the same city_select_item layout, and child
 * rows are restyled after binding. Only the part of a city entry before its first colon is
 * displayed.
 */
package com.norvevia.vui.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvevia.vui.launcher.util.CitySelectUtil;
import com.norvevia.vui.teacher.R;

import java.util.List;

/**
 * 类描述：地区选择可扩展的listview的适配器
 */
public class CitySelectAdapter extends BaseExpandableListAdapter
{
	/**
	 * vh is reused by both getGroupView and getChildView and only refers to the holder of the row
	 * currently being bound.
	 */
	ViewHolder vh ;
	private Context context;
	private String provinces[];
	private List<String[]> citys;
	
	
	public CitySelectAdapter(Context con) 
	{
		this.context=con;
		if (provinces==null) 
		{
			provinces=CitySelectUtil.initProvinces(context);
		}
		if (citys==null) 
		{
			citys=CitySelectUtil.initCitys(context);
		}
	}

	public int getGroupCount()
	{
		return provinces.length;
	}

	/**
	 * The length of the array at the same index as the province; if there are fewer arrays than
	 * provinces, this throws IndexOutOfBoundsException.
	 */
	public int getChildrenCount(int groupPosition)
	{
		return citys.get(groupPosition).length;
	}

	public Object getGroup(int groupPosition)
	{
		return provinces[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns the full stored entry, colon part included, not the shortened text shown on
		// screen.
		return citys.get(groupPosition)[childPosition];
	}

	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		if (convertView==null) 
		{
			convertView=View.inflate(context, R.layout.city_select_item, null);
			vh=new ViewHolder();
			vh.location_selecte_tv=(TextView) convertView.findViewById(R.id.location_selecte_tv);
			convertView.setTag(vh);
		}else
		{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.location_selecte_tv.setText(provinces[groupPosition]);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView==null) 
		{
			convertView=View.inflate(context, R.layout.city_select_item, null);
			vh=new ViewHolder();
			vh.location_selecte_tv=(TextView) convertView.findViewById(R.id.location_selecte_tv);
			convertView.setTag(vh);
		}else
		{
			vh=(ViewHolder) convertView.getTag();
		}
		// Shows the text before the first colon, e.g. an entry "abc:xyz" displays "abc"; an entry
		// with no colon makes indexOf return -1 and substring throws
		// StringIndexOutOfBoundsException.
		vh.location_selecte_tv.setText(citys.get(groupPosition)[childPosition].substring(0,citys.get(groupPosition)[childPosition].indexOf(":")));
		// Child rows get size 30 and a 150-pixel left padding to set them apart from province
		// rows; getGroupView never sets size or padding and leaves whatever the view already has.
		vh.location_selecte_tv.setTextSize(30);
		vh.location_selecte_tv.setPadding(150, 3, 0, 3);
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	class ViewHolder
	{
		TextView location_selecte_tv;
	}
}

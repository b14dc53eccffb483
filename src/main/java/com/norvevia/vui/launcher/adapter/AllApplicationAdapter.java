/*
 * Backs an expandable list with one group per entry of the application_group string-array resource
 * and, under each group, the apps in the matching inner list of VHApplication.groups_childs. Group
 * count comes from the string array, but children are looked up in groups_childs by the same
 * index, so that list must have at least as many inner lists as there are group names. Row views
 * are recycled: each new view gets a holder stored with setTag, and later binds reuse it through
 * getTag.
 */
package com.norvevia.vui.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.AppInfo;
import com.norvevia.vui.teacher.R;

import java.util.List;

/**
 * 类描述：在所有程序面板的可扩展的listview的适配器
 */
public class AllApplicationAdapter extends BaseExpandableListAdapter
{
	/**
	 * groupHolder and childHolder are shared fields overwritten on every bind, so they only ever
	 * refer to the holder of the row being bound at that moment.
	 */
	GroupHolder groupHolder;
	ChildHolder childHolder;
	private String[] groups;
	/**
	 * Static, so every adapter instance shares it, and each construction points it again at
	 * VHApplication's list; getChildrenCount, getChild and getChildView all index it as
	 * [group][child].
	 */
	public static List<List<AppInfo>> groups_childs;
	private Context context;

	public AllApplicationAdapter(Context con)
	{
		this.context = con;
		//获取所有程序分类的资源文件，并赋给groups数组
		groups = context.getResources().getStringArray(R.array.application_group);
		//获取所有程序分类中的程序应用，并赋给groups_childs集合
		groups_childs = VHApplication.groups_childs;
	}

	/**
	 * Uses the resource array, not groups_childs, so a group name without a matching inner list
	 * makes getChildrenCount throw IndexOutOfBoundsException.
	 */
	public int getGroupCount()
	{
		return groups.length;
	}

	public int getChildrenCount(int groupPosition)
	{
		return groups_childs.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition)
	{
		return groups[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return groups_childs.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition)
	{
		// Every group and child reports id 0; this goes with hasStableIds returning false, so ids
		// are not used to track rows.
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

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// findViewById runs only when a view is first inflated; a recycled convertView already
		// carries its holder in the tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.activity_all_application_group_item, null);
			groupHolder = new GroupHolder();
			groupHolder.activity_all_application_group_item_tv = (TextView) convertView.findViewById(R.id.activity_all_application_group_item_tv);
			convertView.setTag(groupHolder);
		}
		else
		{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The title is set on every call because a recycled view may still show another group's
		// name.
		groupHolder.activity_all_application_group_item_tv.setText(groups[groupPosition]);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.activity_all_application_child_item, null);
			childHolder = new ChildHolder();
			childHolder.activity_all_application_child_item_iv = (ImageView) convertView.findViewById(R.id.activity_all_application_child_item_iv);
			childHolder.activity_all_application_child_item_tv = (TextView) convertView.findViewById(R.id.activity_all_application_child_item_tv);
			convertView.setTag(childHolder);
		}
		else
		{
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Both icon and name are re-read from the AppInfo at [groupPosition][childPosition] on
		// each bind, replacing whatever the recycled row showed.
		childHolder.activity_all_application_child_item_iv.setImageDrawable(groups_childs.get(groupPosition).get(childPosition).getAppIcon());
		childHolder.activity_all_application_child_item_tv.setText(groups_childs.get(groupPosition).get(childPosition).getAppName());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Returning true lets child clicks reach the list's child-click listener.
		return true;
	}

	class GroupHolder
	{
		TextView activity_all_application_group_item_tv;
	}

	class ChildHolder
	{
		ImageView activity_all_application_child_item_iv;
		TextView activity_all_application_child_item_tv;
	}
}

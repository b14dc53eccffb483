/*
 * Feeds a sidebar list of contact statuses from the static contacts list, one row per entry,
 * showing a name, a content line and a count-time text next to a placeholder image. Because
 * contacts is static and created once, every instance of the adapter reads the same list, and
 * getCount reflects its size at the moment the list asks. Rows are recycled through a holder
 * stored in each view's tag.
 */
package com.norvevia.vui.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.launcher.entity.ContactStatus;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;

/**
 * 类描述：接受消息侧边栏适配器
 */
public class ContactStatusAdapter extends BaseAdapter
{
	private Context context;
	ViewHolder holder;
    /**
     * Rows follow changes to this list only when the list view asks the adapter again, for example
     * after notifyDataSetChanged.
     */
    public static ArrayList<ContactStatus> contacts = new ArrayList<ContactStatus>(); 

	public ContactStatusAdapter(Context con)
	{
		this.context = con;
	}

	public int getCount()
	{
		return contacts.size();
	}

	public Object getItem(int position)
	{
		// Always null whatever the position, so callers must read contacts.get(position) instead
		// of asking the list for the item.
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflation and the four findViewById lookups happen once per new row; recycled rows
			// skip straight to binding.
			convertView = View.inflate(context, R.layout.activity_main_item_contact_status, null);
			holder = new ViewHolder();
			holder.activity_main_item_contact_status_iv = (ImageView) convertView.findViewById(R.id.activity_main_item_contact_status_iv);// 头像
			holder.activity_main_item_contact_status_tv_name = (TextView) convertView.findViewById(R.id.activity_main_item_contact_status_tv_name);// 名字
			holder.activity_main_item_contact_status_tv_content = (TextView) convertView.findViewById(R.id.activity_main_item_contact_status_tv_content);// 来自

			holder.activity_main_item_contact_status_tv_count_time = (TextView) convertView.findViewById(R.id.activity_main_item_contact_status_tv_count_time);//计时器
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row gets the same drawable resource; the avatar does not depend on the contact.
		holder.activity_main_item_contact_status_iv.setImageResource(R.drawable.noimage3);
		holder.activity_main_item_contact_status_tv_name.setText(contacts.get(position).getName());
		holder.activity_main_item_contact_status_tv_content.setText(contacts.get(position).getContent());

		// The count-time text is set only when the row is bound, so it changes on screen only when
		// the row is bound again.
		holder.activity_main_item_contact_status_tv_count_time.setText(contacts.get(position).getCountTime());
		return convertView;
	}

	class ViewHolder
	{
		ImageView activity_main_item_contact_status_iv;
		TextView activity_main_item_contact_status_tv_name, activity_main_item_contact_status_tv_content;
		TextView activity_main_item_contact_status_tv_count_time;
	}
}

/*
 * Adapts a list of ConversationBaseViewHolder to a ViewPager by handing each holder's ready-made
 * view to the pager as the page object itself. That is why isViewFromObject is an identity check
 * and destroyItem removes that same view.
 */
package com.norvevia.vui.teacher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvevia.vui.teacher.adapter.viewholder.ConversationBaseViewHolder;

import java.util.List;

/**
 * Pages the views of the chat input's holders, one page per holder.
 */
public class ConversationViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ConversationBaseViewHolder> holders;

	public ConversationViewPagerAdapter(Context context, List<ConversationBaseViewHolder> holders) {
		this.context = context;
		this.holders = holders;
	}

	@Override
	public int getCount() {
		return holders == null ? 0 : holders.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = holders.get(position).getView();
		// A view can have only one parent, so a page still attached from an earlier instantiation
		// is detached before it is added again.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

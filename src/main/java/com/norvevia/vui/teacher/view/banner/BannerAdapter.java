/*
 * Reduces the PagerAdapter page lifecycle to one abstract getView call. instantiateItem builds the
 * page through the subclass, adds it to the container and returns the view itself as the page key.
 * That is why isViewFromObject compares by identity and destroyItem casts the key back to a View
 * to remove it.
 */
package com.norvevia.vui.teacher.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a {@link SliderBanner}. A subclass builds each page's view and maps a page position to
 * the dot that stands for it.
 */
public abstract class BannerAdapter extends PagerAdapter {

	/** The dot index for a page position. */
	public abstract int getPositionForIndicator(int position);

	public abstract View getView(LayoutInflater inflater, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

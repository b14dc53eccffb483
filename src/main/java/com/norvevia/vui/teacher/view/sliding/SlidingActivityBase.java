package com.norvevia.vui.teacher.view.sliding;

import android.view.View;
import android.view.ViewGroup;

/**
 * This interface allows abstraction of a SlidingActivityBase
 *
 */
public interface SlidingActivityBase {

	/** Set the behind content view to an explicit view.
	 * @param view The desired content to display.
	 * @param layoutParams Layout parameters for the view. */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/** Set the behind content view to an explicit view.
	 * @param view The desired content to display. */
	public void setBehindContentView(View view);

	/**Set the behind content view from a layout resource.
	 * @param layoutResID Resource ID to be inflated. */
	public void setBehindContentView(int layoutResID);

	/** @return The SlidingMenu associated with this Activity. */
	public SlidingMenu getSlidingMenu();

	/** A shortcut for SlidingMenu.toggle(). */
	public void toggle();
	
	/** A shortcut for SlidingMenu.showContent(). */
	public void showContent();
	
	/** A shortcut for SlidingMenu.showMenu(). */
	public void showMenu();

	/** A shortcut for SlidingMenu.showSecondaryMenu(). */
	public void showSecondaryMenu();

	/** This provides the "slide the ActionBar content along with the menu" behavior.
	 *
	 *  @param slidingActionBarEnabled true if you want the ActionBar to be part of the sliding contents,
	 *  false if you want it static as the menu slides over. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}

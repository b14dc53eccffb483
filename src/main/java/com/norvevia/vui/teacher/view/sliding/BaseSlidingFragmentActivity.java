/*
 * Records the content view and the menu view given during onCreate. In onPostCreate it lifts the
 * content, or the decor view's first child when the sliding action bar is on, out of its parent,
 * wraps it in the SlidingMenu and adds the menu in its place. The remaining SlidingActivityBase
 * methods forward to the SlidingMenu created in onCreate.
 */
package com.norvevia.vui.teacher.view.sliding;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * A FragmentActivity with a sliding menu behind its content. setContentView sets the content as
 * usual and setBehindContentView the menu; after onCreate the content (or, with the sliding action
 * bar enabled, the whole window decor) is moved into the {@link SlidingMenu}. findViewById also
 * finds the menu's views.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;
	private View viewAbove;
	private View viewBehind;
	private boolean slidingActionBarEnabled;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setBehindContentView and the forwarding methods use this field, so they work only after
		// super.onCreate in a subclass has run.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The move runs once, and only if setContentView was called; without content the window is
		// left unchanged.
		if (attached || viewAbove == null) {
			return;
		}
		attached = true;
		// With the sliding action bar, the decor view's first child is moved instead of viewAbove,
		// so everything it contains slides as one.
		View moved = slidingActionBarEnabled ? ((ViewGroup) getWindow().getDecorView()).getChildAt(0) : viewAbove;
		ViewGroup parent = (ViewGroup) moved.getParent();
		parent.removeView(moved);
		slidingMenu.setContent(moved);
		// The menu takes the moved view's place in the same parent and fills it.
		parent.addView(slidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent and passed to the View overload, so it is recorded as
		// viewAbove.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		viewAbove = view;
	}

	@Override
	public void setBehindContentView(View view, LayoutParams layoutParams) {
		viewBehind = view;
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		// The menu view is searched only when the window has no match, so an id present in both
		// resolves to the window's view.
		if (view == null && viewBehind != null) {
			view = viewBehind.findViewById(id);
		}
		return view;
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/** Must be called before the end of onCreate; true slides the window's action bar too. */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		this.slidingActionBarEnabled = slidingActionBarEnabled;
	}
}

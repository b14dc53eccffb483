/*
 * Opens the app info screen, gathers every text in its view tree, checks that two expected phrases
 * appear, and confirms that the action bar's back button finishes the screen.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

	@Test
	public void showsWhatTheAppIsForAndBackCloses() {
		// as AboutActivity's "app info" opens it
		AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class,
				new Intent(VHApplication.getInstance(), AppInfoActivity.class)).setup().get();
		StringBuilder shown = new StringBuilder();
		texts(info.getWindow().getDecorView(), shown);
		// All the collected text is used as the failure message, so a failing run prints
		// everything the screen showed.
		assertTrue(shown.toString(), shown.indexOf("应用介绍") >= 0 && shown.indexOf("发布课程") >= 0);

		// The back button is looked up inside about_actionbar, so the click goes to the button in
		// that bar.
		info.findViewById(R.id.about_actionbar).findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(info.isFinishing());
	}

	/**
	 * A depth-first walk. A TextView's text is appended with a newline, and a ViewGroup's children
	 * are visited in index order; a view that is neither adds nothing.
	 */
	private static void texts(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}

/*
 * Opens the course-help screen with a plain intent, as the about screen does, and checks three
 * things. The web view must have loaded the help page bundled in the assets, with JavaScript on.
 * That page and the action bar title must both carry the same heading. The action bar's back
 * button must finish the screen.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class CourseHelpWebViewActivityTest {

	@Test
	public void showsTheBundledHelpPageAndBackCloses() throws Exception {
		// as AboutActivity's "course help" opens it
		CourseHelpWebViewActivity help = Robolectric.buildActivity(CourseHelpWebViewActivity.class,
				new Intent(VHApplication.getInstance(), CourseHelpWebViewActivity.class)).setup().get();

		WebView page = help.findViewById(R.id.survey_webview);
		assertEquals("file:///android_asset/coursehelp/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// The shadow web view only records the URL it was asked to load, so the asset is opened
		// directly to prove the page is really packaged and holds the heading.
		try (InputStream in = help.getAssets().open("coursehelp/index.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("课程帮助"));
		}
		// ActionBar exposes its views as static fields, so this reads the action bar set up most
		// recently, which here is the help screen's own.
		assertEquals("课程帮助", ActionBar.action_bar_definition_title_tv.getText().toString());

		ActionBar.action_bar_definition_back.performClick();
		assertTrue(help.isFinishing());
	}
}

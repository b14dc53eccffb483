/*
 * Holds no state and declares no methods; the constructor accepts a context and discards it.
 */
package com.norvevia.vui.teacher.interfaces;

import android.content.Context;

/**
 * The object a web page in the app sees as "Android" (WebView.addJavascriptInterface). The survey
 * page calls no method on it; SurveyWebViewActivity watches the page's URL instead.
 */
public class WebAppInterface {

	public WebAppInterface(Context context) {
	}
}

/*
 * Callback for a HomeworkUtil result and for adapter refreshes.
 */
package com.norvevia.vui.teacher.interfaces;

import com.norvevia.vui.teacher.util.HomeworkUtil;

public interface UIUpdateListener {
	void onDataUpdate(HomeworkUtil result);

	void onAdapterUpdate(boolean first);
}

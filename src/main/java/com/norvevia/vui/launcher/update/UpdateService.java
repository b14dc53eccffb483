/*
 * Declares one update check, taking only whether to show progress.
 */
package com.norvevia.vui.launcher.update;

public interface UpdateService {

	public void checkForUpdates(boolean showProgress);

}

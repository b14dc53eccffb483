/*
 * Declares parsing a version string and reporting the current version.
 */
package com.norvevia.vui.launcher.version;

public interface VersionService {
	public Version parseVersionString(String showVersion);

	/**
	 * 获取当前的版本号
	 */
	public Version getCurrentVersion();
}

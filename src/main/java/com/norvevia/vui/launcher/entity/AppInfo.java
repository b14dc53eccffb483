/*
 * Plain holder with unchecked getters and setters; each field is null until it is set, so readers
 * must allow for a missing icon, name or package.
 */
package com.norvevia.vui.launcher.entity;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be launched: its icon, label and package.
 */
public class AppInfo {
	private Drawable appIcon;
	private String appName;
	private String packageName;

	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

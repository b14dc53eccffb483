/*
 * Holds one photo path with plain accessors and a JSON toString.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * One photo of a course: the back-end path of the uploaded picture, such as "pictures/<uuid>".
 */
public class CoursePhotos implements Cloneable {
	private String photo_path;

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	@Override
	public Object clone() {
		// Object.clone copies the single field; the path is an immutable String, so the copy
		// shares nothing it could change.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}

/*
 * Holds a picture entity's name in a plain get/set field; toString renders the whole object as
 * JSON text through JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * A picture entity's fields, posted before the picture's bytes are uploaded to it.
 */
public class Pictures {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}

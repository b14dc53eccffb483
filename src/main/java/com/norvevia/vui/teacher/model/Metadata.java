/*
 * Gives the course metadata object a toString that renders it as JSON text through JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * A course model's metadata (the mt field). No code reads or writes its fields.
 */
public class Metadata {

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}

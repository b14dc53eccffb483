/*
 * Stands in for the Usergrid Android SDK's JsonUtils (not served by any registry): JSON helpers over
 * Jackson with only the members the project calls. ParserUtil extends it.
 */
package org.apache.usergrid.android.sdk.utils;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.Map;

public class JsonUtils {

	/** Unknown keys are skipped on reading and null values are left out on writing. */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	protected JsonUtils() {
	}

	/** The value as text, or null when the key is absent or holds JSON null. */
	public static String getStringProperty(Map<String, JsonNode> properties, String name) {
		JsonNode node = properties.get(name);
		if (node == null || node.isNull()) {
			return null;
		}
		return node.isValueNode() ? node.asText() : node.toString();
	}

	public static Long getLongProperty(Map<String, JsonNode> properties, String name) {
		JsonNode node = properties.get(name);
		return (node == null || node.isNull()) ? null : node.asLong();
	}

	public static Boolean getBooleanProperty(Map<String, JsonNode> properties, String name) {
		JsonNode node = properties.get(name);
		return (node == null || node.isNull()) ? null : node.asBoolean();
	}

	/** The object as JSON text, or null when it cannot be written. */
	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			Log.e("JsonUtils", "toJsonString: " + e);
			return null;
		}
	}

	/** The JSON text read into the given type, or null when the text is null or does not fit. */
	public static <T> T parse(String json, Class<T> c) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, c);
		} catch (Exception e) {
			Log.e("JsonUtils", "parse " + c.getSimpleName() + ": " + e);
			return null;
		}
	}
}

/*
 * Stands in for the Usergrid Android SDK's Entity (not served by any registry): one entity of the back
 * end, holding every top-level field of its JSON (uuid, type, name, created, modified, metadata and
 * the custom ones) in one mutable map.
 */
package org.apache.usergrid.android.sdk.entities;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.IntNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

@JsonAutoDetect(getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE,
		setterVisibility = Visibility.NONE, fieldVisibility = Visibility.NONE)
public class Entity {

	protected final Map<String, JsonNode> properties = new LinkedHashMap<String, JsonNode>();

	public UUID getUuid() {
		String uuid = getStringProperty("uuid");
		try {
			return uuid == null ? null : UUID.fromString(uuid);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@JsonAnyGetter
	public Map<String, JsonNode> getProperties() {
		return properties;
	}

	public Map<String, JsonNode> getAllProperties() {
		return properties;
	}

	@JsonAnySetter
	private void putProperty(String name, JsonNode value) {
		properties.put(name, value);
	}

	public String getStringProperty(String name) {
		return JsonUtils.getStringProperty(properties, name);
	}

	/** The value as a number, 0 when absent. */
	public long getLongProperty(String name) {
		Long value = JsonUtils.getLongProperty(properties, name);
		return value == null ? 0 : value;
	}

	public void setProperty(String name, int value) {
		properties.put(name, IntNode.valueOf(value));
	}

	/** A new entity of the given type holding a copy of the entity's fields; null for null. */
	public static <T extends Entity> T toType(Entity entity, Class<T> t) {
		if (entity == null) {
			return null;
		}
		try {
			T e = t.getDeclaredConstructor().newInstance();
			e.properties.putAll(entity.properties);
			return e;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(t.getName(), e);
		}
	}

	/** The entity's JSON. */
	@Override
	public String toString() {
		return JsonUtils.toJsonString(properties);
	}
}

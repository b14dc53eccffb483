/*
 * Stands in for the Usergrid Android SDK's User (not served by any registry): a user entity with the
 * accessors the project calls; getters read the entity's fields and setters write them.
 */
package org.apache.usergrid.android.sdk.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class User extends Entity {

	/**
	 * Points held on the device: read at first from the "point" field (a number, or the total in
	 * point.daycheckin = [date, total]); setPoint changes only this copy.
	 */
	private Integer point;

	public String getUsername() {
		return getStringProperty("username");
	}

	public String getName() {
		return getStringProperty("name");
	}

	public void setName(String name) {
		setText("name", name);
	}

	public String getEmail() {
		return getStringProperty("email");
	}

	public String getPicture() {
		return getStringProperty("picture");
	}

	public String getAge() {
		return getStringProperty("age");
	}

	public void setAge(String age) {
		setText("age", age);
	}

	public String getBirthday() {
		return getStringProperty("birthday");
	}

	public void setBirthday(String birthday) {
		setText("birthday", birthday);
	}

	public String getGender() {
		return getStringProperty("gender");
	}

	public void setGender(String gender) {
		setText("gender", gender);
	}

	public String getAddress() {
		return getStringProperty("address");
	}

	public void setAddress(String address) {
		setText("address", address);
	}

	public String getHobby() {
		return getStringProperty("hobby");
	}

	public void setHobby(String hobby) {
		setText("hobby", hobby);
	}

	public String getUgentcontact() {
		return getStringProperty("ugent_contact");
	}

	public void setUgentcontact(String ugentContact) {
		setText("ugent_contact", ugentContact);
	}

	public String getIdentityCard() {
		return getStringProperty("identity_card");
	}

	public void setIdentityCard(String identityCard) {
		setText("identity_card", identityCard);
	}

	public String getRealityname() {
		return getStringProperty("reality_name");
	}

	public void setRealityname(String realityName) {
		setText("reality_name", realityName);
	}

	/** The "created" time as text. */
	public String getCreated() {
		return getStringProperty("created");
	}

	public String[] getId_photos() {
		JsonNode node = properties.get("id_photos");
		if (node == null || !node.isArray()) {
			return null;
		}
		String[] photos = new String[node.size()];
		for (int i = 0; i < photos.length; i++) {
			photos[i] = node.get(i).isNull() ? null : node.get(i).asText();
		}
		return photos;
	}

	public void setId_photos(String[] idPhotos) {
		if (idPhotos == null) {
			properties.remove("id_photos");
			return;
		}
		ArrayNode array = JsonNodeFactory.instance.arrayNode();
		for (String photo : idPhotos) {
			array.add(photo);
		}
		properties.put("id_photos", array);
	}

	/** A copy of the is_autheds field, or null when absent. */
	public Map<String, Integer> getIs_autheds() {
		JsonNode node = properties.get("is_autheds");
		if (node == null || !node.isObject()) {
			return null;
		}
		Map<String, Integer> map = new HashMap<String, Integer>();
		Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			map.put(field.getKey(), field.getValue().asInt());
		}
		return map;
	}

	public void setIs_autheds(Map<String, Integer> isAutheds) {
		if (isAutheds == null) {
			properties.remove("is_autheds");
			return;
		}
		ObjectNode node = JsonNodeFactory.instance.objectNode();
		for (Map.Entry<String, Integer> e : isAutheds.entrySet()) {
			node.put(e.getKey(), e.getValue());
		}
		properties.put("is_autheds", node);
	}

	public void setIs_authed(int isAuthed) {
		properties.put("is_authed", IntNode.valueOf(isAuthed));
	}

	public int getPoint() {
		if (point == null) {
			JsonNode node = properties.get("point");
			if (node != null && node.isNumber()) {
				point = node.asInt();
			} else if (node != null && node.path("daycheckin").size() > 1) {
				point = node.path("daycheckin").get(1).asInt();
			} else {
				point = 0;
			}
		}
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	private void setText(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, TextNode.valueOf(value));
		}
	}
}

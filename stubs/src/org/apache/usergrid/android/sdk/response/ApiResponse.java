/*
 * Stands in for the Usergrid Android SDK's ApiResponse (not served by any registry): the JSON answer
 * of the back end, read with Jackson. Lists are null when their key is absent.
 */
package org.apache.usergrid.android.sdk.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.Message;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.utils.JsonUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE,
		setterVisibility = Visibility.NONE, fieldVisibility = Visibility.NONE)
public class ApiResponse {

	@JsonProperty("access_token")
	private String accessToken;
	@JsonProperty("user")
	private User user;
	@JsonProperty("entities")
	private List<Entity> entities;
	@JsonProperty("cursor")
	private String cursor;
	@JsonProperty("messages")
	private List<Message> messages;
	@JsonProperty("error")
	private String error;
	@JsonProperty("error_description")
	private String errorDescription;

	private String rawResponse;

	public String getAccessToken() {
		return accessToken;
	}

	public User getUser() {
		return user;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Entity getFirstEntity() {
		return (entities == null || entities.isEmpty()) ? null : entities.get(0);
	}

	public int getEntityCount() {
		return entities == null ? 0 : entities.size();
	}

	/** Null when there are no more results. */
	public String getCursor() {
		return cursor;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/** The response body as received. */
	public String getRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}

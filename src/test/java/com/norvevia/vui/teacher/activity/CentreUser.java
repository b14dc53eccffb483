/*
 * Builds a logged-in teacher for the personal-centre tests: it creates a back-end user, zeroes its
 * profile flags, applies any extra JSON members and waits until the app's client reports that
 * phone as its user. Instances only carry the phone and uuid, and putAvatar and stored address the
 * user by phone on the REST API. logIn must finish before an activity that reads VHApplication's
 * logged-in user is built.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;

/**
 * The personal centre's user for the tests: a fresh user with the profile flags registration
 * gives (is_autheds all 0) plus the given fields, logged in by the app's start.
 */
public final class CentreUser {
	/**
	 * One password for every user made here; logIn both registers and stores the login with it.
	 */
	public static final String PASSWORD = "secret1";

	/**
	 * The user's username, and the key used in the /users/ and /avatars/ paths.
	 */
	public final String phone;
	public final String uuid;

	private CentreUser(String phone, String uuid) {
		this.phone = phone;
		this.uuid = uuid;
	}

	/**
	 * Wraps an existing phone and uuid without creating a user or logging in.
	 */
	static CentreUser of(String phone, String uuid) {
		return new CentreUser(phone, uuid);
	}

	/** fields: more JSON members for the user (they replace the flags if they name is_autheds), or "". */
	public static CentreUser logIn(String name, String fields) throws Exception {
		String phone = TestBackend.newPhone();
		String uuid = TestBackend.newUser(phone, PASSWORD, name).path("uuid").asText();
		// The flags go first in their own PUT, so a second PUT with fields that name is_autheds is
		// the one that wins.
		TestBackend.rest("PUT", "/users/" + phone, "{\"is_autheds\":{\"survey\":0,\"reality_name\":0,\"address\":0,"
				+ "\"head_portrait\":0,\"identity_card\":0,\"birthday\":0,\"gender\":0,\"hobby\":0}}");
		// fields are spliced inside braces, so they must be bare JSON members such as
		// "\"point\":{...}"; an empty string sends no second request.
		if (!fields.isEmpty()) {
			TestBackend.rest("PUT", "/users/" + phone, "{" + fields + "}");
		}
		// the app-wide profile flags of a fresh start, not those of an earlier test's user
		VHApplication.is_autheds = null;
		TestBackend.storeLogin(phone, PASSWORD, name, uuid);
		// Matching the username to this phone keeps a user left over from an earlier test from
		// ending the wait.
		TestBackend.waitFor("the app's log-in", 30, () -> VHApplication.getUGClient().getUser() != null
				&& VHApplication.getUGClient().getLoggedInUser() != null
				&& phone.equals(VHApplication.getUGClient().getUser().getUsername()));
		return new CentreUser(phone, uuid);
	}

	/** Gives the user an avatar of that size on the back end, as an upload from the app does. */
	public void putAvatar(int width, int height) throws Exception {
		// The avatar entity is created under the phone first, and the PNG bytes are then put to
		// that same entity.
		TestBackend.rest("POST", "/avatars", "{\"name\":\"" + phone + "\"}");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A fresh BufferedImage has all pixels zero, so this encodes a black width×height PNG in
		// memory.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.API + "/avatars/" + phone)
				.openConnection();
		connection.setRequestMethod("PUT");
		connection.setRequestProperty("Content-Type", "image/png");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(png.toByteArray());
		}
		// Any status other than 200 fails the test here.
		assertEquals(200, connection.getResponseCode());
	}

	/** The user as the back end holds it now. */
	public JsonNode stored() throws Exception {
		// The GET answers with a collection; path(0) of entities gives the one user, or a missing
		// node rather than null when there is none.
		return TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0);
	}
}

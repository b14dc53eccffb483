/*
 * Helpers for integration tests against a running back end and chat server. newPhone and newUser
 * make fresh accounts over HTTP and XMPP, and storeLogin writes the preferences the app reads at
 * start. rest and review both go through call, which sends JSON with HttpURLConnection and parses
 * the reply with Jackson. waitFor polls a condition while advancing the main looper. Every helper
 * blocks the calling thread.
 */
package com.norvevia.vui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

import com.norvevia.vui.launcher.VHApplication;

/**
 * What the tests share: fresh users on the running back-end stand-in and prosody (started by
 * `bash run.sh test`), the logged-in user's stored credentials, and waiting for answers that
 * come on other threads.
 */
public final class TestBackend {

	/**
	 * The base URL of the app's collections; rest appends paths under it.
	 */
	public static final String API = Constants.USERGRID_API_URL + "/norvevia/VANGHECLASS";
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * The generator is unseeded, so phones differ between runs as well as within one.
	 */
	private static final Random RANDOM = new Random();

	private TestBackend() {
	}

	/** A phone number no other test uses. */
	public static String newPhone() {
		// nextInt(89999999) returns 0 to 89999998, so the suffix is always eight digits from
		// 10000000 to 99999998; for example, 0 gives 13910000000. Collisions are unlikely but not
		// ruled out.
		return "139" + (10000000 + RANDOM.nextInt(89999999));
	}

	/** Creates a back-end user (username = phone) and its XMPP account; returns the user. */
	public static JsonNode newUser(String phone, String password, String name) throws Exception {
		// The back-end user is made first; the XMPP account below uses the same phone as its local
		// part and the same password.
		JsonNode user = rest("POST", "/users", "{\"username\":\"" + phone + "\",\"password\":\"" + password
				+ "\",\"name\":\"" + name + "\"}").path("entities").path(0);
		XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		try {
			connection.connect();
			AccountManager accounts = AccountManager.getInstance(connection);
			// This lets Smack send the registration without TLS on plain port 5222.
			accounts.sensitiveOperationOverInsecureConnection(true);
			accounts.createAccount(Localpart.from(phone), password);
		} finally {
			// The connection closes even when registration fails, so none is left open across
			// tests.
			connection.disconnect();
		}
		return user;
	}

	/** Stores the credentials the app reads at start, as a log-in does. */
	public static void storeLogin(String phone, String password, String name, String uuid) {
		// Writes the "app_info" file in private mode (0); commit writes synchronously, so the
		// values exist before the app starts.
		SharedPreferences.Editor editor = VHApplication.getInstance().getSharedPreferences("app_info", 0).edit();
		editor.putString("phone", phone).putString("password", password).putString("userName", name)
				.putString("useruuid", uuid).commit();
	}

	/** A call to the stand-in server; path below the app, e.g. "/users/me"; null when 404. */
	public static JsonNode rest(String method, String path, String json) throws Exception {
		return call(method, API + path, json);
	}

	/** The stand-in's reviewer decision on a published course. */
	public static JsonNode review(String course, boolean approve) throws Exception {
		// Uses the admin path beside the app's path, not API.
		return call("POST", Constants.USERGRID_API_URL + "/admin/review/" + course, "{\"approve\":" + approve + "}");
	}

	private static JsonNode call(String method, String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept", "application/json");
		// Only a non-null body sets doOutput and the content type; connect passes null.
		if (json != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// A 404 returns null before any body is read, so callers get null instead of an error
		// document.
		if (connection.getResponseCode() == 404) {
			return null;
		}
		// For status 400 and above, getInputStream throws, so the error stream is read and its
		// JSON is returned like a success.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream()) {
			return MAPPER.readTree(in);
		}
	}

	/** Runs the main looper while real time passes, until the condition holds. */
	public static void waitFor(String what, int seconds, BooleanSupplier condition) {
		// 1000L keeps the product long.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and polling continues until the condition holds
				// or the deadline passes.
				Thread.currentThread().interrupt();
			}
			// Each round sleeps 50 ms of real time for background threads, then advances the main
			// looper's clock by 50 ms, running tasks that are due by then, including delayed ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}

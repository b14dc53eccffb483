/*
 * Logs a fresh backend user in through the application's shared ClientController. A wrong password
 * must come back as an invalid_grant error in the response rather than as an exception. The right
 * password must leave the user and the response's access token stored on the client.
 */
package com.norvevia.vui.teacher.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;

@RunWith(RobolectricTestRunner.class)
public class ClientControllerTest {

	@Test
	public void logsInWithTheRightPasswordAndRefusesAWrongOne() throws Exception {
		String phone = TestBackend.newPhone();
		TestBackend.newUser(phone, "secret1", "李老师");
		ClientController client = VHApplication.getUGClient();

		ApiResponse wrong = client.authorizeAppUser(phone, "nope");
		assertEquals("invalid_grant", wrong.getError());

		ApiResponse right = client.authorizeAppUser(phone, "secret1");
		assertNull(right.getError());
		assertEquals(phone, client.getLoggedInUser().getUsername());
		assertEquals(right.getAccessToken(), client.getAccessToken());
	}
}

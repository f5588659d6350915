/*
 * Posts to the login endpoint with a fresh client. The correct password must return user 10001
 * with current site SITE1 and privilege F-MENU-REFRESH, and a wrong password must return status
 * -1.
 */
package com.valvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.net.http.HttpClient;

import org.junit.Test;

public class LoginTest extends WebAppTest {

	@Test
	public void loginChecksThePassword() throws Exception {
		HttpClient client = HttpClient.newHttpClient();
		JSONObject user = postJson(client, "login", "userId", "10001", "password", "123456");
		assertEquals("SITE1", user.getString("currentSite"));
		assertTrue(user.getJSONArray("privileges").contains("F-MENU-REFRESH"));
		JSONObject refused = postJson(client, "login", "userId", "10001", "password", "654321");
		assertEquals(-1, refused.getIntValue("status"));
	}
}

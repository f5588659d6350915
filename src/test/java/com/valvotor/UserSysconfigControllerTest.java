/*
 * Tests the user self-service endpoints: the detail pages, the mobile verification code, and
 * updateTel, which saves the new details, publishes them to two queues and writes an app log row.
 * sendVerifyCode reads the code back from the SMS log through a temporary log4j appender, so a
 * code must be sent on the same session before validVerifyCode or updateTel can succeed. receive
 * takes one text message from the application's in-VM ActiveMQ broker. The final check reads the
 * in-memory H2 database directly.
 */
package com.valvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.StringWriter;
import java.net.http.HttpClient;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Connection;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UserSysconfigControllerTest extends WebAppTest {

	/** 请求发送验证码，从短信网关替身写的日志中取出验证码 */
	private static String sendVerifyCode(HttpClient client, String mobile) throws Exception {
		// The appender sits on the root logger, which sees the SmsGateway logger's events through
		// default additivity, and only for the duration of this one request.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getRootLogger().addAppender(appender);
		try {
			assertEquals("1", postJson(client, "sysconf/user/sendVerifyCode", "newMobilephone", mobile).getString("status"));
		} finally {
			// Removing the appender in finally keeps it from collecting later log output or piling
			// up across calls, even when the request fails.
			Logger.getRootLogger().removeAppender(appender);
		}
		// Matches the gateway's line format, the mobile followed by a full-width colon, and
		// captures the six digits after the code label.
		Matcher matcher = Pattern.compile(mobile + "：.*验证码为(\\d{6})").matcher(log.toString());
		// On failure the assertion message is the whole captured log, which shows what was
		// actually sent.
		assertTrue(log.toString(), matcher.find());
		return matcher.group(1);
	}

	private static String receive(String queue) throws Exception {
		// create=false joins the broker the application already runs in this JVM instead of
		// starting a new empty one, so queued messages are visible.
		Connection connection = new ActiveMQConnectionFactory("vm://localhost?create=false").createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The receive call waits up to five seconds. If no message arrives it returns null,
			// and getText then throws, failing the test.
			return ((TextMessage) session.createConsumer(session.createQueue(queue)).receive(5000)).getText();
		} finally {
			connection.close();
		}
	}

	@Test
	public void detailPageChoosesTheFullTimeRecord() throws Exception {
		String page = post(login("10001"), "sysconf/user/detailPage");
		assertTrue(page.contains("<dd>财务部</dd>"));
		assertTrue(page.contains("<dd id=\"mobilephone\">13800000001</dd>"));
		assertTrue(page.contains("<dd id=\"officeTelephone\">02088880001</dd>"));
	}

	@Test
	public void eipDetailPageHasTheCloseUrl() throws Exception {
		String page = post(login("10002"), "sysconf/user/eipDetailPage", "closeUrl", "portal.local/home");
		assertTrue(page.contains("<dd>李四</dd>"));
		assertTrue(page.contains("href=\"http://portal.local/home\""));
	}

	@Test
	public void validVerifyCodeAcceptsOnlyTheSentCode() throws Exception {
		HttpClient client = login("10001");
		String code = sendVerifyCode(client, "13900000001");
		JSONObject wrong = postJson(client, "sysconf/user/validVerifyCode", "userId", "10001",
				"newMobilephone", "13900000001", "verifyCode", code.equals("000000") ? "111111" : "000000");
		assertEquals("fail", wrong.getString("status"));
		JSONObject right = postJson(client, "sysconf/user/validVerifyCode", "userId", "10001",
				"newMobilephone", "13900000001", "verifyCode", code);
		assertEquals("success", right.getString("status"));
	}

	@Test
	public void updateTelSavesSyncsAndLogs() throws Exception {
		HttpClient client = login("10002");
		String code = sendVerifyCode(client, "13900000002");
		String[] form = { "newMobilephone", "13900000002", "officeTelephone", "020-66668888", "officeAddress", "新办公室",
				"verifyCode", code.equals("000000") ? "111111" : "000000" };
		assertEquals("fail", postJson(client, "sysconf/user/updateTel", form).getString("status"));
		// Index 7 holds the verifyCode value, so only the code changes before the form is resent.
		form[7] = code;
		assertEquals("success", postJson(client, "sysconf/user/updateTel", form).getString("status"));

		// A new client without cookies logs in from scratch, and the login reply reflects the
		// saved mobile and address.
		JSONObject user = postJson(HttpClient.newHttpClient(), "login", "userId", "10002", "password", "123456");
		assertEquals("13900000002", user.getString("mobile"));
		assertEquals("新办公室", user.getString("officeAddr"));
		// Both queues must each carry one message for 10002, and its tel is the office telephone,
		// not the mobile.
		for (String queue : new String[] { "com.valvotor.cargo.orgtree.timss.dev", "com.valvotor.search.solr.user.dev" }) {
			JSONObject message = JSONObject.parseObject(receive(queue));
			assertEquals("10002", message.getString("uid"));
			assertEquals("020-66668888", message.getString("tel"));
		}
		// An H2 in-memory database with the same name is shared within this JVM while the
		// application holds it open, so this sees the application's rows.
		try (java.sql.Connection db = DriverManager.getConnection("jdbc:h2:mem:itc");
				ResultSet rs = db.createStatement().executeQuery(
						"select attr1, categoryId from app_log where operator = '10002'")) {
			assertTrue(rs.next());
			assertEquals("修改个人信息", rs.getString(1));
			assertEquals(2, rs.getInt(2));
		}
	}
}

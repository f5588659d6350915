/*
 * Starts the whole application once per JVM in embedded Jetty, serving src/main/webapp with JSP
 * support, and gives subclasses HTTP helpers. startServer runs before each subclass's own
 * @BeforeClass and returns early once the server exists, so every test class shares one server and
 * its data. login returns a client whose cookie manager keeps the session. post sends a
 * form-encoded POST and returns the body, and postJson parses that body as JSON.
 */
package com.valvotor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.StringJoiner;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;

/**
 * 在内嵌的Jetty中按web.xml启动整个应用（带JSP），测试以HTTP调用各功能
 */
public abstract class WebAppTest {
	private static Server server;
	/**
	 * Ends with a slash, so callers pass paths without a leading one.
	 */
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server != null) {
			return;
		}
		// Port 0 lets the system pick a free port, which is read back from the first connector
		// after start.
		server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// Loads classes from the test classpath first, so the application uses the classes on the
		// test JVM's classpath.
		context.setParentLoaderPriority(true);
		// Jasper's initializer, the InstanceManager attribute and the initializer starter together
		// enable JSP compilation. Without them the JSP pages would not render.
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		context.addBean(new ServletContainerInitializersStarter(context), true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	/** 以种子用户登录（密码123456），返回带会话的客户端 */
	protected static HttpClient login(String userId) throws Exception {
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// The reply is ignored, so a failed login yields a client without a logged-in session, and
		// only later calls show it.
		post(client, "login", "userId", userId, "password", "123456");
		return client;
	}

	/** 以表单POST请求path，返回回复的正文 */
	protected static String post(HttpClient client, String path, String... form) throws Exception {
		StringJoiner body = new StringJoiner("&");
		// form holds alternating names and values. Values are URL-encoded as UTF-8 but names are
		// not, and an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < form.length; i += 2) {
			body.add(form[i] + "=" + URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		// The body is returned whatever the HTTP status, so errors surface as unexpected text.
		return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	protected static JSONObject postJson(HttpClient client, String path, String... form) throws Exception {
		// Fails with a parse error on HTML replies, so use it only for JSON endpoints.
		return JSON.parseObject(post(client, path, form));
	}
}

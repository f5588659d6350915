/*
 * Gets the authentication manager once in init. On each POST it checks the userId and password
 * parameters. A refusal answers status -1 with a message. Success stores the user in the session
 * and also writes the user back as JSON.
 */
package com.valvotor.itc.servlet;

import com.valvotor.itc.SecurityBeanHelper;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.IAuthenticationManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录：校验userId和password，通过后把用户放入会话属性user
 */
public class LoginServlet extends BaseServlet {
	private IAuthenticationManager authManager;

	@Override
	public void init() {
		// Must run after the Spring context has set up SecurityBeanHelper, otherwise getInstance
		// returns null here.
		authManager = SecurityBeanHelper.getInstance().getBean(IAuthenticationManager.class);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		SecureUser user = authManager.authenticate(request.getParameter("userId"), request.getParameter("password"));
		if (user == null) {
			outputStatus(response, -1, "用户名或密码错误");
			return;
		}
		// getSession creates a session if none exists, so the user attribute always has a session
		// to land in.
		request.getSession().setAttribute("user", user);
		outputJson(response, user);
	}
}

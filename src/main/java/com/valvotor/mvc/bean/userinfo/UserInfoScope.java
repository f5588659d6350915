/*
 * Captures the request and the SecureUser from the session attribute user when constructed. It
 * then serves request parameters, a Page built by BaseServlet.getPager, and the user's site, id
 * and name.
 */
package com.valvotor.mvc.bean.userinfo;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.servlet.BaseServlet;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 当前请求的参数和登录用户
 */
public class UserInfoScope {
	private final HttpServletRequest request;
	private final SecureUser secureUser;

	public UserInfoScope(HttpServletRequest request) {
		this.request = request;
		// getSession creates a session if none exists. With no user attribute, secureUser is null,
		// and getSiteId, getUserId and getUserName then throw NullPointerException.
		this.secureUser = (SecureUser) request.getSession().getAttribute("user");
	}

	public String getParam(String name) {
		return request.getParameter(name);
	}

	public Map<String, String[]> getParamMap() {
		return request.getParameterMap();
	}

	public <T> Page<T> getPage() {
		// Uses the limit and offset parameters, so the page follows the request's bootstrap-table
		// paging.
		return BaseServlet.getPager(request);
	}

	public String getSiteId() {
		return secureUser.getCurrentSite();
	}

	public String getUserId() {
		return secureUser.getId();
	}

	public String getUserName() {
		return secureUser.getName();
	}

	public SecureUser getSecureUser() {
		return secureUser;
	}
}

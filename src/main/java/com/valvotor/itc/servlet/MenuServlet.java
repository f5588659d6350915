/*
 * Handles menu requests by the "method" parameter. "refresh" is the only action it recognises.
 * That action checks the session user for the F-MENU-REFRESH privilege, calls
 * MenuService.refreshMenu only when the user has it, and writes a status either way. The beans are
 * fetched from the Spring web application context in init. Requests slower than 100 ms are logged
 * with the operator id.
 */
package com.valvotor.itc.servlet;

import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.IAuthenticationManager;
import com.valvotor.itc.manager.sec.IAuthorizationManager;
import com.valvotor.itc.security.service.impl.MenuService;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class MenuServlet extends BaseServlet {
	private static Logger logger = Logger.getLogger(MenuServlet.class);
	private IAuthorizationManager autzManager;
	private IAuthenticationManager authManager;
	private MenuService menuService;// 菜单接口

	@Override
	public void init() throws ServletException {
		super.init();
		ServletContext servletContext = getServletContext();
		WebApplicationContext ctx = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		authManager = ctx.getBean(IAuthenticationManager.class);

		menuService = ctx.getBean(MenuService.class);
		autzManager = ctx.getBean(IAuthorizationManager.class);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String method = request.getParameter("method");
		// Read from the session attribute "user" before dispatch; refreshMenu and the slow-request
		// log both use it.
		SecureUser operator = (SecureUser) (request.getSession().getAttribute("user"));

		long t1 = System.currentTimeMillis();

		if (method == null) {
			return;
		}

		if (method.equals("refresh")) {
			refreshMenu(request, response, operator);
		}
		long t2 = System.currentTimeMillis();
		long delta = t2 - t1;
		// A 150 ms request is logged; one of exactly 100 ms is not.
		if (delta > 100) {
			logger.info("servlet=MenuServlet,method=" + method + ",operator="
					+ operator.getId() + ",timecost=" + delta);
		}
	}

	/*
	 * 刷新菜单，需要刷新菜单的权限
	 */
	private void refreshMenu(HttpServletRequest request, HttpServletResponse response,
			SecureUser operator) {
		String priCode = "F-MENU-REFRESH";
		// Without the privilege the menu is left as it is, status -1 is written with a message,
		// and an error is logged.
		if (operator.isPrivOwnedByUser(priCode)) {
			menuService.refreshMenu();

			// 需要返回返回状态
			outputStatus(response, 1, null);
			logger.info("finish refreshMenu->operator:" + operator.getId());
		} else {
			outputStatus(response, -1, "没有操作权限");
			logger.error("refreshMenu->error:noPriv operator:" + operator.getId());
		}
	}

}

/*
 * Serves the shared frame configuration as JSON. init fills it through MenuService, and later
 * calls to MenuService.refreshMenu replace it.
 */
package com.valvotor.itc.servlet;

import com.valvotor.itc.SecurityBeanHelper;
import com.valvotor.itc.security.service.impl.MenuService;
import com.valvotor.sysconf.bean.MenuBean;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 提供框架配置（各站点的菜单）
 */
public class ResourceServlet extends BaseServlet {
	/**
	 * Read by every request and reassigned as a whole by MenuService.
	 */
	public static Map<String, List<MenuBean>> frameConfig;

	@Override
	public void init() {
		SecurityBeanHelper.getInstance().getBean(MenuService.class).refreshMenu();
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		outputJson(response, frameConfig);
	}
}

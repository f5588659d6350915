/*
 * Base class for the application's servlets. It gets beans through SecurityBeanHelper and turns
 * bootstrap-table limit and offset into a Page. It writes JSON or plain-text responses. Paged
 * results start from wrapResultWithPage. outputStatus sends a status and msg object and logs a
 * write failure instead of throwing it.
 */
package com.valvotor.itc.servlet;

import com.valvotor.itc.SecurityBeanHelper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.manager.sec.ISecurityMaintenanceManager;
import com.valvotor.itc.util.json.JsonHelper;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

public class BaseServlet extends HttpServlet {
	private static Logger logger = Logger.getLogger(BaseServlet.class);

	/**
	 * Looks the manager up on every call instead of caching it.
	 */
	protected ISecurityMaintenanceManager getMtManager() {
		return SecurityBeanHelper.getInstance().getBean(ISecurityMaintenanceManager.class);
	}

	protected String trimStrToNull(String str) {
		// Blank or whitespace-only input becomes null.
		return StringUtils.trimToNull(str);
	}

	/**
	 * 按bootstrap-table的分页参数limit和offset构建分页对象
	 */
	public static <T> Page<T> getPager(HttpServletRequest request) {
		Page<T> page = new Page<T>();
		// A missing or non-numeric limit falls back to the default page size of 10.
		int limit = NumberUtils.toInt(request.getParameter("limit"), page.getPageSize());
		page.setPageSize(limit);
		// Turns offset into a 1-based page. Offset 20 with limit 10 gives page 3, and offset 25
		// also gives page 3 because the division rounds down. A limit of 0 throws
		// ArithmeticException.
		page.setPageNo(NumberUtils.toInt(request.getParameter("offset")) / limit + 1);
		return page;
	}

	public static HashMap<String, Object> wrapResultWithPage(Page<?> page) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// Only the total goes in here; callers add the rows, as ModelAndViewAjax does under rows.
		result.put("total", page.getTotal());
		return result;
	}

	public static void outputJson(HttpServletResponse response, Object obj) throws IOException {
		// The content type is set before getWriter so that the writer uses UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(JsonHelper.toJsonString(obj));
	}

	protected void outputStatus(HttpServletResponse response, int status, String msg) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", status);
		result.put("msg", msg);
		try {
			outputJson(response, result);
		} catch (IOException e) {
			logger.error("输出状态失败", e);
		}
	}

	protected void outputMsg(HttpServletResponse response, String msg) throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().write(msg);
	}
}

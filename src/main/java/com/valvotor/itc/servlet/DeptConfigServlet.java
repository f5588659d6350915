/*
 * Handles department (organization) administration requests picked by the "method" request
 * parameter. It can list the children of the current site's root organization as paged JSON, load
 * one organization into the edit JSP, create, update or delete an organization, check whether a
 * code is taken, and rebuild the organization tree. The acting user comes from the session
 * attribute "user" as a SecureUser. Every successful create, edit or delete writes through
 * OrganizationMapper and then calls OrgTreeUtil.buildOrgTree, so the tree reflects the change.
 * Both fields are set in init, so init must run before service handles any request.
 */
package com.valvotor.itc.servlet;

import com.valvotor.itc.OrgTreeUtil;
import com.valvotor.itc.SecurityBeanHelper;
import com.valvotor.itc.code.StatusCode;
import com.valvotor.itc.dao.sec.OrganizationMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.ISecurityMaintenanceManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DeptConfigServlet extends BaseServlet {
	/**
	 * Obtained from getMtManager in init and used only for the operator-aware paged child listing
	 * in getDepts.
	 */
	private ISecurityMaintenanceManager secManager;
	private static Logger logger = Logger.getLogger(DeptConfigServlet.class);
	/**
	 * Looked up through SecurityBeanHelper in init; handles every single-organization read and
	 * write in this servlet.
	 */
	private OrganizationMapper organizationMapper;

	@Override
	public void init() throws ServletException {
		super.init();
		secManager = getMtManager();
		SecurityBeanHelper helper = SecurityBeanHelper.getInstance();
		organizationMapper = helper.getBean(OrganizationMapper.class);
	}

	/**
	 * A missing or unrecognised "method" writes no response at all. "edit" and "create" share
	 * editOrNewDept, which reads "method" again to tell the two apart.
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String method = request.getParameter("method");
		long t1 = System.currentTimeMillis();
		if (method == null) {
			return;
		}

		// Creates the session if there is none; only getDept receives it.
		HttpSession session = request.getSession();

		if (method.equals("getdepts")) {
			getDepts(request, response);
		} else if (method.equals("getdept")) {
			getDept(request, response, session);
		} else if (method.equals("edit")) {
			editOrNewDept(request, response);
		} else if (method.equals("deldept")) {
			deleteDept(request, response);
		} else if (method.equals("create")) {
			editOrNewDept(request, response);
		} else if (method.equals("userorg")) {
			showSelectOrgDialog(request, response);
		} else if (method.equals("exist")) {
			isOrgCodeExist(request, response);
		} else if (method.equals("rebuildOrgTree")) {
			rebuildOrgTree(request, response);
		}
		long t2 = System.currentTimeMillis();
		long delta = t2 - t1;
		// Only slow requests are logged: a 150 ms request is logged, a 100 ms one is not.
		if (delta > 100) {
			logger.info("servlet=DeptServlet,method = " + method + ",timecost = "
					+ delta);
		}
	}

	private void getDepts(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String filter = trimStrToNull(request.getParameter("filter"));
		String filterType = trimStrToNull(request.getParameter("filterType"));
		String onlyActive = trimStrToNull(request.getParameter("onlyActive"));
		Page<Organization> page = getPager(request);
		SecureUser operator = (SecureUser) (request.getSession().getAttribute("user"));
		String siteid = operator.getCurrentSite();
		String siteRootOrgCode = organizationMapper.selectSiteRootOrgCode(siteid);

		Page<Organization> qResult = null;
		// Any non-blank onlyActive value, even "false", restricts the list to status YES.
		if (onlyActive != null) {
			page.setParameter("deptStatus", StatusCode.YES);
		}
		// The literal text "null" counts the same as no filter, and both cases scope the list to
		// the site root. A filter given without filterType matches neither branch, so the query
		// then runs with no parentOrgCode.
		if (filter == null || "null".equals(filter)) {
			page.setParameter("parentOrgCode", siteRootOrgCode);
		}

		if (filter != null && filterType != null && !"null".equals(filter)) {
			// Decoded after trimming, so "a+b" becomes "a b" before it is used as searchBy.
			filter = URLDecoder.decode(filter, "UTF-8");
			page.setParameter("parentOrgCode", siteRootOrgCode);
			page.setParameter("searchBy", filter);
		}
		qResult = secManager.selectChildrenByParentCode(page, operator);

		// The response is the paging map with a "rows" list added; each row carries only six
		// organization fields.
		HashMap<String, Object> result = wrapResultWithPage(qResult);
		List<Organization> objResult = qResult.getResults();
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < objResult.size(); i++) {
			Organization o = objResult.get(i);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("code", o.getCode());
			row.put("name", o.getName());
			row.put("shortName", o.getShortName());
			row.put("sortNum", o.getSortNum());
			row.put("rank", o.getRank());
			row.put("type", o.getType());
			rows.add(row);
		}
		result.put("rows", rows);
		outputJson(response, result);
	}

	private void getDept(HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws ServletException, IOException {
		String orgCode = request.getParameter("orgCode");
		String mode = request.getParameter("mode");
		// In "create" mode no organization is loaded, and the JSP receives only the mode.
		if (orgCode == null && !mode.equals("create")) {
			return;
		}
		request.setAttribute("mode", mode);

		if (mode.equals("edit") || mode.equals("view")) {
			Organization org = organizationMapper.selectOrgByID(orgCode);
			HashMap<String, Object> g = new HashMap<String, Object>();
			g.put("code", org.getCode());
			g.put("name", org.getName());
			g.put("shortName", org.getShortName());
			g.put("rank", org.getRank());
			g.put("sortNum", org.getSortNum());
			g.put("parentCode", org.getParentCode());
			g.put("parentName", org.getParentName());
			g.put("type", org.getType());
			g.put("syncInd", org.getSyncInd());
			// Holds only the current parent, so the form's parent choice starts preselected with
			// it.
			HashMap<String, String> hmOrgs = new HashMap<String, String>();
			hmOrgs.put(org.getParentCode(), org.getParentName());
			g.put("orgs", hmOrgs);
			request.setAttribute("g", JSONObject.fromObject(g).toString());
		}
		RequestDispatcher dispatcher = request.getRequestDispatcher("jsp/edit_dept.jsp");
		dispatcher.forward(request, response);
	}

	/**
	 * Whether this produces a new or an existing organization depends on the database lookup by
	 * trimmed code, not on the requested action. The creator fields are set only for a new object;
	 * updater, time and form fields are always overwritten.
	 */
	private Organization getDeptData(HttpServletRequest request) {
		SecureUser operator = (SecureUser) (request.getSession().getAttribute("user"));

		String orgCode = trimStrToNull(request.getParameter("code"));

		Date nowDate = new Date();
		Organization organization = organizationMapper.selectOrgByID(orgCode);
		if (organization == null) {
			organization = new Organization();
			organization.setCode(orgCode);
			organization.setCreatedBy(operator.getId());
			organization.setCreateTime(nowDate);
		}
		organization.setUpdatedBy(operator.getId());
		organization.setUpdateTime(nowDate);
		organization.setName(request.getParameter("name"));
		organization.setShortName(request.getParameter("shortName"));
		// A blank value becomes 0; a non-numeric value such as "1a" makes Integer.valueOf throw
		// NumberFormatException.
		String sortNum = request.getParameter("sortNum");
		// 注意对sortnum进行判空
		organization.setSortNum(StringUtils.isBlank(sortNum) ? 0 : Integer.valueOf(sortNum));
		organization.setParentCode(request.getParameter("parentCode"));
		organization.setType(request.getParameter("type"));

		return organization;
	}

	/**
	 * 删除部门，部门下仍有人员或多于一个子部门时输出错误状态并返回false
	 */
	private boolean delOrganization(String orgCode, HttpServletRequest request,
			HttpServletResponse response, Boolean noDirectOutput) {
		// The checks run in order, users first and then children. Each refusal writes its own -1
		// status and returns false, so callers output something only on true.
		SecureUser opUser = (SecureUser) (request.getSession().getAttribute("user"));

		int usersNum = organizationMapper.retrieveUsersByOrganizationCode(orgCode);
		if (usersNum > 0) {
			outputStatus(response, -1, "部门下还有启用或停用的人员，不能进行删除部门操作");
			return false;
		}

		// Only the first page of at most 10 children is fetched, because only the count matters:
		// zero or one child lets deletion proceed, and two or more block it.
		Page<Organization> queryPage = new Page<Organization>();
		queryPage.setPageNo(1);
		queryPage.setPageSize(10);
		queryPage.setParameter("parentOrgCode", orgCode);
		// 最多允许存在一个子部门
		List<Organization> deptList = organizationMapper.selectChildrenByParentCode(queryPage);
		int childrenNum = deptList.size();
		if (childrenNum > 1) {
			outputStatus(response, -1, "部门下还有子部门，不能进行删除部门操作");
			return false;
		}

		// Records the deleting user and the time, then rebuilds the tree so the removed
		// organization drops out.
		organizationMapper.deleteOrganization(orgCode, opUser.getId(), new Date());
		OrgTreeUtil.buildOrgTree();
		return true;
	}

	private void deleteDept(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String orgCode = request.getParameter("orgCode");
		// A missing orgCode ends the request with no response body.
		if (orgCode == null) {
			return;
		}
		if (delOrganization(orgCode, request, response, false)) {
			outputStatus(response, 1, "部门删除成功");
		}
	}

	private void editOrNewDept(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String act = request.getParameter("method");
		if (!act.equals("create") && !act.equals("edit")) {
			return;
		}
		Organization organization = getDeptData(request);
		if (organization == null) {
			return;
		}

		// A mapper exception is logged and reported as a -1 status. The method then returns before
		// the tree rebuild, so a failed write leaves the tree untouched.
		if (act.equals("create")) {
			try {
				organizationMapper.insertOrg(organization);
			} catch (Exception e) {
				logger.error("Error when create organization:", e);
				outputStatus(response, -1, "部门创建失败");
				return;
			}
		} else if (act.equals("edit")) {
			try {
				organizationMapper.updateOrg(organization);
			} catch (Exception e) {
				logger.error("Error when edit organization:", e);
				outputStatus(response, -1, "部门资料修改失败");
				return;
			}
		}

		// Reached only after a successful insert or update.
		OrgTreeUtil.buildOrgTree();

		if (act.equals("create")) {
			outputStatus(response, 1, "新建部门成功");
		} else if (act.equals("edit")) {
			outputStatus(response, 1, "编辑部门成功");
		}
	}

	private void rebuildOrgTree(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Rebuilds on demand and reports status 1 whenever buildOrgTree returns normally.
		OrgTreeUtil.buildOrgTree();

		outputStatus(response, 1, "刷新成功");
	}

	/**
	 * 弹出选择机构的页面，以选中一个拟去查找组织
	 */
	private void showSelectOrgDialog(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String uid = request.getParameter("uid");
		if (uid == null) {
			return;
		}

		// uid is passed to the JSP as a query string on the forward path; a missing uid writes
		// nothing.
		RequestDispatcher dispatcher = request.getRequestDispatcher("jsp/select_user_org.jsp?uid="
				+ uid);
		dispatcher.forward(request, response);
	}

	/**
	 * 用于检查组织编码在系统中是否存在
	 */
	private void isOrgCodeExist(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String orgCode = trimStrToNull(request.getParameter("orgCode"));
		if (orgCode == null) {
			return;
		}

		// No row means the code is free, and the plain text "true" is written. Otherwise a JSON
		// message is written: DELIND "Y" means the organization was deleted, and any other value,
		// including null, means the code is in use.
		Map result = organizationMapper.selectDelInd(orgCode);
		if (result == null) {
			outputMsg(response, "true");
		} else {
			String delInd = (String) result.get("DELIND");
			if (delInd != null && delInd.equals("Y")) {
				outputMsg(response, "{\"msg\":\"该组织已被删除，请联系管理员恢复\"}");
			} else {
				outputMsg(response, "{\"msg\":\"该组织编码已被占用\"}");
			}
		}
	}
}

/*
 * Exercises the menu configuration endpoints over HTTP against the application that WebAppTest
 * starts. One client, logged in as 10001, is shared by all tests. The helper menu posts to paths
 * under sysconf/menu/, save sends a menu as JSON under parent M_SYS and returns its status, and
 * frameConfig reads the per-site menu lists from the resource endpoint. The assertions depend on
 * seeded menus (M_MENU, M_DEPT) and sites (SITE1, SITE2). Each test that writes uses its own menu
 * id (M_T1 to M_T3), so the results do not depend on the order the tests run in.
 */
package com.valvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends WebAppTest {
	/**
	 * Session cookie holder for user 10001, set once before any test in this class runs.
	 */
	private static HttpClient client;

	/**
	 * JUnit runs the superclass's startServer before this method, so the base URL already exists
	 * when login posts.
	 */
	@BeforeClass
	public static void logIn() throws Exception {
		client = login("10001");
	}

	/**
	 * Prefixes the path and passes the name/value pairs through unchanged. For example,
	 * menu("getMenuList", "limit", "2") posts limit=2 to sysconf/menu/getMenuList.
	 */
	private static String menu(String path, String... form) throws Exception {
		return post(client, "sysconf/menu/" + path, form);
	}

	/** 以insertMenu或updateMenu保存M_SYS下的菜单，返回回复的status */
	private static String save(String action, String id, String sites) throws Exception {
		// The JSON is built by concatenation without escaping, so id and sites must not contain
		// quotes. sites is a comma-separated list of site ids, and an empty string leaves the menu
		// with no site.
		String data = "{\"id\":\"" + id + "\",\"name\":\"测试菜单\",\"parentId\":\"M_SYS\",\"siteId\":\"" + sites + "\"}";
		return JSONObject.parseObject(menu(action, "menuData", data)).getString("status");
	}

	/**
	 * The reply is keyed by site id, and each value is an array that tests search for a menu id by
	 * plain string containment.
	 */
	private static JSONObject frameConfig() throws Exception {
		return JSONObject.parseObject(post(client, "resource"));
	}

	@Test
	public void refreshNeedsThePrivilege() throws Exception {
		// User 10001 holds the refresh privilege and gets status 1, while a fresh session as 10002
		// is refused with -1 and a message.
		assertEquals(1, postJson(client, "menu", "method", "refresh").getIntValue("status"));
		JSONObject refused = postJson(login("10002"), "menu", "method", "refresh");
		assertEquals(-1, refused.getIntValue("status"));
		assertEquals("没有操作权限", refused.getString("msg"));
	}

	@Test
	public void pagesOpen() throws Exception {
		assertTrue(menu("menuPage").contains("导航定制"));
		assertTrue(menu("createPage").contains("新建菜单"));
		assertTrue(menu("parentMenu", "menuId", "M_MENU").contains("选择直接上级"));
	}

	@Test
	public void getMenuListPagesSearchesAndSorts() throws Exception {
		// limit caps the rows at 2, while total still counts every matching menu, and at least
		// three are seeded.
		JSONObject page = JSONObject.parseObject(menu("getMenuList", "limit", "2"));
		assertEquals(2, page.getJSONArray("rows").size());
		assertTrue(page.getIntValue("total") >= 3);
		// search is a JSON object in a form field, and a name fragment matches exactly one seeded
		// menu.
		JSONObject byName = JSONObject.parseObject(menu("getMenuList", "search", "{\"name\":\"定制\"}"));
		assertEquals("M_MENU", byName.getJSONArray("rows").getJSONObject(0).getString("id"));
		assertEquals(1, byName.getIntValue("total"));
		JSONObject byDate = JSONObject.parseObject(menu("getMenuList", "search", "{\"modifyDate\":\"2026-03-15 14:20\"}"));
		assertEquals("M_DEPT", byDate.getJSONArray("rows").getJSONObject(0).getString("id"));
		// With the seeded names, ascending order by name puts M_MENU first and descending order
		// puts M_DEPT first.
		JSONObject asc = JSONObject.parseObject(menu("getMenuList", "sort", "name", "order", "asc"));
		assertEquals("M_MENU", asc.getJSONArray("rows").getJSONObject(0).getString("id"));
		JSONObject desc = JSONObject.parseObject(menu("getMenuList", "sort", "name", "order", "desc"));
		assertEquals("M_DEPT", desc.getJSONArray("rows").getJSONObject(0).getString("id"));
	}

	@Test
	public void detailPageShowsTheMenuWithItsSites() throws Exception {
		String page = menu("detailPage", "menuId", "M_DEPT");
		// The detail page embeds the menu as JSON, with its site ids joined by commas.
		assertTrue(page.contains("\"siteId\":\"SITE1,SITE2\""));
		assertTrue(page.contains("\"name\":\"部门管理\""));
	}

	@Test
	public void insertMenuAddsItToItsSitesOnce() throws Exception {
		assertEquals("success", save("insertMenu", "M_T1", "SITE1,SITE2"));
		// A second insert with the same id is rejected as repeat even though its sites differ. The
		// checks below show that both sites from the first insert remain.
		assertEquals("repeat", save("insertMenu", "M_T1", "SITE1"));
		assertTrue(frameConfig().getJSONArray("SITE1").toString().contains("M_T1"));
		assertTrue(frameConfig().getJSONArray("SITE2").toString().contains("M_T1"));
	}

	@Test
	public void updateMenuMovesItsSiteAndRoleRows() throws Exception {
		save("insertMenu", "M_T2", "SITE1,SITE2");
		// Narrowing the sites from SITE1,SITE2 to SITE2 must drop the SITE1 entry from both the
		// detail page and SITE1's frame list.
		assertEquals("success", save("updateMenu", "M_T2", "SITE2"));
		assertTrue(menu("detailPage", "menuId", "M_T2").contains("\"siteId\":\"SITE2\""));
		assertFalse(frameConfig().getJSONArray("SITE1").toString().contains("M_T2"));
		JSONObject roles = postJson(client, "roleAndGroupMenu/queryRoleAndGroupMenu", "MENU", "M_T2");
		assertTrue(roles.getJSONArray("roles").isEmpty());
		// Clearing the sites removes the siteId key from the detail JSON altogether, rather than
		// leaving an empty value.
		assertEquals("success", save("updateMenu", "M_T2", ""));
		assertFalse(menu("detailPage", "menuId", "M_T2").contains("\"siteId\""));
		assertEquals("success", save("updateMenu", "M_T2", "SITE1"));
		assertTrue(frameConfig().getJSONArray("SITE1").toString().contains("M_T2"));
	}

	@Test
	public void deleteMenuRemovesItEverywhere() throws Exception {
		save("insertMenu", "M_T3", "SITE1");
		assertEquals("success", JSONObject.parseObject(menu("deleteMenu", "menuId", "M_T3")).getString("status"));
		assertFalse(frameConfig().toString().contains("M_T3"));
		// A deleted menu renders as null in the result block, and a second delete of the same id
		// reports error.
		assertTrue(menu("detailPage", "menuId", "M_T3").contains("<pre id=\"result\">null</pre>"));
		JSONObject roles = postJson(client, "roleAndGroupMenu/queryRoleAndGroupMenu", "MENU", "M_T3");
		assertTrue(roles.getJSONArray("roles").isEmpty());
		assertEquals("error", JSONObject.parseObject(menu("deleteMenu", "menuId", "M_T3")).getString("status"));
	}

	@Test
	public void querySiteList() throws Exception {
		// Sites come back as an ordered array of [id, name] pairs.
		assertEquals("[[\"SITE1\",\"总部站点\"],[\"SITE2\",\"分公司站点\"]]", menu("querySiteList"));
	}
}

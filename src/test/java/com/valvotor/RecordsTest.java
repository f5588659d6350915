/*
 * Checks two read-only queries against seeded records: the change records of a business item, and
 * the roles and groups linked to a menu within the logged-in user's site. Each test logs in as
 * 10001 on its own.
 */
package com.valvotor;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.http.HttpClient;
import java.util.List;

import org.junit.Test;

public class RecordsTest extends WebAppTest {

	@Test
	public void changeRecordsNewestFirstPaged() throws Exception {
		JSONObject page = postJson(login("10001"), "changeRecord/queryChangeRecord", "businessId", "B001",
				"formCode", "DEPT", "limit", "2");
		// Three records exist but limit 2 returns two, newest first, so the latest change comes
		// before the earlier one.
		assertEquals(3, page.getIntValue("total"));
		JSONArray rows = page.getJSONArray("rows");
		assertEquals(2, rows.size());
		assertEquals("修改排序号", rows.getJSONObject(0).getString("content"));
		assertEquals("修改部门名称", rows.getJSONObject(1).getString("content"));
	}

	@Test
	public void rolesAndGroupsOfAMenuInTheUsersSite() throws Exception {
		HttpClient client = login("10001");
		JSONObject menu = postJson(client, "roleAndGroupMenu/queryRoleAndGroupMenu", "MENU", "M_MENU");
		// A fastjson JSONArray is a List, so it equals List.of when the elements match in the same
		// order.
		assertEquals(List.of("SITE1_Menu_Admin", "SITE1_Site_Admin"), menu.getJSONArray("roles"));
		assertEquals(List.of("G_IT", "G_OFFICE"), menu.getJSONArray("groups"));
		JSONObject otherSite = postJson(client, "roleAndGroupMenu/queryRoleAndGroupMenu", "MENU", "M_HOME");
		// M_HOME has no links in this user's site, so both keys are present with empty arrays.
		assertEquals("{\"roles\":[],\"groups\":[]}", otherSite.toJSONString());
	}
}

/*
 * Exercises the department servlet over HTTP as logged-in user 10001, against fixture data. Each
 * test posts form fields to dept and reads a JSON status, a rows page, or the page text. Per the
 * asserts, ORG1, D01, D0201 and D04 are listed, D03 and ORG2 are not, and D04 is inactive. Tests
 * that create departments use distinct codes T01 to T04, so their inserts do not collide.
 */
package com.valvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.net.http.HttpClient;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class DeptConfigServletTest extends WebAppTest {
	/**
	 * Created once in logIn and shared by all tests in the class.
	 */
	private static HttpClient client;

	@BeforeClass
	public static void logIn() throws Exception {
		client = login("10001");
	}

	/**
	 * Posts the arguments as name and value pairs of form fields to the dept endpoint and returns
	 * the raw response body.
	 */
	private static String dept(String... form) throws Exception {
		return post(client, "dept", form);
	}

	/**
	 * Reads the code field of each object in the response's rows array, in order.
	 */
	private static List<String> codes(String... form) throws Exception {
		return JSONObject.parseObject(dept(form)).getJSONArray("rows").stream()
				.map(row -> ((JSONObject) row).getString("code")).collect(Collectors.toList());
	}

	private static int status(String... form) throws Exception {
		return JSONObject.parseObject(dept(form)).getIntValue("status");
	}

	/**
	 * A create must answer status 1; if it does not, the calling test fails here.
	 */
	private static void create(String code, String parentCode) throws Exception {
		assertEquals(1, status("method", "create", "code", code, "name", "测试" + code, "parentCode", parentCode));
	}

	@Test
	public void getdeptsListsTheSiteTree() throws Exception {
		// A limit of 50 is meant to fit the whole site tree on one page, so all serves as the full
		// list in later checks.
		List<String> all = codes("method", "getdepts", "limit", "50");
		assertTrue(all.containsAll(List.of("ORG1", "D01", "D0201", "D04")));
		assertFalse(all.contains("D03"));
		assertFalse(all.contains("ORG2"));
		// D04 drops out once onlyActive is 1, and a name filter for 开发 matches only D0201.
		assertFalse(codes("method", "getdepts", "limit", "50", "onlyActive", "1").contains("D04"));
		assertEquals(List.of("D0201"), codes("method", "getdepts", "filter", "开发", "filterType", "name"));
		// limit 2 with offset 2 asks for page 2. It must hold two rows, yet its total must still
		// count the whole listing.
		JSONObject page = JSONObject.parseObject(dept("method", "getdepts", "limit", "2", "offset", "2"));
		assertEquals(2, page.getJSONArray("rows").size());
		assertEquals(all.size(), page.getIntValue("total"));
	}

	@Test
	public void getdeptShowsTheDepartment() throws Exception {
		// The edit mode and D02's parent name must appear in the rendered page text.
		String page = dept("method", "getdept", "mode", "edit", "orgCode", "D02");
		assertTrue(page.contains("部门（edit）"));
		assertTrue(page.contains("\"name\":\"信息部\""));
		assertTrue(page.contains("\"parentName\":\"总部\""));
	}

	@Test
	public void createRefusesATakenCode() throws Exception {
		create("T01", "ORG1");
		// A fresh code succeeds first; then reusing the existing code D01 is refused with -1.
		assertEquals(-1, status("method", "create", "code", "D01", "name", "重复", "parentCode", "ORG1"));
	}

	@Test
	public void editSavesTheDepartment() throws Exception {
		create("T02", "ORG1");
		assertEquals(1, status("method", "edit", "code", "T02", "name", "改名部", "parentCode", "ORG1", "sortNum", "9"));
		assertTrue(dept("method", "getdept", "mode", "view", "orgCode", "T02").contains("\"name\":\"改名部\""));
	}

	@Test
	public void deldeptRefusesUsersAndSubDepartments() throws Exception {
		// D01 and D02 are refused, while the freshly created T03 can be deleted and then
		// disappears from the listing.
		assertEquals(-1, status("method", "deldept", "orgCode", "D01"));
		assertEquals(-1, status("method", "deldept", "orgCode", "D02"));
		create("T03", "ORG1");
		assertEquals(1, status("method", "deldept", "orgCode", "T03"));
		assertFalse(codes("method", "getdepts", "limit", "50").contains("T03"));
	}

	@Test
	public void userorgShowsTheRebuiltTree() throws Exception {
		// The tree must reflect the create, so T04 shows as the first child of D0201 in the JSON
		// embedded in the page.
		create("T04", "D0201");
		String page = dept("method", "userorg", "uid", "10002");
		assertTrue(page.contains("为用户10002选择组织"));
		assertTrue(page.contains("{\"code\":\"D0201\",\"name\":\"开发组\",\"children\":[{\"code\":\"T04\""));
	}

	@Test
	public void existTellsFreeTakenAndDeleted() throws Exception {
		// exist answers the plain text true for a free code, and messages for a taken code or a
		// deleted one.
		assertEquals("true", dept("method", "exist", "orgCode", "FREE"));
		assertTrue(dept("method", "exist", "orgCode", "D01").contains("已被占用"));
		assertTrue(dept("method", "exist", "orgCode", "D03").contains("已被删除"));
	}

	@Test
	public void rebuildOrgTree() throws Exception {
		// The exact string fixes the key order, so any change in how this map is serialized breaks
		// the test.
		assertEquals("{\"msg\":\"刷新成功\",\"status\":1}", dept("method", "rebuildOrgTree"));
	}
}

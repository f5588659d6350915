/*
 * Turns the organization table into a nested JSON tree and caches the string in a static field
 * shared by all callers. buildOrgTree loads every organization through the mapper it gets from
 * SecurityBeanHelper. It makes one node per code, then links each node into its parent's children
 * or into the root list. getOrgTree builds the tree the first time it is read. Both methods are
 * static synchronized, so a rebuild and a read never run at the same time.
 */
package com.valvotor.itc;

import com.valvotor.itc.dao.sec.OrganizationMapper;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.util.json.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 组织机构树：从数据库重建后保存，供选择组织的对话框显示
 */
public class OrgTreeUtil {
	private static Logger logger = Logger.getLogger(OrgTreeUtil.class);
	/**
	 * Stays null until the first build, and is replaced as a whole on each rebuild.
	 */
	private static String orgTree;

	@SuppressWarnings("unchecked")
	public static synchronized void buildOrgTree() {
		OrganizationMapper mapper = SecurityBeanHelper.getInstance().getBean(OrganizationMapper.class);
		List<Organization> orgs = mapper.selectOrgTree();
		// Two passes are needed, because a child row can come before its parent in the query
		// result, so every node must exist before any linking.
		Map<String, Map<String, Object>> nodes = new HashMap<String, Map<String, Object>>();
		for (Organization org : orgs) {
			Map<String, Object> node = new LinkedHashMap<String, Object>();
			node.put("code", org.getCode());
			node.put("name", org.getName());
			node.put("children", new ArrayList<Object>());
			nodes.put(org.getCode(), node);
		}
		List<Object> roots = new ArrayList<Object>();
		for (Organization org : orgs) {
			// A parentCode that matches no loaded code makes the node a root; for example,
			// parentCode X with no row coded X.
			Map<String, Object> parent = nodes.get(org.getParentCode());
			List<Object> siblings = parent == null ? roots : (List<Object>) parent.get("children");
			siblings.add(nodes.get(org.getCode()));
		}
		orgTree = JsonHelper.toJsonString(roots);
		logger.info("组织机构树已重建，共" + orgs.size() + "个组织");
	}

	/**
	 * Builds only when nothing is cached; later calls return the same JSON until buildOrgTree runs
	 * again.
	 */
	public static synchronized String getOrgTree() {
		if (orgTree == null) {
			buildOrgTree();
		}
		return orgTree;
	}
}

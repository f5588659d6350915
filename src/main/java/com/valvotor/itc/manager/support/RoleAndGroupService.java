/*
 * Looks up which roles and which groups hold a menu in a site, using two separate mapper queries.
 * It returns them in one map under the keys roles and groups.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dao.support.SupportMapper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleAndGroupService {
	@Autowired
	private SupportMapper supportMapper;

	/**
	 * 站点内拥有该菜单的角色和群组
	 */
	public Map<String, Object> queryRoleAndGroupMenu(String menu, String siteId) {
		// A HashMap has no key order, so callers must read the lists by key.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("roles", supportMapper.selectMenuRoles(menu, siteId));
		result.put("groups", supportMapper.selectMenuGroups(menu, siteId));
		return result;
	}
}

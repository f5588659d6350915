/*
 * Delegates organization listing and the saving of user profiles to the mappers.
 */
package com.valvotor.itc.manager.sec.impl;

import com.valvotor.itc.dao.sec.OrganizationMapper;
import com.valvotor.itc.dao.sec.UserMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.ISecurityMaintenanceManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SecurityMaintenanceManager implements ISecurityMaintenanceManager {
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private UserMapper userMapper;

	@Override
	public Page<Organization> selectChildrenByParentCode(Page<Organization> page, SecureUser operator) {
		// The same Page object carries the filters in and receives the mapper's rows as results.
		// PageInterceptor, when it handles this query, also sets the total.
		page.setResults(organizationMapper.selectChildrenByParentCode(page));
		return page;
	}

	@Override
	public void updateUser(SecureUser operator, SecureUser user) {
		// Hands the whole user object to the mapper in one update call.
		userMapper.updateUser(user);
	}
}

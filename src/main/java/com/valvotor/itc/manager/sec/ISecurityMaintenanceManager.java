package com.valvotor.itc.manager.sec;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;

/**
 * Contract for paged organization listing and for saving user profiles; each method receives the
 * operator along with the data.
 */
public interface ISecurityMaintenanceManager {
	Page<Organization> selectChildrenByParentCode(Page<Organization> page, SecureUser operator);

	/**
	 * 保存用户的手机、办公电话和办公地址
	 */
	void updateUser(SecureUser operator, SecureUser user);
}

/*
 * Adds the user's privilege codes from the mapper to the set already on the user. It adds rather
 * than replaces, so calling it twice keeps earlier codes, and duplicates collapse in the set.
 */
package com.valvotor.itc.manager.sec.impl;

import com.valvotor.itc.dao.sec.UserMapper;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.IAuthorizationManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationManager implements IAuthorizationManager {
	@Autowired
	private UserMapper userMapper;

	@Override
	public void loadPrivileges(SecureUser user) {
		user.getPrivileges().addAll(userMapper.selectPrivileges(user.getId()));
	}
}

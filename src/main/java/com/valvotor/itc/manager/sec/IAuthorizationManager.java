/*
 * Contract that AuthenticationManager calls after a password check passes, to fill the user's
 * privilege set.
 */
package com.valvotor.itc.manager.sec;

import com.valvotor.itc.dto.sec.SecureUser;

public interface IAuthorizationManager {
	/**
	 * 加载用户拥有的权限
	 */
	void loadPrivileges(SecureUser user);
}

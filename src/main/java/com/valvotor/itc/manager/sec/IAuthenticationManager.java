/*
 * Contract for login checks; LoginServlet treats a null result as a refused login.
 */
package com.valvotor.itc.manager.sec;

import com.valvotor.itc.dto.sec.SecureUser;

public interface IAuthenticationManager {
	/**
	 * 校验用户名和密码，通过时返回带当前站点和权限的用户，否则返回null
	 */
	SecureUser authenticate(String userId, String password);
}

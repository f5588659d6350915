/*
 * Compares the stored password with the lowercase hex MD5 of the UTF-8 bytes of the given
 * password. On a match it loads the user and has the authorization manager fill in the privileges.
 */
package com.valvotor.itc.manager.sec.impl;

import com.valvotor.itc.dao.sec.UserMapper;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.sec.IAuthenticationManager;
import com.valvotor.itc.manager.sec.IAuthorizationManager;

import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service
public class AuthenticationManager implements IAuthenticationManager {
	private static Logger logger = Logger.getLogger(AuthenticationManager.class);
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private IAuthorizationManager authorizationManager;

	@Override
	public SecureUser authenticate(String userId, String password) {
		String stored = userMapper.selectPassword(userId);
		// An unknown user, which has no stored password, or a null password fails before any
		// hashing. The comparison is case-sensitive, so the stored value must be lowercase hex.
		if (stored == null || password == null
				|| !stored.equals(DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8)))) {
			logger.warn("登录失败：" + userId);
			return null;
		}
		// The user row is read only after the password matches; a refused login logs a warning and
		// returns null.
		SecureUser user = userMapper.selectUser(userId);
		authorizationManager.loadPrivileges(user);
		return user;
	}
}

/*
 * MyBatis mapper for users: the stored MD5 hex password, the profile, privilege codes, and profile
 * updates.
 */
package com.valvotor.itc.dao.sec;

import com.valvotor.itc.dto.sec.SecureUser;

import java.util.List;

public interface UserMapper {
	String selectPassword(String id);

	SecureUser selectUser(String id);

	List<String> selectPrivileges(String id);

	int updateUser(SecureUser user);
}

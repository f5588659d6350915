/*
 * Holds the logged-in user. The privileges set starts empty and AuthorizationManager fills it;
 * isPrivOwnedByUser checks a code against that set by exact match.
 */
package com.valvotor.itc.dto.sec;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * 登录用户，保存在会话属性user中
 */
@Data
public class SecureUser implements Serializable {
	private String id;
	private String name;
	private String currentSite;
	private String mobile;
	private String officeTel;
	private String officeAddr;
	private Set<String> privileges = new HashSet<String>();

	public boolean isPrivOwnedByUser(String privCode) {
		return privileges.contains(privCode);
	}
}

/*
 * Links a menu to a site and a role by their ids.
 */
package com.valvotor.sysconf.bean;

import lombok.Data;

@Data
public class MenuSiteBean {
	private String menuId;
	private String siteId;
	private String roleId;
}

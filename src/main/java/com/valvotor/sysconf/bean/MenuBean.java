/*
 * Holds one navigation menu with its URL, its parent and site links, and audit fields;
 * ConfigService loads these per site.
 */
package com.valvotor.sysconf.bean;

import java.util.Date;

import lombok.Data;

/**
 * 导航菜单
 */
@Data
public class MenuBean {
	private String id;
	private String name;
	private String url;
	/** 直接上级菜单 */
	private String parentId;
	/** 菜单所属站点，以","连接 */
	private String siteId;
	private String createAccount;
	private Date createDate;
	private String modifyAccount;
	private Date modifyDate;
}

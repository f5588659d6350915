/*
 * MyBatis mapper for menus and their site and role link rows. It covers paged listing, detail,
 * insert, update and delete of a menu, batch inserts and per-key deletes of link rows, a
 * duplicate-id count and a lookup of a menu's sites.
 */
package com.valvotor.sysconf.dao;

import com.valvotor.itc.dto.Page;
import com.valvotor.sysconf.bean.MenuBean;
import com.valvotor.sysconf.bean.MenuSiteBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MenuDao {
	List<MenuBean> queryMenuList(Page<MenuBean> page);

	MenuBean queryMenuDetail(@Param("menuId")String menuId);

	int insertMenu(MenuBean menuBean);

	int updateMenu(MenuBean menuBean);

	int deleteMenu(String menuId);

	int insertMenuSiteList(List<MenuSiteBean> insertList);

	int insertMenuRoleList(List<MenuSiteBean> insertList);

	int deleteMenuSiteByMenuId(String menuId);

	int deleteMenuRoleByMenuId(String menuId);
	
	int deleteMenuRoleByKey(@Param("menuId")String menuId,@Param("siteId")String siteId); 
	
	int deleteMenuSiteByKey(@Param("menuId")String menuId,@Param("siteId")String siteId); 

	int checkRepeat(@Param("menuId")String menuId);

	/**
	 * The service splits this value on commas and treats null as no sites.
	 */
	String getSitesByMenuId(@Param("menuId")String menuId);
}

/*
 * Menu operations: paged listing, detail, and insert, update and delete that report outcome
 * strings, plus adding or removing a menu's site links.
 */
package com.valvotor.sysconf.service;

import com.valvotor.itc.dto.Page;
import com.valvotor.sysconf.bean.MenuBean;

public interface MenuService {
	
	Page<MenuBean> queryMenuList(Page<MenuBean> page);

	MenuBean queryMenuDetail(String menuId);

	String insertMenu(MenuBean menuBean);

	String updateMenu(MenuBean menuBean);

	String deleteMenu(String menuId);

	void insertMenuSite(String menuId, String[] sites);
	
	void deleteMenuSite(String menuId, String[] sites);
}

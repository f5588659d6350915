/*
 * Implements menu maintenance over MenuDao and keeps each menu's site links and matching
 * site-admin role links in step with its comma-separated siteId. Insert, update and delete each
 * run in a Spring transaction and return status strings for the controller. After a change they
 * rebuild the shared static ResourceServlet.frameConfig through ConfigService. The site pieces go
 * to insertMenuSite and deleteMenuSite, which write the link rows inside the same transaction.
 */
package com.valvotor.sysconf.service.impl;

import com.valvotor.itc.dao.sec.SiteMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.security.service.impl.ConfigService;
import com.valvotor.itc.servlet.ResourceServlet;
import com.valvotor.sysconf.bean.MenuBean;
import com.valvotor.sysconf.bean.MenuSiteBean;
import com.valvotor.sysconf.dao.MenuDao;
import com.valvotor.sysconf.service.MenuService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MenuServiceImpl implements MenuService {

	@Autowired
	private MenuDao menuDao;
	
	@Autowired
	private SiteMapper siteMapper;
	
	@Autowired
	private ConfigService configService;
	
	static Logger logger = Logger.getLogger(MenuServiceImpl.class);

	@Override
	public Page<MenuBean> queryMenuList(Page<MenuBean> page) {
		List<MenuBean> list = menuDao.queryMenuList(page);
		page.setResults(list);
		return page;
	}

	@Override
	public MenuBean queryMenuDetail(String menuId) {
		return menuDao.queryMenuDetail(menuId);
	}

	@Transactional(propagation = Propagation.REQUIRED)
	@Override
	public String insertMenu(MenuBean menuBean) {
		//插入前判重
		if(menuDao.checkRepeat(menuBean.getId())>0){
			return "repeat";
		}
		int result = menuDao.insertMenu(menuBean);
		if(menuBean.getSiteId() != null){
			insertMenuSite(menuBean.getId(), menuBean.getSiteId().split(","));
		}
		// Done after the link writes so the rebuilt configuration includes them.
		ResourceServlet.frameConfig = configService.wrapITCFrameConfig();
		return result > 0 ? "insertSuccess" : "insertError";
	}

	@Transactional(propagation = Propagation.REQUIRED)
	@Override
	public String updateMenu(MenuBean menuBean) {
		
		int result = menuDao.updateMenu(menuBean);
		
		// Site links are reconciled only when the menu row was updated; otherwise nothing else
		// runs and "updateError" is returned.
		if(result > 0){
			String oldSites = menuDao.getSitesByMenuId(menuBean.getId());
			if(menuBean.getSiteId() != null){
				//转换新旧站点为list
				List<String> list = new ArrayList<String>();  
				List<String> oldSiteList = oldSites != null ? Arrays.asList(oldSites.split(",")) : new ArrayList<String>(); 
				List<String> newSiteList = Arrays.asList(menuBean.getSiteId().split(",")); 
				//二者取差集后分别处理
				//先插入新增的部分
				list.addAll(newSiteList);
				// With old "A,B" and new "B,C", this leaves [C] to insert, and the reverse
				// difference below leaves [A] to delete, so B's links stay untouched.
				list.removeAll(oldSiteList);
				if(list.size() > 0){
					this.insertMenuSite(menuBean.getId(), list.toArray(new String[list.size()]));
				}
				//再删除编辑后所删除的部分
				list.clear();  
				list.addAll(oldSiteList);
				list.removeAll(newSiteList);
				if(list.size() > 0){
					this.deleteMenuSite(menuBean.getId(), list.toArray(new String[list.size()]));
				}
			}
			ResourceServlet.frameConfig = configService.wrapITCFrameConfig();
			return "updateSuccess";
		}

		return "updateError";
	}

	@Transactional(propagation = Propagation.REQUIRED)
	@Override
	public String deleteMenu(String menuId) {
		int result = menuDao.deleteMenu(menuId);
		// Link rows are removed only when a menu row was deleted.
		if(result > 0){
			menuDao.deleteMenuSiteByMenuId(menuId);
			menuDao.deleteMenuRoleByMenuId(menuId);
			ResourceServlet.frameConfig = configService.wrapITCFrameConfig();
			return "deleteSuccess";
		}else {
			return "deleteError";
		}
	}
	
	/**
	 * 将〈menuSite〉插入数据库
	 * 写入MenuSite表记录
	 * 同时增加MenuRole表记录
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	@Override
	public void insertMenuSite(String menuId, String[] sites) {
		if(sites.length > 0 ){
			//批量插入前，保存插入参数及构建插入list
			List<MenuSiteBean> insertList = new ArrayList<MenuSiteBean>();
			for(String site : sites){
				// Blank entries are skipped, such as the empty piece that splitting "A,,B" yields.
				if(StringUtils.isNotBlank(site)){
					MenuSiteBean bean = new MenuSiteBean();
					bean.setMenuId(menuId);
					bean.setSiteId(site);
					// Each site link also grants that site's admin role; for example, site "S1"
					// gives role id "S1_Site_Admin".
					bean.setRoleId(site+"_Site_Admin");
					insertList.add(bean);
				}
			}
			// A list of only blank entries ends here without any DAO call.
			if(insertList.isEmpty()){
				return;
			}
			//批量插入
			menuDao.insertMenuSiteList(insertList);
			//增加MenuRole表记录
			menuDao.insertMenuRoleList(insertList);
		}
	}
	

	@Override
	public void deleteMenuSite(String menuId, String[] sites) {
		if(sites.length > 0 ){
			for(String site :sites){
				if(StringUtils.isNotBlank(site)){
					menuDao.deleteMenuSiteByKey(menuId,site);
					menuDao.deleteMenuRoleByKey(menuId,site);
				}
			}
		}
	}
}

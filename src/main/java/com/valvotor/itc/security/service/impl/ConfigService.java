/*
 * Builds the frame configuration. For each site from SiteMapper it queries the site's menus
 * through MenuDao, using a Page filtered by siteId and sorted by id. It keys each list by site id
 * in a LinkedHashMap, so sites keep their query order.
 */
package com.valvotor.itc.security.service.impl;

import com.valvotor.itc.dao.sec.SiteMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Site;
import com.valvotor.sysconf.bean.MenuBean;
import com.valvotor.sysconf.dao.MenuDao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
	@Autowired
	private SiteMapper siteMapper;
	@Autowired
	private MenuDao menuDao;

	/**
	 * 按数据库中现有的菜单构建框架配置：各站点及其菜单
	 */
	public Map<String, List<MenuBean>> wrapITCFrameConfig() {
		Map<String, List<MenuBean>> frameConfig = new LinkedHashMap<String, List<MenuBean>>();
		for (Site site : siteMapper.selectAllSite()) {
			Page<MenuBean> page = new Page<MenuBean>();
			// Integer.MAX_VALUE as page size keeps every menu on page 1, so the in-memory paging
			// never trims the list.
			page.setPageSize(Integer.MAX_VALUE);
			page.setParameter("siteId", site.getId());
			page.setSortKey("id");
			frameConfig.put(site.getId(), menuDao.queryMenuList(page));
		}
		return frameConfig;
	}
}

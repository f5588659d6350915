/*
 * MyBatis mapper whose site list feeds ConfigService's per-site menus and ItcSiteService.
 */
package com.valvotor.itc.dao.sec;

import com.valvotor.itc.dto.sec.Site;

import java.util.List;

public interface SiteMapper {
	List<Site> selectAllSite();
}

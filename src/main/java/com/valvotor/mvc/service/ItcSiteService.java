/*
 * Returns the site list straight from SiteMapper for MVC callers, with no caching or filtering.
 */
package com.valvotor.mvc.service;

import com.valvotor.itc.dao.sec.SiteMapper;
import com.valvotor.itc.dto.sec.Site;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItcSiteService {
	@Autowired
	private SiteMapper siteMapper;

	public List<Site> selectAllSite() {
		return siteMapper.selectAllSite();
	}
}

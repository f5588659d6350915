/*
 * MyBatis mapper for organization records. It covers the root code of a site, a paged subtree
 * listing, lookup by code, insert, update, and delete that records the operator and date. It also
 * returns the full organization list that OrgTreeUtil links into a tree.
 */
package com.valvotor.itc.dao.sec;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrganizationMapper {
	String selectSiteRootOrgCode(String siteId);

	/** parentOrgCode所指的组织及其下的全部组织 */
	List<Organization> selectChildrenByParentCode(Page<Organization> page);

	Organization selectOrgByID(String code);

	int retrieveUsersByOrganizationCode(String code);

	int insertOrg(Organization organization);

	int updateOrg(Organization organization);

	/**
	 * The named parameters let the mapped SQL refer to code, userId and date.
	 */
	int deleteOrganization(@Param("code") String code, @Param("userId") String userId, @Param("date") Date date);

	Map<String, Object> selectDelInd(String code);

	/**
	 * Each row must carry code and parentCode so that OrgTreeUtil can link nodes.
	 */
	List<Organization> selectOrgTree();
}

/*
 * MyBatis mapper for support data. It writes application logs, pages change records through a Page
 * argument, and lists the roles and groups that hold a menu within a site.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupportMapper {
	int insertLog(AppLog appLog);

	List<ChangeRecordVo> queryChangeRecord(Page<ChangeRecordVo> page);

	List<String> selectMenuRoles(@Param("menu") String menu, @Param("siteId") String siteId);

	List<String> selectMenuGroups(@Param("menu") String menu, @Param("siteId") String siteId);
}

/*
 * Serves the paged change history of one business record on a POST request. It reads the paging
 * state and the businessId and formCode parameters from the current user's request scope. It
 * stores them on the Page, with businessId under the key "bussinessId", and orders by createdTime
 * newest first. It then hands the Page to ChangeRecordService and returns the Page it gives back.
 */
package com.valvotor.sysconf.web;

import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.manager.support.ChangeRecordService;
import com.valvotor.mvc.bean.userinfo.UserInfoScope;
import com.valvotor.mvc.service.ItcMvcService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("changeRecord")
public class ChangeRecordController {

	private static final Logger log = Logger
			.getLogger(ChangeRecordController.class);

	@Autowired
	private ItcMvcService itcMvcService;
	
	@Autowired
	ChangeRecordService changeRecordService;
	
	/**
	 * 查询修改记录
	 * 
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value = "/queryChangeRecord", method = RequestMethod.POST)
	public Page<ChangeRecordVo> queryChangeRecord() throws Exception {
		log.info("Start...");
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		Page<ChangeRecordVo> page = userInfoScope.getPage();
		
		String businessId = userInfoScope.getParam("businessId");
		String formCode = userInfoScope.getParam("formCode");
		page.setParameter("bussinessId", businessId);
		page.setParameter("formCode", formCode);
		page.setSortKey("createdTime");
		page.setSortOrder("desc");
		// Exceptions are printed and rethrown, so the caller still sees the failure.
		try {
			page = changeRecordService.queryChangeRecord(page);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return page;
	}
	
}

/*
 * Answers POST requests for the role-and-group menu of the current user's site. It reads the MENU
 * request parameter and the site id from the session scope that ItcMvcService supplies, passes
 * both to RoleAndGroupService and returns that service's map unchanged.
 */
package com.valvotor.sysconf.web;

import com.valvotor.itc.manager.support.RoleAndGroupService;
import com.valvotor.mvc.bean.userinfo.UserInfoScope;
import com.valvotor.mvc.service.ItcMvcService;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("roleAndGroupMenu")
public class RoleAndGroupMenuController {

	private static final Logger log = Logger.getLogger(RoleAndGroupMenuController.class);
	@Autowired
	private ItcMvcService itcMvcService;
	@Autowired
	RoleAndGroupService roleAndGroupService;
	
	@RequestMapping(value = "/queryRoleAndGroupMenu",method= RequestMethod.POST)
	public Map<String,Object> queryRoleAndGroupMenu() throws Exception{
		log.info("#####################开始查询");
		UserInfoScope userInfoScope = this.itcMvcService.getUserInfoScopeDatas();
		String menu = userInfoScope.getParam("MENU");
		// The service alone decides what the map holds; this method adds no checks, so whatever
		// getParam returns for MENU, even when the parameter is absent, is passed straight on.
		Map<String, Object> resultMap = this.roleAndGroupService.queryRoleAndGroupMenu(menu,userInfoScope.getSiteId());
		return resultMap;
	}
}

/*
 * Spring MVC controller for menu (navigation) maintenance. It maps the list, detail, create and
 * parent-menu pages to JSP views, and the list, insert, update, delete and site-list calls to
 * MenuService and ItcSiteService. Each handler reads request parameters and the user's id and site
 * through ItcMvcService's UserInfoScope. Menu data arrives as JSON in the menuData parameter and
 * is turned into a MenuBean. Write handlers map the service's outcome strings to a status of
 * success, error or, for inserts, repeat.
 */
package com.valvotor.sysconf.web;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Site;
import com.valvotor.itc.util.json.JsonHelper;
import com.valvotor.itc.util.map.MapHelper;
import com.valvotor.mvc.bean.userinfo.UserInfoScope;
import com.valvotor.mvc.service.ItcMvcService;
import com.valvotor.mvc.service.ItcSiteService;
import com.valvotor.mvc.util.ViewUtil;
import com.valvotor.mvc.view.ModelAndViewAjax;
import com.valvotor.mvc.view.ModelAndViewPage;
import com.valvotor.sysconf.bean.MenuBean;
import com.valvotor.sysconf.service.MenuService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 导航定制
 */
@Controller
@RequestMapping("sysconf/menu")
public class MenuController {

	@Autowired
	private MenuService menuService;
	
	@Autowired
	private ItcMvcService itcMvcService;
	
	@Autowired
	private ItcSiteService itcSiteService;

	static Logger logger = Logger.getLogger(MenuController.class);

	/**
	 * visit the menu list page
	 */
	@RequestMapping("/menuPage")
	public String menuPage() throws Exception {
		return "/menu/list.jsp";
	}

	/**
	 * 查询菜单列表
	 * 
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/getMenuList")
	public Page<MenuBean> getMenuList() throws Exception {
		 
		// Request parameters, paging state, user id and site all come from this scope.
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		
		//构建分页对象
		Page<MenuBean> page = userInfoScope.getPage();
		//上面这种方式只能获取bootstraptable封装的参数，对于其他参数则需要另外取，如下面：
		/*get site info*/
		page.setParameter("siteId",userInfoScope.getSiteId());
		
		//如果没有排序的字段的时候，默认按照更新时间排序
		Map<String, String[]> params = userInfoScope.getParamMap();
		if (params.containsKey("search")) {

			String fuzzySearchParams = userInfoScope.getParam("search");

			Map<String, Object> fuzzyParams = MapHelper
					.jsonToHashMap(fuzzySearchParams);
			// Entries of the search JSON become fuzzy filters. The modifyDate entry keeps its
			// value but is re-keyed to a to_char expression, so it is looked up under the
			// formatted-date key rather than the plain column name.
			if (fuzzyParams.containsKey("modifyDate")) {
				fuzzyParams.put("to_char(modifyDate,'yyyy-mm-dd hh24:mi')",
						fuzzyParams.get("modifyDate"));
				fuzzyParams.remove("modifyDate");
			}

			page.setFuzzyParams(fuzzyParams);
		}

		// With a sort parameter, both the sort key and the order come from the request; without it
		// the list sorts by modifyDate and no order is set here.
		if (params.containsKey("sort")) {
			
			String sortKey = userInfoScope.getParam("sort");
			page.setSortKey(sortKey);
			
			page.setSortOrder(userInfoScope.getParam("order"));
		} else {
			page.setSortKey("modifyDate");

		}
	
		// The service fills the page's results and returns the same object.
		page = menuService.queryMenuList(page);
		
		return page;
	}

	/**
	 * 查询详细信息
	 * 
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/detailPage")
	public ModelAndView detailPage() throws Exception {
		
		UserInfoScope userInfo = itcMvcService.getUserInfoScopeDatas();
		
		ModelAndView mav = new ModelAndView("/menu/detail.jsp");
		String menuId = userInfo.getParam("menuId");
		
		logger.info("Turn DetailPage And MenuId = " + menuId);
		
		MenuBean menuBean = null;
		// Without a menuId the view still opens, with the JSON of a null bean as its result.
		if (menuId != null && !"".equals(menuId)) {
			menuBean = menuService.queryMenuDetail(menuId);
		}
		mav.addObject("result", JsonHelper.toJsonString(menuBean));
		return mav;
	}
	
	/**
	 * 新建界面跳转
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/createPage")
	public ModelAndView createPage() throws Exception{
		
		return new ModelAndView("/menu/createMenu.jsp");
	}

	/**
	 * 新建
	 * 
	 * @throws Exception 
	 */
	@RequestMapping("/insertMenu")
	public Map<String, String> insertMenu() throws Exception {
		
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		
		MenuBean menuBean = JsonHelper.fromJsonStringToBean(userInfoScope.getParam("menuData"), MenuBean.class);
		//设置createAccount
		menuBean.setCreateAccount(userInfoScope.getUserId());
		Map<String, String> result = new HashMap<String, String>();
		String insertResult = menuService.insertMenu(menuBean);
		/*插入成功或失败的时候，状态返回与之加以区别*/
		if (insertResult.equals("repeat")) {
			result.put("status","repeat");
		} else if (insertResult.equals("insertSuccess")) {
			result.put("status", "success");
		} else {
			result.put("status", "error");
		}
		return result;
	}

	/**
	 * 删除
	 * 
	 * @throws Exception 
	 */
	@RequestMapping("/deleteMenu")
	public Map<String, String> deleteMenu() throws Exception {
		
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		
		String menuId = userInfoScope.getParam("menuId");
		Map<String, String> result = new HashMap<String, String>();
		// Only "deleteSuccess" counts as success; any other outcome is reported as error.
		if (menuService.deleteMenu(menuId).equals("deleteSuccess")) {
			result.put("status", "success");
		} else {
			result.put("status", "error");
		}
		return result;
	}

	/**
	 * 编辑
	 * 
	 * @throws Exception 
	 */
	@RequestMapping("/updateMenu")
	public Map<String, String> updateMenu() throws Exception {
		
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		
		String data = userInfoScope.getParam("menuData");
		MenuBean menuBean = JsonHelper.fromJsonStringToBean(data,
				MenuBean.class);
		//设置modifyAccount
		menuBean.setModifyAccount(userInfoScope.getUserId());
		Map<String, String> result = new HashMap<String, String>();
		if (menuService.updateMenu(menuBean).equals("updateSuccess")) {
			result.put("status", "success");
		} else {
			result.put("status", "error");
		}
		return result;
	}
	
	/**
	 * 查询site列表
	 * 
	 * @throws Exception 
	 */
	@RequestMapping("/querySiteList")
	public ModelAndViewAjax querySiteList() throws Exception {
		
		 
		List<Site> siteList = itcSiteService.selectAllSite();
		
		List<List<Object>> result = new ArrayList<List<Object>>();
		// Each site becomes a two-element row [id, name], giving a JSON array of arrays.
		for(Site site :siteList){
			
			List<Object> row = new ArrayList<Object>();
			row.add(site.getId());
			row.add(site.getName());
			result.add(row);
		}
		return ViewUtil.Json(result);
	} 
	
	/**
	 * 进入添加直接上级的页面
	 * @param menuId
	 * @return
	 */
	
	@RequestMapping("/parentMenu")
	public ModelAndViewPage parentMenu(@ModelAttribute("menuId")String menuId) throws Exception{
		// The menuId attribute is not used; the view receives an empty params map.
		Map<String, Object> result = new HashMap<String, Object>();
		return itcMvcService.Pages("/menu/parentMenu.jsp", "params", result);
	}
	
}

/*
 * Serves the personal-settings page and the change of a user's mobile number, office phone and
 * office address. The page handlers fetch the employee record from the ESB as XML, parse its
 * datalist into EmpBean objects, pick one record and strip the +86 prefix before rendering.
 * Changing the mobile is a two-step flow: sendVerifyCode texts a six-digit code and caches it
 * under a key built from user id and number, then validVerifyCode or updateTel compare the
 * submitted code with that cache entry. updateTel then queues the change to two message queues,
 * saves the user through the security manager and writes an application log.
 */
package com.valvotor.sysconf.web;

import com.alibaba.fastjson.JSON;
import com.gdyd.esb.services.v2.employee.EmployeeDAO;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.xiaoleilu.hutool.http.HttpUtil;
import com.valvotor.interfaces.service.impl.esb.EsbGwcWebService;
import com.valvotor.interfaces.service.impl.esb.EsbWebService;
import com.valvotor.itc.SecurityBeanHelper;
import com.valvotor.itc.code.LogType;
import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.interfaces.esb.EmpBean;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.manager.sec.ISecurityMaintenanceManager;
import com.valvotor.itc.manager.support.LogTempService;
import com.valvotor.itc.manager.support.ProducerService;
import com.valvotor.itc.manager.support.impl.NotificationManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.ProduceType;
import com.valvotor.itc.util.map.MapHelper;
import com.valvotor.mvc.bean.userinfo.UserInfoScope;
import com.valvotor.mvc.service.ItcMvcService;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;
import org.xml.sax.SAXException;

@Controller
@RequestMapping({"sysconf/user"})
public class UserSysconfigController {

	private static final Logger LOG = Logger.getLogger(UserSysconfigController.class);
	// A single static generator serves every verification code, so the six digits come from
	// SecureRandom rather than a predictable sequence.
	private static final SecureRandom VERIFY_CODE_RANDOM = new SecureRandom();
	@Autowired
	private EsbWebService esbWebService;
	@Autowired
	private EsbGwcWebService esbGwcWebService;
	@Autowired
	ItcMvcService itcMvcService;
	// Entries expire 300 seconds after being written and at most 3000 are kept; being static, the
	// cache is shared by every request, and keys take the form "verifyCode" + user id + mobile
	// number.
	private static Cache<String, String> verifyCodeCache = CacheBuilder.newBuilder()
		    .expireAfterWrite(300, TimeUnit.SECONDS).maximumSize(3000).build();
	@Autowired
	private ProducerService producerService;
	@Autowired
	NotificationManager notificationManager;
	@Autowired
	LogTempService logTempService;

	@RequestMapping({"/detailPage"})
	public ModelAndView detailPage() throws Exception {
		// Both page handlers render this JSP with the map from getEsbEmpByNumCode, whose "data"
		// entry holds the chosen employee record and is absent when none was found.
		String jumpUrl = "user/personsetting.jsp";
		Map<String, Object> result = getEsbEmpByNumCode();
		return new ModelAndView(jumpUrl, result);
	}
	
	
	/**
	 * EIP跳转个人信息页面
	 * @return
	 * @throws Exception
	 */
	@RequestMapping({"/eipDetailPage"})
	public ModelAndView eipDetailPage(HttpServletRequest request) throws Exception {
		
		String jumpUrl = "user/personsetting.jsp";
		String closeUrl = request.getParameter("closeUrl");
		Map<String, Object> result = getEsbEmpByNumCode();
		result.put("closeUrl", "http://" + closeUrl);
		return new ModelAndView(jumpUrl, result);
	}
	
	/**
	 * 修改电话短信发送验证码
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping({"/sendVerifyCode"})
	public Map sendVerifyCode(HttpServletRequest request) throws Exception {
		Map result = new HashMap();
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		
		String mobilephone = userInfoScope.getParam("newMobilephone");
		String[] mobiles = {mobilephone};
        // nextInt gives 0 to 999999 and %06d pads with zeros, so 4217 is sent as 004217 and the
        // code is always six characters long.
        String verifyCode = String.format("%06d", VERIFY_CODE_RANDOM.nextInt(1000000)); // 产生六位随机数字验证码
        Map<String,Object> smsMap=new HashMap<String,Object>(); 
        smsMap.put("verifyCode", verifyCode);
        smsMap.put("userName", userInfoScope.getUserName());
        String clientIP=HttpUtil.getClientIP(request);
        smsMap.put("remotAddr", clientIP);
        // The code is cached only after the SMS call returns. The key uses the session user id, so
        // a code for user u1 and number N is stored as verifyCodeu1N, and a new request for the
        // same pair overwrites the earlier code.
        notificationManager.notify(mobiles, NotificationType.SMS, "verifyCode", smsMap);
        // 验证码放入缓存,超时300秒
        verifyCodeCache.put("verifyCode"+userInfoScope.getUserId()+mobilephone,verifyCode);
        result.put("status", "1");
        LOG.info(userInfoScope.getSecureUser().getMobile());
		return result;
	}
	
	
	/**
	 * 校验验证码
	 */
	@RequestMapping({"/validVerifyCode"})
	public Map<String, String> validVerifyCode(){
		// Checks a code without changing anything. The cache lookup uses the userId request
		// parameter rather than the session id, and the second check then requires the two ids to
		// match.
		Map<String, String> result = new HashMap<String, String>();
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		try {
			String verifyCode = userInfoScope.getParam("verifyCode");
			String userId = userInfoScope.getParam("userId");
			String mobilephone = userInfoScope.getParam("newMobilephone");
			String cache = null;
			// When newMobilephone is blank, both checks are skipped and the method reports
			// success.
			if(StringUtils.isNotBlank(mobilephone)){
				cache = verifyCodeCache.getIfPresent("verifyCode"+userId+mobilephone);
				// An expired entry reads as null, so a code older than 300 seconds fails the same
				// way as a wrong one.
				if(cache == null || !cache.equals(verifyCode)){
					result.put("status", "fail");
					result.put("msg", "请输入正确的验证码");
					return result;
				}
				if(!userInfoScope.getUserId().equals(userId)){
					result.put("status", "fail");
					result.put("msg", "登陆用户无法更改"+userId+"号码");
					return result;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.put("status", "success");
		result.put("msg", "短信验证码正确");
		return result;
	}
	
	/**
	 * 更新手机号码和座机
	 * @return
	 */
	@RequestMapping({"/updateTel"})
	public Map<String, String> updateTel(){
		// The log record is created before the try so that insertLog writes it on both success and
		// failure; on failure only its description is set.
		AppLog appLog  = new AppLog();
		Map<String, String> result = new HashMap<String, String>();
		UserInfoScope userInfoScope = itcMvcService.getUserInfoScopeDatas();
		LOG.info(userInfoScope.getUserId()+" update userinfo ");
		try {
			String verifyCode = userInfoScope.getParam("verifyCode");
			String userId = userInfoScope.getUserId();
			String mobilephone = userInfoScope.getParam("newMobilephone");
			String officeTelephone = userInfoScope.getParam("officeTelephone");
			String address = userInfoScope.getParam("officeAddress");
			// A code is required only when a new mobile number is sent, so changing only the
			// office phone or address needs none. The key uses the session user id, matching the
			// key sendVerifyCode stored.
			if(StringUtils.isNotBlank(mobilephone)){
				String cache = verifyCodeCache.getIfPresent("verifyCode"+userId+mobilephone);
				if(cache == null || !cache.equals(verifyCode)){
					result.put("status", "fail");
					result.put("msg", "请输入正确的验证码");
					return result;
				}
				// Changes go onto the session's secure user object, which is later handed to
				// updateUser.
				userInfoScope.getSecureUser().setMobile(mobilephone);
			}
			Map<String, Object> produceMap = getProduceMap(mobilephone,officeTelephone, address,userId);
			// 发送消息队列同步编辑到车货匹配和搜索引擎
			String mode =  ApplicationConfig.getConfig("RuntimeEnvironment.Mode");
			// The RuntimeEnvironment.Mode setting picks the queue names: exactly "Produce" selects
			// the plain names, and any other value, including a missing one, selects the .dev
			// names. Each branch sends the same JSON to two queues.
			if("Produce".equals(mode)){
				producerService.sendTextMessage("com.valvotor.cargo.orgtree.timss", JSON.toJSONString(produceMap), ProduceType.QUEUE);
				LOG.info(userInfoScope.getUserName()+"send MQ com.valvotor.cargo.orgtree.timss success： "+JSON.toJSONString(produceMap));
				producerService.sendTextMessage("com.valvotor.search.solr.user", JSON.toJSONString(produceMap), ProduceType.QUEUE);
				LOG.info(userInfoScope.getUserName()+"send MQ com.valvotor.search.solr.user success： "+JSON.toJSONString(produceMap));
			}else{
				producerService.sendTextMessage("com.valvotor.cargo.orgtree.timss.dev", JSON.toJSONString(produceMap), ProduceType.QUEUE);
				LOG.info(userInfoScope.getUserName()+"send MQ com.valvotor.cargo.orgtree.timss.dev success： "+JSON.toJSONString(produceMap));
				producerService.sendTextMessage("com.valvotor.search.solr.user.dev", JSON.toJSONString(produceMap), ProduceType.QUEUE);
				LOG.info(userInfoScope.getUserName()+"send MQ com.valvotor.search.solr.user.dev success： "+JSON.toJSONString(produceMap));
			}
			userInfoScope.getSecureUser().setOfficeTel(officeTelephone);
			userInfoScope.getSecureUser().setOfficeAddr(address);
			 SecurityBeanHelper helper = SecurityBeanHelper.getInstance();
			 // updateUser receives the same updated secure user as both of its arguments.
			 ISecurityMaintenanceManager manager = helper.getBean(ISecurityMaintenanceManager.class);
			 manager.updateUser(userInfoScope.getSecureUser(), userInfoScope.getSecureUser());
			 // The code is dropped only after updateUser returns, so it cannot be used for a
			 // second change. If an earlier step throws, the code stays in the cache until it
			 // expires.
			 if(StringUtils.isNotBlank(mobilephone))
				 verifyCodeCache.invalidate("verifyCode"+userId+mobilephone);
			 LOG.info(userInfoScope.getUserName()+"update TIMSS userinfo success "+"new mobilephone ="+mobilephone+"new officeTelephone ="+officeTelephone+"new address"+address);
			 appLog.setAttr1("修改个人信息");
			 appLog.setSiteId(userInfoScope.getSiteId());
			 appLog.setOperator(userInfoScope.getUserId());
			 appLog.setOperationTime(new Date());
			 // The string form of LogType.UPDATE must be numeric; otherwise parseInt throws and
			 // the request takes the failure path.
			 appLog.setCategoryId(Integer.parseInt(LogType.UPDATE.toString()));
			 appLog.setDescription(userInfoScope.getUserName() + userId + " update userinfo success : "+JSON.toJSONString(produceMap));
			 result.put("status", "success");
			 result.put("msg", "修改成功");
		} catch (Exception e) {
			appLog.setDescription(userInfoScope.getUserName()+" update userinfo error");
			LOG.error(userInfoScope.getUserId()+" update userinfo error");
			LOG.error(e.getMessage(),e);
			result.put("status", "fail");
			result.put("msg", "修改息失败");
		}
		
		logTempService.insertLog(appLog);
		return result;
	}

	// Builds the queue message. action and uid are always present, mobile only when a new number
	// was given, and tel and address are always put even when null. For example, uid u1 with only
	// an office phone T gives action=update, uid=u1, tel=T, address=null.
	private Map<String, Object> getProduceMap(String mobilephone, String officeTelephone, String address,String userId) {
		Map<String,Object> produceMap = new HashMap<String, Object>();
		produceMap.put("action", "update");
		produceMap.put("uid", userId);
		if(StringUtils.isNotBlank(mobilephone))
			produceMap.put("mobile", mobilephone);
		produceMap.put("tel", officeTelephone);
		produceMap.put("address", address);
		return produceMap;
	}

	// Looks up the logged-in user by user id through the ESB employee service, which returns XML,
	// and fills a fresh map through getEmpMap.
	private Map<String, Object> getEsbEmpByNumCode() throws Exception {
		Map<String, Object> result = new HashMap();
		UserInfoScope infoScope = itcMvcService.getUserInfoScopeDatas();
		String userId = infoScope.getUserId();
		LOG.info("get user by userId :" + userId);
		LOG.info("query user from esb siteId: " + infoScope.getSiteId() + " userId: " + userId);
		EmployeeDAO employeeDao = esbWebService.getEmployeeDao();
		String empXML = employeeDao.getEmpByNumCode(userId);
		getEmpMap(result,empXML,userId);
		return result;
	}

	// Chooses one record for the "data" key. A single record is used as it is; among several, the
	// first whose isPart is "0" is taken, and if none has that value the first record is taken.
	// The chosen record always goes through format first.
	private void getEmpMap(Map map, String empXML, String userId) throws Exception {
		List<EmpBean> empBeans = parse(empXML, EmpBean.class);
		EmpBean empBean;
		if ((empBeans == null) || (empBeans.size() == 0)) {
			LOG.error("can't find user by userId:" + userId + "at esb data:" + JSON.toJSONString(empBeans.size()));
		} else {
			if (empBeans.size() == 1) {
				empBean = empBeans.get(0);
				format(empBean);
				map.put("data", empBean);
			} else {
				// 多条记录时优先取非兼职（isPart为0）的记录
				for (Iterator iterator = empBeans.iterator(); iterator.hasNext();) {
					EmpBean empBean1 = (EmpBean) iterator.next();
					String isPart = empBean1.getIsPart();
					if ("0".equals(isPart)) {
						format(empBean1);
						map.put("data", empBean1);
						break;
					}
				}
				// This emptiness test relies on the caller passing a fresh map: the map is still
				// empty exactly when the loop found no record with isPart "0".
				if (map.size() == 0) {
					EmpBean curEmpBean = empBeans.get(0);
					format(curEmpBean);
					map.put("data", curEmpBean);
				}
			}
		}
	}

	// Turns the ESB XML into beans. The children of the root's datalist element are records, and
	// each record's child elements become name-to-text map entries that MapHelper.map2Bean
	// converts to one bean. For example, a record with one child isPart holding 0 yields a bean
	// built from the map isPart=0. Beans keep document order.
	private static <T> List<T> parse(String strXML, Class<T> t) throws DocumentException, IllegalAccessException,
			InvocationTargetException, InstantiationException, SAXException {
		List<T> retList = new ArrayList();
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体和外部DTD
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The features must be set before read, because they govern how this parse handles DTDs
		// and external entities.
		Document doc = reader.read(new StringReader(strXML));
		Element root = doc.getRootElement();

		// Only the first child element named datalist is read; any further datalist elements are
		// ignored.
		Element datalist = root.element("datalist");
		Iterator it = datalist.elementIterator();
		while (it.hasNext()) {
			Element data = (Element) it.next();
			Map<String, Object> curMap = new HashMap();
			Iterator p = data.elementIterator();
			while (p.hasNext()) {
				Element curP = (Element) p.next();
				curMap.put(curP.getName(), curP.getText());
			}
			T object = MapHelper.map2Bean(curMap, t);
			retList.add(object);
		}
		return retList;
	}

	// Mobile numbers lose the +86 prefix, while office numbers get it replaced by 0:
	// +8613812345678 becomes 13812345678, and +867551234567 becomes 07551234567. String.replace
	// changes every occurrence of +86, not only the leading one.
	private void format(EmpBean empBean) {
		String mobilephone = empBean.getMobilephone();
		if ((StringUtils.isNotBlank(mobilephone)) && (mobilephone.startsWith("+86"))) {
			empBean.setMobilephone(mobilephone.replace("+86", ""));
		}
		String officeTelephone = empBean.getOfficeTelephone();

		if ((StringUtils.isNotBlank(officeTelephone)) && (officeTelephone.startsWith("+86")))
			empBean.setOfficeTelephone(officeTelephone.replace("+86", "0"));
	}
}

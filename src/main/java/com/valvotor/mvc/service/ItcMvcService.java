/*
 * Gives controllers a UserInfoScope for the request bound to the current thread. It also wraps a
 * JSP name, a model name and a model into a ModelAndViewPage.
 */
package com.valvotor.mvc.service;

import com.valvotor.mvc.bean.userinfo.UserInfoScope;
import com.valvotor.mvc.view.ModelAndViewPage;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class ItcMvcService {

	public UserInfoScope getUserInfoScopeDatas() {
		// currentRequestAttributes throws IllegalStateException when called outside a
		// request-bound thread.
		return new UserInfoScope(
				((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
	}

	public ModelAndViewPage Pages(String jsp, String name, Object model) {
		return new ModelAndViewPage(jsp, name, model);
	}
}

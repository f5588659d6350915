/*
 * Makes controller methods declared to return a Map or Page render their value as JSON.
 * supportsReturnType checks the declared type, and handleReturnValue puts a ModelAndViewAjax view
 * on the container.
 */
package com.valvotor.mvc.view;

import com.valvotor.itc.dto.Page;
import com.valvotor.mvc.util.ViewUtil;

import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 控制器返回的Map和Page以JSON输出
 */
public class JsonReturnValueHandler implements HandlerMethodReturnValueHandler {

	@Override
	public boolean supportsReturnType(MethodParameter returnType) {
		Class<?> type = returnType.getParameterType();
		// The check uses the declared return type, so a method declared to return Object is not
		// handled here even when it returns a Map.
		return Map.class.isAssignableFrom(type) || Page.class.isAssignableFrom(type);
	}

	@Override
	public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest) {
		// Setting the view on the container replaces normal view-name resolution for this request.
		mavContainer.setView(ViewUtil.Json(returnValue).getView());
	}
}

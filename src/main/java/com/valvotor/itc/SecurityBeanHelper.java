/*
 * Lets code that Spring does not manage reach beans. When Spring creates this component it calls
 * setApplicationContext, which publishes the instance statically. Until then getInstance returns
 * null, so callers such as servlet init must run after the context is up.
 */
package com.valvotor.itc;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 供非Spring管理的类（如servlet）从根上下文取得bean
 */
@Component
public class SecurityBeanHelper implements ApplicationContextAware {
	private static SecurityBeanHelper instance;
	private ApplicationContext context;

	public static SecurityBeanHelper getInstance() {
		return instance;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
		instance = this;
	}

	public <T> T getBean(Class<T> clazz) {
		return context.getBean(clazz);
	}
}

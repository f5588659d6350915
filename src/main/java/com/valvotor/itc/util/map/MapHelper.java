/*
 * Converts JSON object text into a mutable HashMap copy. It builds a bean from a map by calling
 * the class's no-argument constructor and letting BeanUtils copy the entries into matching
 * properties.
 */
package com.valvotor.itc.util.map;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class MapHelper {
	public static Map<String, Object> jsonToHashMap(String json) {
		// JSON text that is not an object makes parseObject throw.
		return new HashMap<String, Object>(JSON.parseObject(json));
	}

	/**
	 * 新建clazz的对象，以map中的值填充其同名属性
	 */
	public static <T> T map2Bean(Map<String, ?> map, Class<T> clazz)
			throws IllegalAccessException, InvocationTargetException, InstantiationException {
		T bean = clazz.newInstance();
		BeanUtils.populate(bean, map);
		return bean;
	}
}

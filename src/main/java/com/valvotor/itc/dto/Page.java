/*
 * Carries a paged query's input and output: exact-match params, sort key and order, then the
 * current page's rows and the total, filled in after the query. pageNo is 1-based and defaults to
 * 1, and pageSize defaults to 10.
 */
package com.valvotor.itc.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 分页查询对象：查询条件、模糊查询条件、排序，以及查询所得的当页结果和总数
 */
@Data
public class Page<T> {
	private int pageNo = 1;
	private int pageSize = 10;
	private int total;
	private Map<String, Object> params = new HashMap<String, Object>();
	/** 键为列名或列表达式，值以LIKE模糊匹配 */
	private Map<String, Object> fuzzyParams = new HashMap<String, Object>();
	private String sortKey;
	private String sortOrder;
	private List<T> results;

	public void setParameter(String key, Object value) {
		params.put(key, value);
	}
}

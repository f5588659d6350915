/*
 * Pages in memory. The query runs in full; then, when the parameter is a Page, the total is set to
 * the full row count and only the rows of pageNo are returned. Queries with any other parameter
 * pass through untouched.
 */
package com.valvotor.itc.util;

import com.valvotor.itc.dto.Page;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 以Page为参数的查询：记下总数，只返回当页的记录
 */
@Intercepts(@Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class,
		RowBounds.class, ResultHandler.class }))
public class PageInterceptor implements Interceptor {

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		List<?> rows = (List<?>) invocation.proceed();
		if (!(invocation.getArgs()[1] instanceof Page)) {
			return rows;
		}
		Page<?> page = (Page<?>) invocation.getArgs()[1];
		page.setTotal(rows.size());
		// With 25 rows, pageNo 3 and pageSize 10, from is 20 and to is 25. With pageNo 4, both are
		// 25, which gives an empty page. The long arithmetic keeps page sizes such as
		// Integer.MAX_VALUE from overflowing.
		long from = Math.min(rows.size(), (long) (page.getPageNo() - 1) * page.getPageSize());
		long to = Math.min(rows.size(), from + page.getPageSize());
		// The copy separates the returned page from the full result list.
		return new ArrayList<Object>(rows.subList((int) from, (int) to));
	}
}

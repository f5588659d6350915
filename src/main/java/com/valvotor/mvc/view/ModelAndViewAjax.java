/*
 * Builds a ModelAndView whose view is a lambda that writes the data as JSON at render time and
 * ignores the model. toJson turns a Page into the wrapResultWithPage map plus its results under
 * rows, and leaves other data as it is.
 */
package com.valvotor.mvc.view;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.servlet.BaseServlet;

import java.util.Map;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * 以JSON输出数据，分页对象输出为{"total": N, "rows": [...]}
 */
public class ModelAndViewAjax extends ModelAndView {
	public ModelAndViewAjax(Object data) {
		// The cast gives the lambda its View target type and selects the View constructor.
		super((View) (model, request, response) -> BaseServlet.outputJson(response, toJson(data)));
	}

	private static Object toJson(Object data) {
		if (!(data instanceof Page)) {
			return data;
		}
		Map<String, Object> result = BaseServlet.wrapResultWithPage((Page<?>) data);
		result.put("rows", ((Page<?>) data).getResults());
		return result;
	}
}

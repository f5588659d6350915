/*
 * Wraps any object in a ModelAndViewAjax so that it renders as JSON.
 */
package com.valvotor.mvc.util;

import com.valvotor.mvc.view.ModelAndViewAjax;

public class ViewUtil {
	public static ModelAndViewAjax Json(Object obj) {
		return new ModelAndViewAjax(obj);
	}
}

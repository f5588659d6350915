/*
 * A ModelAndView that names a JSP view and holds one model object under the given name.
 */
package com.valvotor.mvc.view;

import org.springframework.web.servlet.ModelAndView;

public class ModelAndViewPage extends ModelAndView {
	public ModelAndViewPage(String jsp, String name, Object model) {
		super(jsp, name, model);
	}
}

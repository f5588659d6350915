/*
 * Returns the XML file at address, keeping only datalist records whose numCode matches.
 */
package com.gdyd.esb.services.v2.employee;

import java.io.File;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * ESB员工服务的替身（stand-in）：真实的ESB在此无法访问。
 * 从address所指的员工数据文件中取出该工号的记录，以ESB的XML格式（根元素下的datalist，每条记录一个子元素）返回。
 */
public class EmployeeDAO {
	private final String address;

	public EmployeeDAO(String address) {
		this.address = address;
	}

	public String getEmpByNumCode(String numCode) throws DocumentException {
		Document doc = new SAXReader().read(new File(address));
		Element datalist = doc.getRootElement().element("datalist");
		for (Element emp : new ArrayList<Element>(datalist.elements())) {
			if (!emp.elementTextTrim("numCode").equals(numCode)) {
				emp.detach();
			}
		}
		return doc.asXML();
	}
}

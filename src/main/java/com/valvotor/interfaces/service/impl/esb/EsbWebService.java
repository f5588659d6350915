/*
 * Builds a new EmployeeDAO on each call, pointed at the ESB address taken from the esb.address
 * setting.
 */
package com.valvotor.interfaces.service.impl.esb;

import com.gdyd.esb.services.v2.employee.EmployeeDAO;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * ESB服务的入口，地址取自配置项esb.address
 */
@Service
public class EsbWebService {
	@Value("${esb.address}")
	private String address;

	public EmployeeDAO getEmployeeDao() {
		return new EmployeeDAO(address);
	}
}

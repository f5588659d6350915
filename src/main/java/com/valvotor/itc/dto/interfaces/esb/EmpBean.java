/*
 * Carries one employee record from the ESB, with the employee's organization, part-time flag,
 * phone numbers and office address.
 */
package com.valvotor.itc.dto.interfaces.esb;

import lombok.Data;

/**
 * ESB员工记录
 */
@Data
public class EmpBean {
	private String numCode;
	private String name;
	private String orgName;
	/** 是否兼职：1兼职，0非兼职 */
	private String isPart;
	private String mobilephone;
	private String officeTelephone;
	private String officeAddress;
}

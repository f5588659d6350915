/*
 * Holds one change record of a business form: the form and business id, who made the change, when,
 * and the content.
 */
package com.valvotor.itc.bean;

import java.util.Date;

import lombok.Data;

/**
 * 业务单据的修改记录
 */
@Data
public class ChangeRecordVo {
	private String businessId;
	private String formCode;
	private String createdBy;
	private Date createdTime;
	private String content;
}

/*
 * Holds one application operation log entry that LogTempService writes: site, operator, time,
 * category and description.
 */
package com.valvotor.itc.dto.support;

import java.util.Date;

import lombok.Data;

/**
 * 应用操作日志
 */
@Data
public class AppLog {
	private String attr1;
	private String siteId;
	private String operator;
	private Date operationTime;
	private Integer categoryId;
	private String description;
}

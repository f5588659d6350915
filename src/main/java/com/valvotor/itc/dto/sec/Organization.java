/*
 * Holds one organization: code, names, ordering, rank and type, the parentCode and parentName that
 * link it to its parent, a sync flag, and audit fields.
 */
package com.valvotor.itc.dto.sec;

import java.util.Date;

import lombok.Data;

/**
 * 组织机构（部门）
 */
@Data
public class Organization {
	private String code;
	private String name;
	private String shortName;
	private Integer sortNum;
	private Integer rank;
	private String type;
	private String parentCode;
	private String parentName;
	private String syncInd;
	private String createdBy;
	private Date createTime;
	private String updatedBy;
	private Date updateTime;
}

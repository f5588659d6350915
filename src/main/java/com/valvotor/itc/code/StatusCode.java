/*
 * Holds shared status flag constants, where "Y" marks an enabled record.
 */
package com.valvotor.itc.code;

public class StatusCode {
	/** 启用 */
	public static final String YES = "Y";
}

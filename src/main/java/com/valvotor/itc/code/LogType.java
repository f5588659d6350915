/*
 * Log category whose toString yields its numeric code, so UPDATE prints as "2".
 */
package com.valvotor.itc.code;

/**
 * 日志类别，toString()为其数字编码
 */
public enum LogType {
	UPDATE(2);

	private final int code;

	LogType(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}

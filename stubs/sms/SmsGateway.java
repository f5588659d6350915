/*
 * Only logs the number and text at info level.
 */
package sms;

import org.apache.log4j.Logger;

/**
 * 短信网关的替身（stand-in）：真实的短信网关在此无法接入，短信的号码和内容只写入日志。
 */
public class SmsGateway {
	private static Logger logger = Logger.getLogger(SmsGateway.class);

	public static void send(String mobile, String text) {
		logger.info("短信 -> " + mobile + "：" + text);
	}
}

/*
 * Fills a configured text template with data and sends the result by SMS to each receiver in turn.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.Map;

import org.springframework.stereotype.Service;

import sms.SmsGateway;

/**
 * 按模板发送通知：模板内容取自配置项notification.模板名，其中的${键}以data中的值替换
 */
@Service
public class NotificationManager {

	public void notify(String[] receivers, NotificationType type, String template, Map<String, Object> data) {
		// A missing template key yields null, and the first replace below then throws a
		// NullPointerException.
		String text = ApplicationConfig.getConfig("notification." + template);
		// Replacement is plain text, one pass per key. For the template "Code ${code}" and data
		// code=42, the text becomes "Code 42". A null value becomes "null", and placeholders with
		// no key stay as they are.
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			text = text.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
		}
		for (String receiver : receivers) {
			SmsGateway.send(receiver, text);
		}
	}
}

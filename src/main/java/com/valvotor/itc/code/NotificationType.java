/*
 * Lists the notification channels; SMS is its only constant.
 */
package com.valvotor.itc.code;

public enum NotificationType {
	SMS
}

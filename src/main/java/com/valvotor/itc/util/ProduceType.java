/*
 * Picks the destination kind in ProducerService: QUEUE sends to a queue, TOPIC to a topic.
 */
package com.valvotor.itc.util;

public enum ProduceType {
	QUEUE, TOPIC
}

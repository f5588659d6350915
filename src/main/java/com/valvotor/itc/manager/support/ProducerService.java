/*
 * Sends a text message through the shared JmsTemplate to an ActiveMQ queue or topic that the
 * caller names.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.util.ProduceType;

import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

/**
 * 向消息队列或主题发送消息
 */
@Service
public class ProducerService {
	@Autowired
	private JmsTemplate jmsTemplate;

	public void sendTextMessage(String destination, String text, ProduceType type) {
		// Any type other than QUEUE, null included, sends to a topic.
		ActiveMQDestination dest = type == ProduceType.QUEUE ? new ActiveMQQueue(destination)
				: new ActiveMQTopic(destination);
		// The lambda builds the message inside the session that JmsTemplate opens for this send.
		jmsTemplate.send(dest, session -> session.createTextMessage(text));
	}
}

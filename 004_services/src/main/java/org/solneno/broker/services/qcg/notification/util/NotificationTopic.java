package org.solneno.broker.services.qcg.notification.util;

import javax.xml.namespace.QName;

import org.solneno.broker.schemas.event.QcgBrokerEvent;

public class NotificationTopic implements NotificationConstants {

	// Provide a topic based on the supplied namespace and
	// topic (itself potentially a composite path in the
	// topic namespace).

	public static String getTopic(String namespace, String topic) {

		// QName.toString gives "{namespace}topic", or just the topic when the namespace is empty.
		return new QName(namespace, topic).toString();
	}

	// Provide a full Computing topic.

	public static String getComputingTopic(String topic) {

		return getTopic(QCG_NTF_SUBSCRIPTION_NAMESPACE, topic);
	}

	// Provide a Broker topic.

	public static String getBrokerTopic(String topic) {

		return getTopic(QCG_BROKER_NOTIFICATION_NAMESPACE, topic);
	}
	
	public static String getBrokerJobTopic(boolean recursive) {
		
		// E.g. true gives "{broker namespace}QCGBroker/Job//.", false the bare topic.
		return getBrokerTopic(BROKER_JOB_TOPIC)+ (recursive ? RECURSIVE_TOPIC : EXACT_TOPIC);
	}
	
	public static String getBrokerTaskTopic(boolean recursive) {
		
		return getBrokerTopic(BROKER_TASK_TOPIC)+ (recursive ? RECURSIVE_TOPIC : EXACT_TOPIC);

	}
	
	public static String getBrokerAllocation(boolean recursive) {
		
		return getBrokerTopic(BROKER_ALLOCATION_TOPIC)+ (recursive ? RECURSIVE_TOPIC : EXACT_TOPIC);

	}
	
	// Working out which topic to represent the supplied event...
	
	public static String getBrokerTopic(QcgBrokerEvent event) {
		
		// Job is checked first, so an event carrying several parts maps to the highest level that
		// is set.
		if (event.getJob() != null) {
			return getBrokerTopic(BROKER_JOB_TOPIC); 
		}
		if (event.getTask() != null) {
			return getBrokerTopic(BROKER_TASK_TOPIC); 
		}
		if (event.getAllocation() != null) {
			return getBrokerTopic(BROKER_ALLOCATION_TOPIC); 
		}
		// Null when the event has no job, task or allocation.
		return null;
	}
}

package org.solneno.broker.services.qcg.notification.util;

public interface NotificationConstants {
	
	final static String QCG_NTF_SUBSCRIPTION_NAMESPACE = "http://schemas.qoscosgrid.org/comp/2011/04/notification/topic";
	
	final static String QCG_BROKER_NOTIFICATION_NAMESPACE = "http://schemas.qoscosgrid.org/broker/2012/01/notification-topics";

	final static String QCG_NTF_SUBSCRIPTIONID_NAMESPACE = "http://schemas.qoscosgrid.org/ntf/2011/04/extensions";

	// Namespace that precedes the activity state elements in the computing filter
	final static String QCG_NTF_COMP_MESSAGE_NAMESPACE = "http://schemas.qoscosgrid.org/comp/2011/04/notification/message";
	
	// OASIS dialect for topics
	final static String TOPIC_DIALECT = "http://docs.oasis-open.org/wsn/t-1/TopicExpression/Full";
	
	// OASIS dialect for filters
	final static String FILTER_DIALECT = "http://www.w3.org/TR/1999/REC-xpath-19991116";
	
	// OASIS XML tag names.
	final static String SUBSCRIPTION_ID = "SubscriptionID";
	
	// Topics...
	final static String BROKER_JOB_TOPIC = "QCGBroker/Job";
	/**
	 * Topics nest as path segments, so task sits under job and allocation under task, which the
	 * recursive suffix relies on.
	 */
	final static String BROKER_TASK_TOPIC = "QCGBroker/Job/Task";
	final static String BROKER_ALLOCATION_TOPIC = "QCGBroker/Job/Task/Allocation";
	
	// Suffixes...
	final static String RECURSIVE_TOPIC = "//.";
	/**
	 * Suffixes are appended to the whole topic string; the empty one leaves the topic unchanged
	 * for an exact match.
	 */
	final static String EXACT_TOPIC = "";

}

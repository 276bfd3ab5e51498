/*
 * Registers external consumers with the notification broker for a job's or a task's events and
 * returns the serialized endpoint reference of each new subscription. One eagerly built singleton
 * holds the broker service. Consumers given with the mobile: scheme are rewritten to an xmpp:
 * address and subscribed without the XSLT, while any other consumer is subscribed with the text
 * from NotificationsHelper.
 */
package org.solneno.broker.broker.notifications;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.broker.EPRUtils;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.services.qcg.notification.NotificationBrokerService;
import org.solneno.broker.services.qcg.notification.util.NotificationFilter;
import org.solneno.broker.services.qcg.notification.util.NotificationTopic;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class Subscriber {
	
	private static Logger logger = Logger.getLogger(Subscriber.class);
	
	/*
	 * helper constants for mobile consumers
	 */
	private static final String XMPP_PROTOCOL = "xmpp:";
	/**
	 * Compared after trimming and lower-casing the consumer, so any letter case matches.
	 */
	private static final String MOBILE_PROTOCOL= "mobile:";
	private static final String MOBILE_RESOURCE = "/qcg-mobile-1";
	
	/**
	 * Stays null if the constructor failed; both subscribe methods then throw NOTIFY_ERROR instead
	 * of calling it.
	 */
	private NotificationBrokerService notifBroker;
	
	private static Subscriber instance = new Subscriber();
	
	private boolean useXSLT(String consumer){
		// False only for mobile consumers, whose subscriptions are sent a null XSLT.
		return !consumer.trim().toLowerCase().startsWith(MOBILE_PROTOCOL);
	}
	/*
	 * helper method - for MobileResource we need to change protocol and add resource
	 */
	private String getConsumer(String consumer){
		// Example: " Mobile:user@host" becomes "xmpp:user@host/qcg-mobile-1". The part after the
		// scheme keeps its case, and any other consumer is returned unchanged and untrimmed.
		if(consumer.trim().toLowerCase().startsWith(MOBILE_PROTOCOL)){
			consumer = XMPP_PROTOCOL + consumer.trim().substring(MOBILE_PROTOCOL.length());
			consumer = consumer + MOBILE_RESOURCE;
		}
		return consumer;		
	}
	
	private Subscriber() {
		// A failure is logged rather than thrown, so the singleton is still created; it shows up
		// later as a NOTIFY_ERROR on each subscribe call.
		try {
            NotificationBrokerService service = new NotificationBrokerService(QCGProperties.getProperty(QCGProperty.NOTIFICAITON_BROKER_URL));
            service.setCredential(BrokerCredential.getCredential());
            this.notifBroker = service;
        } catch (Exception ex) {
            logger.error("Failed to create notification broker service: " + ex, ex);
        }
	}
	
	public static Subscriber getInstance() {
		return instance;
	}
	
	public String subscribeJobConsumer(String jobId, String consumer, boolean recursive) throws QCGException {
	    if(this.notifBroker == null) {
	    	throw new QCGException(QCGErrors.BROKER.NOTIFY_ERROR, "Failed to create notification broker service");
	    }
        try {
            // Subscribes to the job topic, with recursive passed to NotificationTopic, filtered to
            // this jobId. The raw consumer string decides useXSLT, while the rewritten one is the
            // address that gets subscribed.
            EndpointReferenceType epr = 
                    this.notifBroker.subscribe(this.getConsumer(consumer), 
                                          NotificationTopic.getBrokerJobTopic(recursive), 
                                          NotificationFilter.getBrokerJobFilter(jobId),
                                          useXSLT(consumer)?NotificationsHelper.getXSLT():null);
            // Returned in the string form EPRUtils produces, which ElementPublisher.unsubscribe
            // turns back into a reference with deserializeEpr.
            String serializedEpr = EPRUtils.serializeEpr(epr);
            logger.debug("Job notification for consumer [" +consumer+ "] registered ["+serializedEpr+"]");
            return serializedEpr;
        } catch (Exception ex) {
        	// Any failure, including one from serialization, is logged with its cause and rethrown
        	// as NOTIFY_ERROR without the cause's message.
        	logger.error("Failed to subscribe job consumer: " +ex, ex);
            throw new QCGException(QCGErrors.BROKER.NOTIFY_ERROR, "Failed to subscribe for notifications:");
        }
	}
	
public String subscribeTaskConsumer(String jobId, String taskId, String consumer, boolean recursive) throws QCGException {
	    
	    if(this.notifBroker == null) {
	    	throw new QCGException(QCGErrors.BROKER.NOTIFY_ERROR, "Failed to create notification broker service");
	    }
        try {
            // Works like the job subscription, but on the task topic with a filter on both jobId
            // and taskId; here the cause's message is kept in the thrown exception.
            EndpointReferenceType epr = 
                    this.notifBroker.subscribe(this.getConsumer(consumer), 
                                          NotificationTopic.getBrokerTaskTopic(recursive), 
                                          NotificationFilter.getBrokerTask(jobId, taskId),
                                          useXSLT(consumer)?NotificationsHelper.getXSLT():null);
            String serializedEpr = EPRUtils.serializeEpr(epr);
            logger.debug("Task notification for consumer [" +consumer+ "] registered ["+serializedEpr+"]");
            return serializedEpr;
        } catch (Exception ex) {
        	logger.error("Failed to subscribe task consumer: " + ex, ex);
            throw new QCGException(QCGErrors.BROKER.NOTIFY_ERROR, "Failed to subscribe task consumer:"+ex.getMessage());
        }
	}
	
}

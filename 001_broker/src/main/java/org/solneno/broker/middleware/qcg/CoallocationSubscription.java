/*
 * Tracks one coallocation's subscription to QCG computing notifications at a notification broker.
 * The subscription endpoint reference is kept in two forms: as an EndpointReferenceType and as its
 * serialized XML string, the notification id. That id can be stored elsewhere and used later to
 * rebuild this object. subscribe fills both fields, and unsubscribe clears both on success.
 */
package org.solneno.broker.middleware.qcg;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.services.qcg.notification.NotificationBrokerService;
import org.solneno.broker.services.qcg.notification.SubscriptionService;
import org.solneno.broker.services.qcg.notification.util.NotificationFilter;
import org.solneno.broker.services.qcg.notification.util.NotificationTopic;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.errors.QCGErrors;

class CoallocationSubscription {

	private static Logger logger = Logger.getLogger(CoallocationSubscription.class.getName());
	
	private String brokerUrl = null;
	
	/**
	 * Serialized XML form of subscriptionEpr; it is null while no subscription is held.
	 */
	private String subscriptionId = null;
	
	private EndpointReferenceType subscriptionEpr = null;
	
	private String coallocationId = null;

	/**
	 * Restores a subscription from a stored id. If the id can't be parsed, the error is only
	 * logged: the id stays set but the EPR stays null, so a later subscribe skips the call and
	 * unsubscribe does nothing.
	 */
	public CoallocationSubscription(String subscriptionId, String coallocationId, String brokerUrl) {
		this(coallocationId, brokerUrl);
		this.subscriptionId = subscriptionId;
		
		if (this.subscriptionId != null) {
			try {
				this.subscriptionEpr = QCGUtils.getReservationEpr(this.subscriptionId);
			}
			catch (Exception ex) {
				logger.error("Illegal subscription EPR: " + ex, ex);
			}
		}
	}
	public CoallocationSubscription(String coallocationId, String brokerUrl) {
		this.coallocationId = coallocationId;
		this.brokerUrl = brokerUrl;
	}
	
	/**
	 * Idempotent: it does nothing once an id is held. Otherwise it registers
	 * QCGNotificationService.consumerURL for every computing topic, filtered to dspJobId, and
	 * stores the returned EPR and its serialized form.
	 */
	public void subscribe(String dspJobId) throws QCGException {
		if (this.subscriptionId == null) {
			if (this.brokerUrl == null) {
				throw new QCGException(QCGErrors.BROKER.BES, "Failed to subscribe for notifications: unknown broker URL");
			}
			
			try {
				NotificationBrokerService nbs = new NotificationBrokerService(this.brokerUrl);
				nbs.setCredential(BrokerCredential.getCredential());

				this.subscriptionEpr = nbs.subscribe(QCGNotificationService.consumerURL, NotificationTopic.getComputingTopic("//*"), NotificationFilter.getComputingFilter(dspJobId));
				this.subscriptionId = ObjectSerializer.toString(this.subscriptionEpr, EndpointReferenceType.getTypeDesc().getXmlType());
				logger.debug("successfully subscribed notifications [" + this.subscriptionId + "] at broker [" + this.brokerUrl +"] for coallocation [" + coallocationId + "]");
			}
			catch (Exception ex) {
				logger.error("Failed to subscribe for BES notifications: " + ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES, "Failed to subscribe for BES notifications: ", ex.getMessage());
			}
		}
	}
	
	/**
	 * Needs both the EPR and the broker URL, and is silently a no-op otherwise. If it fails, both
	 * fields are left as they were, so the call can be retried.
	 */
	public void unsubscribe() throws QCGException {
		if (this.subscriptionEpr != null && this.brokerUrl != null) {
			try {
				SubscriptionService subscriptionService = new SubscriptionService(this.subscriptionEpr);
				subscriptionService.setCredential(BrokerCredential.getCredential());
				subscriptionService.unsubscribe();
				logger.debug("notification [" + this.subscriptionId + "] successfully unsubscribed");

				// Clearing both fields makes a repeated unsubscribe a no-op and allows a fresh
				// subscribe.
				this.subscriptionId = null;
				this.subscriptionEpr = null;
			}
			catch (Exception ex) {
				logger.error("Failed to unsubscribe for BES notifications: " + ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES, "Failed to unsubscribe for BES notifications: ", ex.getMessage());
			}
		}
	}
	
	public String getNotificationId() {
		return this.subscriptionId;
	}
	
	public String getCoallocationId() {
		return this.coallocationId;
	}
}

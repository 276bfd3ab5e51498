/*
 * Keeps one process-wide notification consumer and a registry of per-job subscriptions so that job
 * status notifications from BES services become coallocation local status changes. The eagerly
 * created singleton starts the listener on a port from the configured range.
 * subscribeNotifications resolves the service's notification broker, cached per service URL, then
 * creates or reuses a subscription keyed by the job's activity id and subscribes it. When a
 * notification arrives, Listener maps the activity id back to a coallocation id through the same
 * map and hands an asynchronous status change to StatusChangeService. Both static maps are reached
 * only through methods synchronized on the singleton or blocks locked on it.
 */
package org.solneno.broker.middleware.qcg;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.message.MessageElement;
import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.middleware.bes.BESUtils;
import org.solneno.broker.services.bes.BESService;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.comp.notification.ActivityStateType;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;
import org.solneno.ntf.common.NotificationMessage;
import org.solneno.ntf.common.WSNEventListener;

public class QCGNotificationService {
	private static Logger logger = Logger.getLogger(QCGNotificationService.class.getName());
	
	public static final String DSP_NOTIF_MSG_CTX = "org.solneno.comp.notification";

	/**
	 * Stays null when the listener could not be started.
	 */
	protected static String consumerURL = null;

	private static boolean quit = false;

	/**
	 * Keyed by activity id with any "urn:uuid:" prefix removed; every lookup strips the prefix the
	 * same way so one job always maps to one key.
	 */
	private static Map<String, CoallocationSubscription> subscriptions = new HashMap<String, CoallocationSubscription>();

	/**
	 * Eager creation runs the constructor once at class load, starting the consumer before any
	 * subscription is made.
	 */
	private static QCGNotificationService instance = new QCGNotificationService();

	protected static Listener listener = null;

	// map[DSP (BES) URL, Notification Broker URL]
	private static Map<String, NotificationBrokerInfo> notificationBrokers = new HashMap<String, NotificationBrokerInfo>();

	static class Listener extends WSNEventListener {

		@Override
		public void notifyRecived(NotificationMessage msg) {

			// Messages of any other type are ignored without logging.
			if (msg.getMessage() instanceof ActivityStateType) {
				ActivityStateType jobState = (ActivityStateType) msg.getMessage();
				String jobId = jobState.getActivityId();
				String status = jobState.getStatus();

				logger.debug(new StringBuilder("received notification [").append(status).append("] for job [")
					.append(jobId).append("]").toString());

				// A job with no entry in the subscription map, e.g. one already unsubscribed, is
				// only logged as a warning and its notification dropped.
				String coallocationId = getCoallocationId(jobId);
				if (coallocationId != null) {
					CoallocationLocalStatus localStatus = BESUtils.toLocalStatus(status);
					// A notification without an exit status is reported with exit code 0.
					int exitCode = 0;
					if (jobState.getExitStatus() != null)
						exitCode = jobState.getExitStatus().intValue();

					logger.debug("received notification for coallocation ["
							+ coallocationId + "] - new status " + localStatus + ", exitCode ["
							+ exitCode + "]");

					// The change is queued asynchronously so the listener thread returns without
					// waiting for status processing.
					StatusChangeService
							.getInstance()
							.coallocationLocalStatusChangedAsync(
								coallocationId, new LocalStatus(localStatus, exitCode), false);
				} else
					logger.warn("can't map qcg job [" + jobId
							+ "] with coallocation id");
			}
		}

		@Override
		public void exceptionOccured(Exception ex) {
			logger.error("unmarshalingExceptionOccured", ex);
		}
	}

	/**
	 * A start failure is only logged; the singleton still exists and consumerURL stays null.
	 */
	private QCGNotificationService() {
		listener = new Listener();

		String portRange = QCGProperties.getProperty(QCGProperty.DSP_NOTIFICATIONS_PORT_RANGE);
		try {
			consumerURL = QCGUtils.startConsumer(portRange, DSP_NOTIF_MSG_CTX, listener);
			logger.debug("BES consumer started at address [" + consumerURL + "]");
		} catch (Exception ex) {
			logger.error("Can't start BES notification listener: " + ex, ex);
		}
	}

	public static QCGNotificationService getInstance() {
		return instance;
	}

	public String subscribeNotifications(BrokerCoallocation coallocation) throws QCGException {

		logger.debug("subscribing qcg notifications for coallocation [" +
			coallocation.getCoallocationId() + "]");

		TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();

		String dspURL = coallocInfo.getResManContact();

		String brokerUrl = getNotificationBrokerAddress(dspURL, coallocation.getCredential());

		// The prefix is stripped, e.g. "urn:uuid:ab12" becomes "ab12", to match the map's key
		// format.
		String dspJobId = QCGUtils.getActivityId(BESUtils.getJobEpr(coallocInfo.getLocalJobId()));
		if (dspJobId.startsWith("urn:uuid:"))
			dspJobId = dspJobId.substring(9);

		// An existing subscription for the same job key is reused rather than replaced.
		CoallocationSubscription subscription =
			createNewSubscription(coallocation.getCoallocationId(), dspJobId, brokerUrl);

		// On failure the subscription is unsubscribed and removed so the job is no longer mapped,
		// then the original exception is rethrown.
		try {
			subscription.subscribe(dspJobId);
		} catch (QCGException ex) {
			removeSubscription(subscription, dspJobId);
			throw ex;
		}
		logger.debug("adding coallocation [" +
			coallocation.getCoallocationId() + "] to monitored coallocations");

		// unsubscribeOldNotification later rebuilds a subscription from a notification id read
		// from the task coallocation.
		return subscription.getNotificationId();
	}

	public synchronized void unsubscribeOldNotification(BrokerCoallocation coallocation) throws QCGException {
	
		logger.debug("subscribing qcg notifications for coallocation [" +
			coallocation.getCoallocationId() + "]");
		
		// Unsubscribe the old notification of this coallocation
		TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();

		String dspURL = coallocInfo.getResManContact();

		String brokerUrl = getNotificationBrokerAddress(dspURL, coallocation.getCredential());
		
		// A fresh subscription object is built from the notification id and broker URL, not taken
		// from the map, so the map entry for the job is left untouched.
		CoallocationSubscription subscription =  new CoallocationSubscription(coallocInfo.getNotificationId(),coallocation.getCoallocationId(),brokerUrl);
		try {
			subscription.unsubscribe();
		} catch (QCGException ex) {
			throw ex;
		
		}
		logger.debug("old notification for coallocation [" +
				coallocation.getCoallocationId() + "] removed");
		
		
	}
	
	/**
	 * Removes by job key, like unsubscribeNotifications; nothing happens when the job has no
	 * entry.
	 */
	public synchronized void deleteNotification(BrokerCoallocation coallocation) throws QCGException {
		TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();
		String dspJobId = QCGUtils.getActivityId(BESUtils.getJobEpr(coallocInfo.getLocalJobId()));
		
		if (dspJobId.startsWith("urn:uuid:"))
			dspJobId = dspJobId.substring(9);
		removeSubscription(dspJobId);
	}
	
	public synchronized void unsubscribeNotifications(TaskCoallocation coallocation) throws QCGException {
		logger.debug("unsubscribing qcg notifications for coallocation [" +
			coallocation.getCoallocationId() + "]");

		String dspJobId = QCGUtils.getActivityId(BESUtils.getJobEpr(coallocation.getLocalJobId()));
		if (dspJobId.startsWith("urn:uuid:"))
			dspJobId = dspJobId.substring(9);
		removeSubscription(dspJobId);
	}

	/**
	 * Synchronized so concurrent callers for the same job key receive the same subscription
	 * object.
	 */
	public synchronized CoallocationSubscription createNewSubscription(String coallocationId, String dspJobId, String brokerUrl) {

		CoallocationSubscription subscription = subscriptions.get(dspJobId);
		if (subscription == null) {
			subscription = new CoallocationSubscription(coallocationId, brokerUrl);
			subscriptions.put(dspJobId, subscription);
		}
		return subscription;
	}

	/**
	 * Unsubscribe errors are only logged; the map entry is removed either way.
	 */
	private synchronized void removeSubscription(CoallocationSubscription subscription, String dspJobId) {
		try {
			subscription.unsubscribe();
		} catch (Exception ex) {
			logger.warn("Failed to unsubscribe BES job notification: " +	ex.getMessage(), ex);
		}
		subscriptions.remove(dspJobId);
	}

	private synchronized void removeSubscription(String dspJobId) {

		CoallocationSubscription subscription = subscriptions.get(dspJobId);
		if (subscription != null) {
			try {
				subscription.unsubscribe();
			} catch (Exception ex) {
				logger.warn("Failed to unsubscribe BES job notification: " +
					ex.getMessage(), ex);
			}
			
			subscriptions.remove(dspJobId);
		}
	}

	/**
	 * Static, so it locks on the singleton explicitly to share the monitor used by the
	 * synchronized instance methods.
	 */
	private static String getCoallocationId(String dspJobId) {

		synchronized (instance) {
			CoallocationSubscription subscription = subscriptions.get(dspJobId);
			return subscription != null ? subscription.getCoallocationId() : null;
		}
	}

	private synchronized void addBrokerUrl(String dspUrl, String brokerUrl) {

		notificationBrokers.put(dspUrl, new NotificationBrokerInfo(brokerUrl));
	}

	/**
	 * A cached entry is used only while isValid holds; otherwise null is returned and the caller
	 * queries the service again.
	 */
	private synchronized String getBrokerUrl(String dspUrl) {

		NotificationBrokerInfo info = notificationBrokers.get(dspUrl);
		if (info != null && info.isValid())
			return info.getUrl();

		return null;
	}

	/**
	 * Checks the cache first and asks the BES service's attributes only on a miss; fails when no
	 * broker URL can be found.
	 */
	private String getNotificationBrokerAddress(String dspUrl, GSSCredential credential) throws QCGException {

		String brokerUrl = getBrokerUrl(dspUrl);

		if (brokerUrl == null) {
			logger.debug("Notification broker not found for BES [" + dspUrl + "]");

			BESService service = BESUtils.getBESService(dspUrl, null, false, credential);
			FactoryResourceAttributesDocumentType attrs;
			// Any failure while fetching or scanning the attributes is wrapped as a BES
			// QCGException.
			try {
				logger.debug("Obtaining attributes of BES service at [" + dspUrl + "]");
				attrs = service.getAttributes();
				// Every attribute is scanned; if several are named NotificationProviderURL, each
				// is cached in turn and the last one is used.
				for (MessageElement me : attrs.get_any()) {
					if (me.getElementName().getLocalName().equals("NotificationProviderURL")) {
						brokerUrl = me.getValue();
						logger.debug("Found notification broker at [" +
							brokerUrl + "] of BES service at [" + dspUrl + "]");
						addBrokerUrl(dspUrl, brokerUrl);
					}
				}
			} catch (Exception ex) {
				logger.error("Failed to get BES broker's attributes: "
					+ ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES,
						"Failed to get BES broker's attributes: "
								+ ex.getMessage());
			}
		}

		// Reached when the service answered but offered no NotificationProviderURL attribute.
		if (brokerUrl == null) {
			logger.error("Failed to obtain Notification Broker for BES service [" + dspUrl + "]");
			throw new QCGException(QCGErrors.BROKER.BES,
					"Failed to obtain Notification Broker for BES service ["
							+ dspUrl + "]");
		}

		return brokerUrl;
	}
}

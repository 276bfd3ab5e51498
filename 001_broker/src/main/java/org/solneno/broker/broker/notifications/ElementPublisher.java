/*
 * Base for queued notification jobs. Each subclass builds one broker event in its constructor and
 * sends it from publish(), which a worker thread calls. publish(event) hands the event to a single
 * NotificationPublisherService that all instances share and that is created lazily, on first use,
 * from the broker URL property. unsubscribe then shortens the lifetime of owned subscriptions
 * after a final status has been sent.
 */
package org.solneno.broker.broker.notifications;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.EPRUtils;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.schemas.event.QcgBrokerEvent;
import org.solneno.broker.services.qcg.notification.NotificationPublisherService;
import org.solneno.broker.services.qcg.notification.SubscriptionService;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public abstract class ElementPublisher {

        /**
         * Named after the base class, so messages from every subclass appear under this one logger
         * name.
         */
        protected Logger logger = Logger.getLogger(ElementPublisher.class.getName());

        /**
         * Shared by all instances and guarded by the class lock in getPublisher; it stays null
         * until the first initialization succeeds.
         */
        private static NotificationPublisherService publisher;
        /**
         * Set from the NOTIF_EXPIRATION property in initializePublisher, so it holds the
         * configured value only after getPublisher has succeeded once; unsubscribe assigns it as
         * the lifetime.
         */
        private static int expirationSecs;
        
        /**
         * Called by a NotificationThread worker after it takes this object from the queue; the
         * implementations catch and log their own failures.
         */
        abstract void publish();
        
        public void publish(QcgBrokerEvent event) throws QCGException {
                try {
                    // Any failure here, including a QCGException from getPublisher, is rewrapped
                    // as NOTIFY_ERROR carrying only the cause's message.
                    this.getPublisher().publish(event);
                    this.logger.debug("Notification [" +event.getChoiceValue().getClass().getName()+"] successfully publised");
                } catch (Exception ex) {
                    throw new QCGException(QCGErrors.BROKER.NOTIFY_ERROR, ex.getMessage());
                }
            }

            public void unsubscribe(Collection<NotificationAttributes> eprs) {
                if (eprs != null) {
                    for (NotificationAttributes epr : eprs) {
                            try {
                                // Only entries marked as owned are touched; all others are
                                // skipped.
                                if (epr.isOwner()) {
                                    SubscriptionService service = new SubscriptionService(
                                            EPRUtils.deserializeEpr(epr.getEpr()));
                                    service.setCredential(BrokerCredential.getCredential());
                                    // Unsubscribing is done by setting the remote subscription's
                                    // lifetime to expirationSecs.
                                    service.setLifetime(expirationSecs);
                                    this.logger.debug("Lifetime for notification successfully set to [" +expirationSecs+"]");
                                }
                            } catch (Exception ex) {
                                // A failure on one entry is logged and the loop goes on with the
                                // rest.
                                this.logger.error("Failed to unsubscribe from [" +epr.getEpr()+"]: "+ex,ex);
                            }
                    }
                }
            }

            private NotificationPublisherService getPublisher() throws QCGException{
                // the publisher is shared by all instances, so lock on the class
                synchronized (ElementPublisher.class) {
                    try {
                        // Once set, publisher is returned as is; a failed initialization leaves it
                        // null, so the next call tries again.
                        if (publisher == null) {
                            initializePublisher();
                        }
                        return publisher;
                    } catch (Exception ex) {
                        throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to setup notification broker service: " + ex);
                    }
                }
            }

            private void initializePublisher() throws Exception {
                String notificationBrokerURL = QCGProperties.getProperty(QCGProperty.NOTIFICAITON_BROKER_URL);
                if (notificationBrokerURL == null) {
                    throw new IllegalArgumentException("Property NOTIFICATION_BROKER_URL not set !!!");
                }
                NotificationPublisherService newPublisher = new NotificationPublisherService(notificationBrokerURL);
                newPublisher.setCredential(BrokerCredential.getCredential());
                // parseInt throws on a missing or non-numeric value, and getPublisher turns that
                // into an INTERNAL QCGException.
                expirationSecs = Integer.parseInt((QCGProperties.getProperty(QCGProperty.NOTIF_EXPIRATION)));
                // Assigned last so publisher is never seen half-built: if the credential or
                // expiration step throws, it stays null.
                publisher = newPublisher;
            }
    
   }

/*
 * Publishes a broker event to a notification consumer endpoint as a one-message WS-Notification
 * Notify request. The topic is taken from the event through NotificationTopic, and the event is
 * marshalled into XML that becomes the message payload. The request goes out through the inherited
 * consumer stub, and any failure along the way, including marshalling, ends as a
 * NotificationException.
 */
package org.solneno.broker.services.qcg.notification;

import org.apache.axis.message.MessageElement;
import org.apache.log4j.Logger;
import org.apache.xerces.dom.DocumentImpl;
import org.exolab.castor.xml.Marshaller;
import org.solneno.broker.schemas.event.QcgBrokerEvent;
import org.solneno.broker.services.qcg.notification.stub.NotificationConsumerStub;
import org.solneno.broker.services.qcg.notification.util.NotificationConstants;
import org.solneno.broker.services.qcg.notification.util.NotificationDialect;
import org.solneno.broker.services.qcg.notification.util.NotificationTopic;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.NotificationMessageHolderType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.NotificationMessageHolderTypeMessage;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Notify;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicExpressionType;
import org.w3c.dom.Document;

public class NotificationPublisherService extends NotificationConsumerStub
    implements NotificationConstants
{

    private static Logger logger = Logger.getLogger(
        NotificationPublisherService.class.getName());

    public NotificationPublisherService(String url) throws Exception {
        super(url);
    }

    public void publish(QcgBrokerEvent event) 
        throws NotificationException
    {
        try {
            Notify request = new Notify();
            NotificationMessageHolderType notificationMessage =
                new NotificationMessageHolderType();
            
            TopicExpressionType topic = new TopicExpressionType();
            topic.setDialect(NotificationDialect.TOPIC_DIALECT);
            // The topic string depends on the event itself, so events of different kinds are
            // published under different topics.
            topic.set_value(NotificationTopic.getBrokerTopic(event));
            notificationMessage.setTopic(topic);

            NotificationMessageHolderTypeMessage message =
                new NotificationMessageHolderTypeMessage();

            // Castor marshals the event into an empty DOM document, and the resulting root element
            // is wrapped as the message's only any-content element.
            Document node = new DocumentImpl();
            Marshaller.marshal(event, node);
            MessageElement element = new MessageElement(node.getDocumentElement());
            message.set_any(new MessageElement[] { element });
            
            notificationMessage.setMessage(message);
            
            // The request always carries exactly one notification message.
            request.setNotificationMessage(
                new NotificationMessageHolderType[] { notificationMessage });
            notify(request);
        } catch(Exception ex) {
            logger.error("failed to publish notification: " + ex);
            throw new NotificationException(ex.getMessage());
        }
    }
}

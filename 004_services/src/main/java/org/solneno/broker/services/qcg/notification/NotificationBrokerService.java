/*
 * Subscribes a consumer endpoint to a remote notification producer by building a WS-Notification
 * Subscribe request from plain strings and sending it through the inherited producer stub. The
 * request carries a single filter that holds both a topic expression and a message-content query,
 * each tagged with its dialect from NotificationDialect, plus an optional XSLT translation. The
 * constructor points the stub at the given URL and sets a timeout of 3000 before any call is made.
 * Failures are logged and rethrown as NotificationException, which keeps only the original
 * message.
 */
package org.solneno.broker.services.qcg.notification;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.AttributedURIType;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.services.qcg.notification.stub.NotificationProducerStub;
import org.solneno.broker.services.qcg.notification.util.NotificationConstants;
import org.solneno.broker.services.qcg.notification.util.NotificationDialect;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.FilterType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.QueryExpressionType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Subscribe;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeResponse;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicExpressionType;

public class NotificationBrokerService extends NotificationProducerStub
     implements NotificationConstants {

    private static Logger logger = Logger.getLogger(
        NotificationBrokerService.class.getName());

    /**
     * Any failure in the stub constructor, such as a malformed URL, propagates unchanged to the
     * caller.
     */
    public NotificationBrokerService(String url) throws Exception {
        super(url);
        setTimeout(3000);
    }

    public EndpointReferenceType subscribe(
                String consumer,
                String topic,
                String filter) throws NotificationException
    {
        // Passing null for the XSLT means the translation element is left unset in the request.
        return subscribe(consumer, topic, filter, null);
    }
    public EndpointReferenceType subscribe(
                String consumer,
                String topic,
                String filter,
                String xslt) throws NotificationException
    {
        Subscribe subscribeRequest = new Subscribe();
        EndpointReferenceType consumerReference = new EndpointReferenceType();
        // The consumer string becomes the endpoint address as given; it is not checked here.
        consumerReference.setAddress(new AttributedURIType(consumer));
        subscribeRequest.setConsumerReference(consumerReference);

        // One FilterType holds both conditions, so the subscription matches on topic and message
        // content together.
        FilterType topicFilter = new FilterType();
        TopicExpressionType topicExpression = new TopicExpressionType();
        topicExpression.setDialect(NotificationDialect.TOPIC_DIALECT);
        topicExpression.set_value(topic);
        topicFilter.setTopicExpression(topicExpression);

        QueryExpressionType qe = new QueryExpressionType();
        qe.setDialect(NotificationDialect.FILTER_DIALECT);
        qe.set_value(filter);
        topicFilter.setMessageContent(qe);
        subscribeRequest.setFilter(topicFilter);

        if (xslt != null) {
            subscribeRequest.setXSLTTranslation(xslt);
        }
        try {
            SubscribeResponse sresponse = super.subscribe(subscribeRequest);
            EndpointReferenceType epr = sresponse.getSubscriptionReference();
            // The reference is serialized only for the debug log; the method then returns the
            // reference read again from the response.
            String eprStr = ObjectSerializer.toString(epr, EndpointReferenceType.getTypeDesc().getXmlType());
            logger.debug("SubscriptionEPR: " + eprStr);
            return sresponse.getSubscriptionReference();
        } catch (AxisFault ex) {
            logger.error("failed to subscribe: " + ex.getMessage(), ex);
            throw new NotificationException("subscribe error " + ex.getMessage());
        } catch (RemoteException ex) {
            logger.error("subscribe error: " + ex);
            throw new NotificationException(ex.getMessage());
        } catch (Exception ex) {
            logger.error("subscribe error: " + ex);
            throw new NotificationException(ex.getMessage());
        }
    }
}

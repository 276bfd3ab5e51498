/*
 * Client-side producer endpoint that exposes the subscribe and getCurrentMessage operations
 * through the inherited ReliableStub. The constructor sets the inherited attempt count to 1,
 * builds the Axis producer port for the URL from the notification locator and stores it as the
 * inherited stub. Each operation calls setNoDelegation and then passes its request, as a
 * one-element argument array, to invoke_operation, casting the result to the expected response
 * type. The long throws clauses list the fault types declared by the producer interface, while the
 * body itself only forwards the call.
 */
package org.solneno.broker.services.qcg.notification.stub;

import java.net.URL;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.notification.webservice.stubs.NotificationProducer;
import org.solneno.notification.webservice.stubs.QCGNotificationLocator;

public class NotificationProducerStub extends ReliableStub
        implements NotificationProducer {

    private static Logger logger = Logger.getLogger(
            NotificationProducerStub.class);

    /**
     * A malformed URL or a locator failure is logged and rethrown, so no half-built stub is
     * returned.
     */
    public NotificationProducerStub(String url) throws Exception {
        attempts = 1;
        try {
            URL _url = new URL(url);
            QCGNotificationLocator locator = new QCGNotificationLocator();
            stub = (org.apache.axis.client.Stub)
                locator.getNotificationProducer(_url);
        } catch(Exception e) {
            logger.error(e);
            throw e;
        }
    }

	/**
	 * NotificationBrokerService calls this with a Subscribe request it has already filled in and
	 * reads the subscription reference from the response.
	 */
	public org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeResponse subscribe(
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Subscribe subscribeRequest)
            throws java.rmi.RemoteException,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicNotSupportedFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicExpressionDialectUnknownFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidFilterFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnacceptableInitialTerminationTimeFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeCreationFailedFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidMessageContentExpressionFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidTopicExpressionFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnsupportedPolicyRequestFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnrecognizedPolicyRequestFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsrf.r2.ResourceUnknownFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.NotifyMessageNotSupportedFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidProducerPropertiesExpressionFaultType {
        // Called before every invocation, as in the other operations of these stubs.
        setNoDelegation();
        // If the returned object is not a SubscribeResponse, the cast throws ClassCastException,
        // which is not among the declared faults.
        return (org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeResponse)
            invoke_operation(new Object[]{subscribeRequest});
    }

	/**
	 * Sends the request and casts the result to the current-message response; the shown services
	 * do not call it.
	 */
	public org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.GetCurrentMessageResponse
    getCurrentMessage(org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.GetCurrentMessage getCurrentMessageRequest) 
        throws java.rmi.RemoteException,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicNotSupportedFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.TopicExpressionDialectUnknownFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.MultipleTopicsSpecifiedFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidTopicExpressionFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsrf.r2.ResourceUnknownFaultType,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.NoCurrentMessageOnTopicFaultType {
        setNoDelegation();
        return (org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.GetCurrentMessageResponse) 
            invoke_operation(new Object[]{getCurrentMessageRequest});
    }
}

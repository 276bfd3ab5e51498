/*
 * Client-side subscription manager endpoint that exposes renew and unsubscribe through the
 * inherited ReliableStub. The constructor sets the inherited attempt count to 1 and stores the
 * manager port from the notification locator as the inherited stub. Each operation calls
 * setNoDelegation, passes its request as a one-element array to the inherited invoke_operation and
 * casts the result. SubscriptionService extends this class and fills in the subscription ID and
 * termination time.
 */
package org.solneno.broker.services.qcg.notification.stub;

import java.net.URL;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.notification.webservice.stubs.QCGNotificationLocator;
import org.solneno.notification.webservice.stubs.SubscriptionManager;

public class SubscriptionManagerStub extends ReliableStub
        implements SubscriptionManager {

    private static Logger logger = Logger.getLogger(
            SubscriptionManagerStub.class);

    /**
     * The URL is the address taken from the subscription's endpoint reference; failures are logged
     * and rethrown unchanged.
     */
    public SubscriptionManagerStub(String url) throws Exception {
        attempts = 1;
        try {
            URL _url = new URL(url);
            QCGNotificationLocator locator = new QCGNotificationLocator();
            stub = (org.apache.axis.client.Stub)
                locator.getSubscriptionManager(_url);
        } catch(Exception e) {
            logger.error(e);
            throw e;
        }
    }

	public org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.RenewResponse renew(
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Renew renewRequest) 
            throws java.rmi.RemoteException,
             org.solneno.notification.webservice.stubs.oasis_open.wsrf.r2.ResourceUnknownFaultType,
             org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnacceptableTerminationTimeFaultType {
        setNoDelegation();
        // The result is cast to RenewResponse; SubscriptionService discards it.
        return (org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.RenewResponse) super.invoke_operation(new Object[]{renewRequest});
    }

	public org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnsubscribeResponse unsubscribe(
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Unsubscribe unsubscribeRequest)
            throws java.rmi.RemoteException,
            org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnableToDestroySubscriptionFaultType,
             org.solneno.notification.webservice.stubs.oasis_open.wsrf.r2.ResourceUnknownFaultType {
        setNoDelegation();
        // The result is cast to UnsubscribeResponse; SubscriptionService discards it.
        return (org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnsubscribeResponse) super.invoke_operation(new Object[]{unsubscribeRequest});
    }
}

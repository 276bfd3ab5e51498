/*
 * Client-side consumer endpoint that sends Notify requests through the inherited ReliableStub. The
 * constructor builds the Axis port for the URL from the notification locator and stores it as the
 * inherited stub; notify then performs a single invocation with the request as its only argument.
 */
package org.solneno.broker.services.qcg.notification.stub;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.notification.webservice.stubs.NotificationConsumer;
import org.solneno.notification.webservice.stubs.QCGNotificationLocator;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Notify;

public class NotificationConsumerStub extends ReliableStub
        implements NotificationConsumer {

    private static Logger logger = Logger.getLogger(
            NotificationConsumerStub.class);

    public NotificationConsumerStub(String url) throws Exception {
        // Sets the inherited attempt count to 1 before the stub is built.
        attempts = 1;
        try {
            URL _url = new URL(url);
            QCGNotificationLocator locator = new QCGNotificationLocator();
            stub = (org.apache.axis.client.Stub)
                locator.getNotificationConsumer(_url);
        } catch(Exception e) {
            // The error is logged and then rethrown unchanged, so callers still see the original
            // exception.
            logger.error(e);
            throw e;
        }
    }

    public void notify(Notify notify) throws RemoteException {
        setNoDelegation();
        invoke_operation(new Object[]{notify});
    }
}

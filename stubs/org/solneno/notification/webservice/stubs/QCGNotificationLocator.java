/*
 * Stand-in (stubs/) for the notification service's locator, which cannot be had here. Instead of
 * SOAP clients it hands out in-process stubs of the stand-in broker: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs;

import java.net.URL;

import org.apache.axis.client.Service;

public class QCGNotificationLocator extends Service {

    public NotificationConsumer getNotificationConsumer(URL portAddress) {
        return new NotificationBindingStub(portAddress, this);
    }

    public NotificationProducer getNotificationProducer(URL portAddress) {
        return new NotificationBindingStub(portAddress, this);
    }

    public SubscriptionManager getSubscriptionManager(URL portAddress) {
        return new NotificationBindingStub(portAddress, this);
    }
}

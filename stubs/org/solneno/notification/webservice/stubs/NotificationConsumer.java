/*
 * Stand-in (stubs/) for the notification service's consumer port type, which cannot be had here.
 * Implemented in-process by NotificationBindingStub: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs;

import java.rmi.RemoteException;

import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Notify;

public interface NotificationConsumer extends java.rmi.Remote {

    void notify(Notify notify) throws RemoteException;
}

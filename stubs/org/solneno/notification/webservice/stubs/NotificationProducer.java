/*
 * Stand-in (stubs/) for the notification service's producer port type, which cannot be had here.
 * Implemented in-process by NotificationBindingStub: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs;

import java.rmi.RemoteException;

import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Subscribe;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeResponse;

public interface NotificationProducer extends java.rmi.Remote {

    SubscribeResponse subscribe(Subscribe subscribeRequest) throws RemoteException;
}

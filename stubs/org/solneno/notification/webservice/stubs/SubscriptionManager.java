/*
 * Stand-in (stubs/) for the notification service's subscription manager port type, which cannot be
 * had here. Implemented in-process by NotificationBindingStub: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs;

import java.rmi.RemoteException;

import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Renew;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.RenewResponse;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Unsubscribe;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnsubscribeResponse;

public interface SubscriptionManager extends java.rmi.Remote {

    RenewResponse renew(Renew renewRequest) throws RemoteException;

    UnsubscribeResponse unsubscribe(Unsubscribe unsubscribeRequest) throws RemoteException;
}

/*
 * Stand-in (stubs/) for the notification service's binding stubs, which cannot be had here. An
 * Axis stub that keeps the properties callers set and answers each operation from the in-process
 * stand-in broker (NotificationStandIn) instead of sending SOAP.
 */
package org.solneno.notification.webservice.stubs;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.axis.message.MessageElement;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.FilterType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.NotificationMessageHolderType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Notify;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Renew;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.RenewResponse;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Subscribe;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.SubscribeResponse;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Unsubscribe;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.UnsubscribeResponse;

public class NotificationBindingStub extends Stub implements NotificationConsumer, NotificationProducer, SubscriptionManager {

    public NotificationBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        this.cachedEndpoint = endpointURL;
        this.service = service;
    }

    private static RemoteException fault(Exception ex) {
        return ex instanceof RemoteException ? (RemoteException) ex : AxisFault.makeFault(ex);
    }

    /** Publishes each message of the request on its topic. */
    public void notify(Notify notify) throws RemoteException {
        try {
            // A message without a Topic, which WS-BaseNotification allows, throws here, so the
            // Notify fails as a fault after the earlier messages were already published.
            for (NotificationMessageHolderType holder : notify.getNotificationMessage())
                for (MessageElement element : holder.getMessage().get_any())
                    NotificationStandIn.getInstance().publish(holder.getTopic().get_value(), element.getAsDOM());
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public SubscribeResponse subscribe(Subscribe request) throws RemoteException {
        FilterType filter = request.getFilter();
        try {
            // Unlike WS-BaseNotification, where Filter is optional, a missing filter or topic
            // expression fails as a fault here. No initial termination time is applied, so the
            // subscription lasts until renew or unsubscribe.
            return new SubscribeResponse(NotificationStandIn.getInstance().subscribe(cachedEndpoint,
                    request.getConsumerReference().getAddress().toString(),
                    filter.getTopicExpression().get_value(),
                    filter.getMessageContent() == null ? null : filter.getMessageContent().get_value(),
                    request.getXSLTTranslation()));
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public RenewResponse renew(Renew request) throws RemoteException {
        try {
            // the duration counts from now (Axis's getAsCalendar sets the fields instead of adding them)
            java.util.Calendar termination = java.util.Calendar.getInstance();
            javax.xml.datatype.DatatypeFactory.newInstance().newDuration(request.getTerminationTime().getDurationValue().toString()).addTo(termination);
            NotificationStandIn.getInstance().renew(request.getSubscriptionID(), termination);
            return new RenewResponse(termination);
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public UnsubscribeResponse unsubscribe(Unsubscribe request) throws RemoteException {
        try {
            NotificationStandIn.getInstance().unsubscribe(request.getSubscriptionID());
            return new UnsubscribeResponse();
        } catch (Exception ex) {
            throw fault(ex);
        }
    }
}

/*
 * Manages an existing subscription through the endpoint reference returned when it was created: it
 * can cancel the subscription or renew it for a relative lifetime. Each request identifies the
 * subscription by an ID read from a reference parameter of that endpoint reference. The
 * constructor sends calls to the reference's address and sets a timeout of 30000. Remote failures
 * are logged and rethrown as NotificationException.
 */
package org.solneno.broker.services.qcg.notification;

import javax.xml.namespace.QName;

import org.apache.axis.types.Duration;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.services.qcg.notification.stub.SubscriptionManagerStub;
import org.solneno.broker.services.qcg.notification.util.NotificationConstants;
import org.solneno.broker.webservice.api.utils.adressing.EPRHelper;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.AbsoluteOrRelativeTimeType;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Renew;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.Unsubscribe;

public class SubscriptionService extends SubscriptionManagerStub
    implements NotificationConstants
{    
    
    private static Logger logger = Logger.getLogger(
        SubscriptionService.class.getName());
        
    /**
     * Kept so every request can read the subscription ID from its reference parameters.
     */
    private EndpointReferenceType epr;

    /**
     * Qualified name of the reference parameter that holds the subscription ID.
     */
    private static final QName ID_PARAM = 
        new QName("http://schemas.qoscosgrid.org/ntf/2011/04/extensions", "SubscriptionID");

    public SubscriptionService(EndpointReferenceType epr) throws Exception {
        // The reference's address is used as the stub URL, so a reference with no address fails
        // here.
        super(epr.getAddress().toString());
        logger.debug("SubscriptionService: " + epr.getAddress().getValue().toString());
        setTimeout(30000);
        this.epr = epr;

    }

    /**
     * If the lookup throws, the error is logged and null is returned, and the request is then sent
     * without an ID.
     */
    private String getSubscriptionID()
    {
        try {
            return EPRHelper.getParameter(epr, ID_PARAM);
        } catch(Exception e) {
            logger.error("Failed to get SubscriptionID: " + e);
        }
        return null;
    }

    public void unsubscribe() throws NotificationException {
        Unsubscribe request = new Unsubscribe();
        request.setSubscriptionID(getSubscriptionID());
        try {
            super.unsubscribe(request);
            logger.debug("UnSubscribed");
        } catch (Exception ex) {
            logger.error("failed to subscribe: " + ex.getMessage());
            throw new NotificationException("subscribe error " + ex.getMessage());
        }
    }

    /**
     * The lifetime is sent as a relative duration, not an absolute time; for example, 600 becomes
     * a duration of 600 seconds with every other field set to zero.
     */
    public void setLifetime(int seconds) throws NotificationException {
        Renew request = new Renew();
        request.setSubscriptionID(getSubscriptionID());
        AbsoluteOrRelativeTimeType terminationTime = new AbsoluteOrRelativeTimeType();
        // Duration(negative, years, months, days, hours, minutes, seconds)
        Duration duration = new Duration(false,0,0,0,0,0,seconds);
        terminationTime.setDurationValue(duration);
        request.setTerminationTime(terminationTime);
        try {
            super.renew(request);
        } catch (Exception ex) {
            logger.error("failed to subscribe: " + ex.getMessage());
            throw new NotificationException("subscribe error " + ex.getMessage());
        }

    }
}

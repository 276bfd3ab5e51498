/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.globus.axis.message.addressing.EndpointReferenceType;

public class Subscribe implements java.io.Serializable {
    private EndpointReferenceType consumerReference;
    private FilterType filter;
    private String XSLTTranslation;

    public Subscribe() {
    }

    public EndpointReferenceType getConsumerReference() {
        return consumerReference;
    }

    public void setConsumerReference(EndpointReferenceType consumerReference) {
        this.consumerReference = consumerReference;
    }

    public FilterType getFilter() {
        return filter;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public String getXSLTTranslation() {
        return XSLTTranslation;
    }

    public void setXSLTTranslation(String XSLTTranslation) {
        this.XSLTTranslation = XSLTTranslation;
    }
}

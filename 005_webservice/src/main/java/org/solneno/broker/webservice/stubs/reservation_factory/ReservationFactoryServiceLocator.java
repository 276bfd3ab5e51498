package org.solneno.broker.webservice.stubs.reservation_factory;

import java.net.URL;

/**
 * The Axis service through which the ReservationFactory binding stubs make their calls.
 */
public class ReservationFactoryServiceLocator extends org.apache.axis.client.Service {
    /**
     * The binding stub that calls the service at the given address.
     */
    public ReservationFactory getReservationFactory(URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new ReservationFactorySoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}

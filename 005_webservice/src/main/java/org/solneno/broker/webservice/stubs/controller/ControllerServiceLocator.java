package org.solneno.broker.webservice.stubs.controller;

import java.net.URL;

/**
 * The Axis service through which the Controller binding stubs make their calls.
 */
public class ControllerServiceLocator extends org.apache.axis.client.Service {
    /**
     * The binding stub that calls the service at the given address.
     */
    public Controller getController(URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new ControllerSoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}

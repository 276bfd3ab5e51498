package org.solneno.broker.webservice.stubs.registry;

import java.net.URL;

/**
 * The Axis service through which the Registry binding stubs make their calls.
 */
public class RegistryServiceLocator extends org.apache.axis.client.Service {
    /**
     * The binding stub that calls the service at the given address.
     */
    public Registry getRegistry(URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new RegistrySoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}

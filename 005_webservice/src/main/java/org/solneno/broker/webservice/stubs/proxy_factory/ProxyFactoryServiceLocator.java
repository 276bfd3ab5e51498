package org.solneno.broker.webservice.stubs.proxy_factory;

import java.net.URL;

/**
 * The Axis service through which the ProxyFactory binding stubs make their calls.
 */
public class ProxyFactoryServiceLocator extends org.apache.axis.client.Service {
    /**
     * The binding stub that calls the service at the given address.
     */
    public ProxyFactory getProxyFactory(URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new ProxyFactorySoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}

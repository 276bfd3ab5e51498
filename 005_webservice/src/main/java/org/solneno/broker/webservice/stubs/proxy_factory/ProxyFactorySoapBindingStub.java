/*
 * Implements ProxyFactory by passing a shared static OperationDesc and the method's arguments to
 * the inherited invoke, then casting the result to the declared return type; each stub gets its
 * own endpoint URL and Service at construction.
 */
package org.solneno.broker.webservice.stubs.proxy_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;

/**
 * Calls the ProxyFactory service over SOAP at the address it is made for.
 */
public class ProxyFactorySoapBindingStub extends SoapBindingStub implements ProxyFactory {
    /**
     * The value parameter is declared with the primitive int.class, while uploadProxy below boxes
     * it before calling invoke.
     */
    private static final OperationDesc UPLOAD_PROXY =
            operation(ProxyFactory.class, "uploadProxy", EndpointReferenceType.class, "name", String.class, "proxy", UserProxy.class, "value", int.class);
    private static final OperationDesc GET_PROXIES =
            operation(ProxyFactory.class, "getProxies", EndpointReferenceType[].class, "filter", ProxyFilterType.class);
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(ProxyFactory.class, "getServiceDescription", String.class);

    public ProxyFactorySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public EndpointReferenceType uploadProxy(String name, UserProxy proxy, int value) throws RemoteException, ExceptionType {
        // Integer.valueOf boxes the primitive so it can go to invoke as an object in third place,
        // matching the order of the descriptor's pairs.
        return (EndpointReferenceType) invoke(UPLOAD_PROXY, name, proxy, Integer.valueOf(value));
    }

    public EndpointReferenceType[] getProxies(ProxyFilterType filter) throws RemoteException, ExceptionType {
        // A result that is not an EndpointReferenceType array, such as a plain Object[], fails
        // this cast with ClassCastException.
        return (EndpointReferenceType[]) invoke(GET_PROXIES, filter);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }
}

package org.solneno.broker.webservice.stubs.proxy;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The Proxy service: acts on one stored proxy, named by the ProxyName reference parameter of its endpoint reference.
 */
public interface Proxy extends java.rmi.Remote {
    public ProxyInformationType getInformation() throws RemoteException, ExceptionType;

    public void destroy() throws RemoteException, ExceptionType;
}

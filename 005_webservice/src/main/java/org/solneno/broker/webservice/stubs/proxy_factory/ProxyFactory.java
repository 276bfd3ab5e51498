/*
 * Declares the ProxyFactory remote calls that ProxyFactorySoapBindingStub implements; each can
 * throw RemoteException or ExceptionType.
 */
package org.solneno.broker.webservice.stubs.proxy_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The ProxyFactory service: stores users' proxies and lists them.
 */
public interface ProxyFactory extends java.rmi.Remote {
    /**
     * Returns an endpoint reference; the int value is sent as a third parameter after name and
     * proxy.
     */
    public EndpointReferenceType uploadProxy(String name, UserProxy proxy, int value) throws RemoteException, ExceptionType;

    public EndpointReferenceType[] getProxies(ProxyFilterType filter) throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;
}

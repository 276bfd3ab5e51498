/*
 * Forwards proxy uploads, proxy listing and service description requests to a
 * ProxyFactoryServiceImpl. Arguments, results and exceptions pass through without checks.
 */
package org.solneno.broker.webservice.stubs.proxy_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.services.proxy_factory.ProxyFactoryServiceImpl;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class ProxyFactorySoapBindingImpl implements
		org.solneno.broker.webservice.stubs.proxy_factory.ProxyFactory {

	/**
	 * Has no access modifier, so classes in this package can read or replace the delegate. All
	 * calls on this binding go to whatever object it holds.
	 */
	org.solneno.broker.webservice.stubs.proxy_factory.ProxyFactory impl = new ProxyFactoryServiceImpl();

	@Override
	public EndpointReferenceType uploadProxy(String name, UserProxy proxy, int value)
			throws RemoteException, ExceptionType {
		// The int value is forwarded without any range check.
		return impl.uploadProxy(name, proxy, value);
	}

	@Override
	public EndpointReferenceType[] getProxies(ProxyFilterType filter)
			throws RemoteException, ExceptionType {
		return impl.getProxies(filter);
	}

	@Override
	public String getServiceDescription() throws RemoteException,
			ExceptionType {
		return impl.getServiceDescription();
	}

}

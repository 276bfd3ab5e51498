/*
 * Passes getInformation and destroy straight to a ProxyServiceImpl created with this binding.
 * Results and exceptions flow back unchanged, and no state beyond that delegate is held here.
 */
package org.solneno.broker.webservice.stubs.proxy;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.services.proxy.ProxyServiceImpl;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class ProxySoapBindingImpl implements org.solneno.broker.webservice.stubs.proxy.Proxy{

	private org.solneno.broker.webservice.stubs.proxy.Proxy impl = new ProxyServiceImpl();

	@Override
	public ProxyInformationType getInformation() throws RemoteException, ExceptionType {
		return impl.getInformation();
	}

	@Override
	public void destroy() throws RemoteException, ExceptionType {
		impl.destroy();
	}

}

/*
 * Web-service endpoint that stores uploaded user proxy credentials and lists the stored ones. An
 * upload decodes the submitted proxy bytes into a GSS credential, rejects it if no lifetime
 * remains, builds a registry record through Interface2Broker, attaches the raw bytes, registers
 * the record through Receiver, and answers with an endpoint reference keyed by proxy name. A
 * listing asks the proxy registry for the names owned by the caller's subject and wraps each one
 * in an endpoint reference. Both operations call prolog before their work and epilog with their
 * result, and send any exception through failure and InterfaceException.translate.
 */
package org.solneno.broker.webservice.services.proxy_factory;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.proxy_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.credential.CredentialUtil;
import org.solneno.broker.webservice.services.util.credential.UserCredential;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.proxyreg.QCGProxyRegistry;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFactory;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFilterType;
import org.solneno.broker.webservice.stubs.proxy_factory.UserProxy;

public class ProxyFactoryServiceImpl extends CommonServiceImpl implements ProxyFactory {

	private static Logger logger = Logger.getLogger(ProxyFactoryServiceImpl.class);

	public ProxyFactoryServiceImpl() {
		super();
	}

	@Override
	public EndpointReferenceType uploadProxy(String proxyName, UserProxy proxy, int lifetime) throws RemoteException, ExceptionType {
		try {
			prolog();
			GSSCredential credential = CredentialUtil.convert(proxy.getProxy());
			logger.info("Uploaded proxy: \n"+credential.toString());
			// A remaining lifetime of zero or less means the proxy has already expired; the
			// exception thrown here is caught below, so the client receives it in translated form.
			if (credential.getRemainingLifetime() <= 0) {
				throw new InterfaceException("Expired proxy");
			}
			ProxyInfo proxyInfo = Interface2Broker.createProxyInfo(proxyName, lifetime, null, credential);
			// The raw uploaded bytes are kept in the record next to the fields parsed from the
			// credential.
			proxyInfo.setProxyArray(proxy.getProxy());
			Receiver.getInterface().registerProxy(proxyInfo);
			// The returned reference carries only the proxy name as its parameter, so later calls
			// find the proxy by that name.
			EndpointReferenceType epr = ServiceEPR.create(EPRConstant.Service.PROXY, EPRConstant.Parameter.ProxyName, proxyName);
			epilog(epr);
			return epr;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

	@Override
	public EndpointReferenceType[] getProxies(ProxyFilterType filter) throws RemoteException, ExceptionType {
		try {
			prolog();
			QCGProxyRegistry proxyRegistry = new QCGProxyRegistry();
			// Only proxies registered under the current caller's subject are listed.
			String[] brokerNames = proxyRegistry.listProxies(UserCredential.getSubject());
			EndpointReferenceType[] eprs = ServiceEPR.create(EPRConstant.Service.PROXY, EPRConstant.Parameter.ProxyName, brokerNames);
			epilog(eprs);
			return eprs;
		}
		catch (Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
	}
}

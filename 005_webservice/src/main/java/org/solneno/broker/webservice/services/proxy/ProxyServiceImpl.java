package org.solneno.broker.webservice.services.proxy;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.proxy.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.shared.BaseServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.credential.UserCredential;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.proxyreg.QCGProxyRegistry;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.proxy.Proxy;
import org.solneno.broker.webservice.stubs.proxy.ProxyInformationType;

/**
 * Implementation of the {@link Proxy} port type methods.
 */
public class ProxyServiceImpl extends BaseServiceImpl implements Proxy {

    /**
     * Logger.
     */
    private static Logger logger = Logger.getLogger(ProxyServiceImpl.class);

    /**
     * Name of proxy for which methods were called.
     */
    private String proxyName;

    /**
     * Check state of manager and initiate call parameters.
     * 
     * @throws InterfaceException
     *             in case of internal error
     */
    @Override
    protected void prolog() throws InterfaceException {

        super.prolog();
        // Read per call from the request's addressing parameters. Every operation must call prolog
        // before using proxyName.
        this.proxyName = AddressingParameter.getParameter(EPRConstant.Parameter.ProxyName);

    }

    /**
     * Destroy proxy resource - remove proxy resource and close proxy.
     * 
     * @throws RemoteException
     *             in case of network error
     * @throws ExceptionType
     *             in case of internal error
     */
    @Override
    public void destroy() throws RemoteException, ExceptionType {

        try {

            prolog();

            JobReceiverInterface receiver = Receiver.getInterface();
            receiver.unregisterProxy(UserCredential.getSubject(), this.proxyName);

            // Reached only if unregistering succeeded. On any exception, failure runs instead and
            // epilog is skipped.
            epilog();

        } catch (Exception e) {
            // Every exception, including one from prolog, is reported first and then translated
            // for the caller.
            failure(e);
            throw InterfaceException.translate(e);
        }
    }

    /**
     * Retrieve information about proxy.
     * 
     * @return information about the proxy
     * @throws RemoteException
     *             in case of network error
     * @throws ExceptionType
     *             in case of internal error
     */
    @Override
    public ProxyInformationType getInformation() throws RemoteException, ExceptionType {

        try {

            prolog();

            QCGProxyRegistry proxyRegistry = new QCGProxyRegistry();
            // The lookup is keyed by the caller's subject and the proxy name taken from the
            // request address.
            ProxyInfo regProxy = proxyRegistry.getProxy(UserCredential.getSubject(), this.proxyName);

            ProxyInformationType proxyInfo = Registry2Interface.convert(regProxy);

            // epilog receives the result before it is returned.
            epilog(proxyInfo);

            return proxyInfo;

        } catch (Exception e) {
            failure(e);
            throw InterfaceException.translate(e);
        }
    }

}

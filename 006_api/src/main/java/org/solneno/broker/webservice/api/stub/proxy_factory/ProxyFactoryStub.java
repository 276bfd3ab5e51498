/*
 * Client proxy for the proxy factory service. The constructor obtains a generated Axis stub
 * through the service locator. Each of the three operations sets no delegation, passes its
 * arguments to the inherited invoke_operation and casts the reply.
 */
package org.solneno.broker.webservice.api.stub.proxy_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFactory;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFactoryServiceLocator;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFilterType;
import org.solneno.broker.webservice.stubs.proxy_factory.UserProxy;

public class ProxyFactoryStub extends ReliableStub implements ProxyFactory
  {
  private static Logger logger = Logger.getLogger(ProxyFactoryStub.class);
  
  public ProxyFactoryStub(URL location) throws QCGException
    {
    try
      {
      ProxyFactoryServiceLocator locator = new ProxyFactoryServiceLocator();
      this.stub = (Stub) locator.getProxyFactory(location);
      } catch(Exception ex)
      {
      logger.error(ex);
      // Both locator failures and a failed cast to Stub are logged and wrapped in QCGException.
      throw new QCGException(ex);
      }
    }
  
  public EndpointReferenceType uploadProxy(String proxyName, UserProxy proxy, int lifetime)
      throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // Name, proxy and lifetime are forwarded in that order. The reply is cast to
    // EndpointReferenceType, and a null reply passes through.
    return (EndpointReferenceType) invoke_operation(proxyName, proxy, lifetime);
    }

  public EndpointReferenceType[] getProxies(ProxyFilterType filter)
      throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // The reply is cast to an EndpointReferenceType array; a null reply stays null.
    return (EndpointReferenceType[]) invoke_operation(filter);
    }

  public String getServiceDescription() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (String) invoke_operation();
    }
  }

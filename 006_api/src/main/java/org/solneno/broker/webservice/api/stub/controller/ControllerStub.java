/*
 * Client-side proxy for the controller web service. The constructor gets a generated Axis stub for
 * the given URL and stores it in the inherited stub field. Each interface method sets a delegation
 * mode, then passes its arguments to the inherited invoke_operation and casts the returned object
 * to the interface's result type.
 */
package org.solneno.broker.webservice.api.stub.controller;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.controller.Controller;
import org.solneno.broker.webservice.stubs.controller.ControllerServiceLocator;
import org.solneno.broker.webservice.stubs.controller.StopModeType;

public class ControllerStub extends ReliableStub implements Controller
  {
  private static Logger logger = Logger.getLogger(ControllerStub.class);
  
  public ControllerStub(URL location) throws QCGException
    {
    try
      {
      ControllerServiceLocator locator = new ControllerServiceLocator();
      // The locator's result is cast to the Axis Stub type, so a failed cast lands in the same
      // catch block as any locator error.
      this.stub = (org.apache.axis.client.Stub) locator.getController(location);
      } catch(Exception ex)
      {
      logger.error(ex);
      // Every construction failure is logged and then wrapped, so callers only ever see
      // QCGException from this constructor.
      throw new QCGException(ex);
      }
    }
  
  public String getServiceDescription() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (String) invoke_operation();
    }

  public void stop(StopModeType mode) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // No reply value is expected; failures come back only as RemoteException or ExceptionType.
    invoke_operation((Object)mode);
    }
  }

/*
 * Exposes a broker-wide stop operation as a web service call. Each request goes through the
 * prolog, authorization and epilog sequence inherited from CommonServiceImpl, and any failure is
 * recorded before being rethrown as the service's fault type.
 */
package org.solneno.broker.webservice.services.controller;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.controller.Controller;
import org.solneno.broker.webservice.stubs.controller.StopModeType;

public class ControllerServiceImpl extends CommonServiceImpl
    implements Controller
{

  private static Logger logger = Logger.getLogger( ControllerServiceImpl.class );

  @Override
  protected void prolog()
    throws InterfaceException
  {
    super.prolog();
    // The security context is built with all three arguments null, so no job or task is named in
    // this authorization check.
    RequestAuthorization.authorize( SecurityContext.create( null, null, null ) );
  }

  public void stop( StopModeType mode )
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();



      epilog();
    }
    catch ( InterfaceException ie )
    {
      // An InterfaceException is already the service fault type, so it is recorded and rethrown
      // unchanged; any other exception is recorded and then translated.
      failure( ie );
      throw ie;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }
}

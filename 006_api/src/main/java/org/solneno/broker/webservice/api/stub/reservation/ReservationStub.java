/*
 * Gives client-side access to a single reservation resource. The constructor builds a reservation
 * binding for the URL and keeps it as the inherited stub. Each operation then picks a delegation
 * mode, hands its arguments to the inherited invoke_operation and casts the result to the
 * interface's type. Cancel is the only operation here that asks for full delegation; the other
 * three switch delegation off.
 */
package org.solneno.broker.webservice.api.stub.reservation;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.reservation.Reservation;
import org.solneno.broker.webservice.stubs.reservation.ReservationInformationType;
import org.solneno.broker.webservice.stubs.reservation.ReservationServiceLocator;

public class ReservationStub extends AddressingStub implements Reservation {

  private static Logger logger = Logger.getLogger(ReservationStub.class);

  public ReservationStub(URL url) throws QCGException {
    super(url);
    try {
      ReservationServiceLocator locator = new ReservationServiceLocator();
      // Any failure while building the binding, including an AxisFault, is logged and rethrown as
      // QCGException.
      stub = new ReservationBindingStub(url, locator);
    } catch (Exception e) {
      logger.error(e);
      throw new QCGException(e);
    }
  }

  public ReservationStub() throws QCGException {
    // Uses the inherited default LOCATION as the endpoint.
    this(LOCATION);
  }

  @Override
  public void cancel() throws RemoteException, ExceptionType {
    setFullDelegation();
    invoke_operation();
  }

  @Override
  public ReservationInformationType getInformation() throws RemoteException, ExceptionType {
    setNoDelegation();
    return (ReservationInformationType) invoke_operation();
  }

  @Override
  public String getServiceDescription() throws RemoteException, ExceptionType {
    setNoDelegation();
    return (String) invoke_operation();
  }

  @Override
  public DiagnosticEventType[] diagnose(DiagnoseFilterType filter)
      throws RemoteException, ExceptionType {
    setNoDelegation();
    return (DiagnosticEventType[]) (DiagnosticEventType[]) invoke_operation(filter);
  }
}

/*
 * Forwards the reservation cancel, information, service description and diagnose calls to one
 * ReservationServiceImpl created with this binding. Nothing is converted, checked or caught on the
 * way, so results and ExceptionType failures come straight from the delegate.
 */
package org.solneno.broker.webservice.stubs.reservation;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.services.reservation.ReservationServiceImpl;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class ReservationSoapBindingImpl implements org.solneno.broker.webservice.stubs.reservation.Reservation{

	private org.solneno.broker.webservice.stubs.reservation.Reservation impl = new ReservationServiceImpl();

	@Override
	public void cancel() throws RemoteException, ExceptionType {
		impl.cancel();
	}

	@Override
	public ReservationInformationType getInformation() throws RemoteException, ExceptionType {
		return impl.getInformation();
	}

	@Override
	public String getServiceDescription() throws RemoteException,ExceptionType {
		return impl.getServiceDescription();
	}

	@Override
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException,
			ExceptionType {
		// The diagnose filter is passed on unchanged, and the delegate's event array is returned
		// as is.
		return impl.diagnose(filter);
	}

}

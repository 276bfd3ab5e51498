/*
 * Serves requests addressed to one reservation, whose identifier is read from the addressing
 * parameters of the call. Each operation runs between prolog and epilog from the common base,
 * checks the reservation through a fresh registry instance before acting, and reports errors
 * through failure. InterfaceException is rethrown unchanged, while any other exception goes
 * through InterfaceException.translate. Cancellation is delegated to the broker receiver along
 * with the caller's converted authorization context. Information is read from the registry and
 * shaped by the reservation converter.
 */
package org.solneno.broker.webservice.services.reservation;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.reservation.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.services.util.request.context.AuthorizationContext;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.reservation.Reservation;
import org.solneno.broker.webservice.stubs.reservation.ReservationInformationType;

public class ReservationServiceImpl extends CommonServiceImpl implements Reservation {
	private static Logger logger = Logger.getLogger( ReservationServiceImpl.class );
	
	public ReservationServiceImpl() { }
	
	@Override
    public void cancel() 
        throws RemoteException, ExceptionType {
		try {
			prolog();
			String reservationId = AddressingParameter.getParameter( EPRConstant.Parameter.ReservationID );
	    	QCGJobRegistry registry = new QCGJobRegistry();
	    	// The check comes before the receiver is contacted, so the cancel request is sent only
	    	// after it returns.
	    	registry.checkReservation( reservationId );
	    	JobReceiverInterface receiver = Receiver.getInterface();
	    	AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );
	    	// The request's security context is converted into the broker's own
	    	// AuthorizationContext type, which the receiver takes.
	    	org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext ); 
	    	receiver.cancelReservation( reservationId, authContext );			
			epilog();
		}
		catch(InterfaceException e) {
			failure(e);
			throw (e);
		}	
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // cancel()
	
    public ReservationInformationType getInformation() 
        throws RemoteException, ExceptionType {
		try {
			prolog();
			String reservationId = AddressingParameter.getParameter( EPRConstant.Parameter.ReservationID );
	    	QCGJobRegistry registry = new QCGJobRegistry();
	    	registry.checkReservation( reservationId );
	    	org.solneno.broker.jobreg.Reservation resInfo = registry.getReservation( reservationId );
	    	// The reservation record and its allocations are both read from the same registry
	    	// instance. The converter accepts a null or empty allocation array.
	    	Allocation [] allocations = registry.getAllocations( reservationId );
			ReservationInformationType reservation = 
				Registry2Interface.convert( resInfo, allocations );
			epilog( reservation );
			return( reservation );
		}
		catch(InterfaceException e) {
			failure(e);
			throw (e);
		}	
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // getInformation()
	
    public DiagnosticEventType [] diagnose(DiagnoseFilterType filter) 
        throws RemoteException, ExceptionType {
    	try {
    		prolog();
    		// The value is discarded. The call only reads the reservation identifier from the
    		// request address, and any exception it raises is handled by the catch blocks below.
    		AddressingParameter.getParameter( EPRConstant.Parameter.ReservationID );
	    	epilog();
	    	return( null );
    	}
    	catch(InterfaceException e) {
			failure(e);
			throw (e);
		}	
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // diagnose()	
	
} // class ReservationServiceImpl

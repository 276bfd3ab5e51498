/*
 * Creates reservations and lists their identifiers. Creation validates the submitted description,
 * converts it and the caller's authorization context into broker types, and hands them to the
 * receiver. It then returns an endpoint reference to the reservation service carrying the new
 * identifier. Both listing operations convert the request filter into a registry ReservationFilter
 * set to return identifiers sorted in ascending order. They differ only in the user condition: the
 * caller's own subject with a full match, or a user taken from the filter with a partial match.
 * Every exception is reported through failure and passed to InterfaceException.translate.
 */
package org.solneno.broker.webservice.services.reservation_factory;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.jobreg.filter.BaseFilter;
import org.solneno.broker.jobreg.filter.EqualType;
import org.solneno.broker.jobreg.filter.ReservationFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.services.util.request.context.AuthorizationContext;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.reservation_factory.ReservationFactory;

public class ReservationFactoryServiceImpl extends CommonServiceImpl implements ReservationFactory {
	private static Logger logger = Logger.getLogger( ReservationFactoryServiceImpl.class );
	
	public ReservationFactoryServiceImpl() { 
	}

	@Override
    public EndpointReferenceType createReservation( 
    	DescriptionType reservationDescription, 
        DescriptionTypeType type)
	    throws RemoteException, ExceptionType {
		try {
			prolog();
			
			// Validation runs first, so an invalid description fails before the receiver is
			// reached.
			DescriptionValidator.validate( reservationDescription, type );
			
			JobReceiverInterface receiver = Receiver.getInterface();
			AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );
	    	SubmissionRequest submissionRequest = 
	    		Interface2Broker.getSubmissionRequest( reservationDescription, type );
	    	org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
	    	// The receiver returns the identifier of the new reservation, which becomes the
	    	// reservation identifier parameter of the returned reference.
	    	String reservationId = receiver.createReservation( submissionRequest, authContext );
			
	    	EndpointReferenceType epr = 
				ServiceEPR.create( 
					EPRConstant.Service.RESERVATION, 
					EPRConstant.Parameter.ReservationID, 
					reservationId 
			);
			epilog( epr );
			return( epr );
		}	
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // createReservation()
	
	public EndpointReferenceType [] getReservations( ReservationsFilterType filter) 
        throws RemoteException, ExceptionType {
		try {
			prolog();
	    	// The subject of the caller's credential is used as the user DN that the filter is
	    	// matched against below.
	    	String userDN = CredentialManager.getSubject();
	    	QCGJobRegistry registry = new QCGJobRegistry();
	    	ReservationFilter reservationFilter = 
	    		Interface2Registry.convert( filter );
	    	// The filter is set to return the identifier field, ordered ascending by identifier,
	    	// because only identifiers are turned into references afterwards.
	    	reservationFilter.setField( ReservationFilter.Field.IDENTIFIER );
	    	reservationFilter.setOrder( ReservationFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC );
	    	// EqualType.FULL matches the stored user against the caller's whole DN.
	    	reservationFilter.setUser( userDN, EqualType.FULL );
	    	String [] regReservations = registry.getReservationsList( reservationFilter );
	    	// Each listed identifier is wrapped as a reference to the reservation service under
	    	// the reservation identifier parameter.
	    	EndpointReferenceType [] eprs = 
				ServiceEPR.create(
    				EPRConstant.Service.RESERVATION,
    				EPRConstant.Parameter.ReservationID,
    				regReservations
    			);
			epilog( eprs );
			return( eprs );
		}
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // getReservations()
    
    public EndpointReferenceType [] getUserReservations( UserReservationsFilterType filter) 
        throws RemoteException, ExceptionType {
    	try {
			prolog();
	    	QCGJobRegistry registry = new QCGJobRegistry();
	    	ReservationFilter reservationFilter = 
	    		Interface2Registry.convert( filter );
	    	reservationFilter.setField( ReservationFilter.Field.IDENTIFIER );
	    	reservationFilter.setOrder( ReservationFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC );
	    	// The user comes from the request's own filter and is matched with EqualType.PARTIAL,
	    	// not the full match used by getReservations. Unlike there, the caller's credential
	    	// subject is not read in this method.
	    	reservationFilter.setUser( filter.getUser(), EqualType.PARTIAL );
	    	String [] regReservations = registry.getReservationsList( reservationFilter );
	    	EndpointReferenceType [] eprs = 
				ServiceEPR.create(
						EPRConstant.Service.RESERVATION,
						EPRConstant.Parameter.ReservationID,
						regReservations
					);
			epilog( eprs );
			return( eprs );
		}	
		catch(Exception e) {
			failure(e);
			throw InterfaceException.translate(e);
		}
    } // getUserReservations	
} // class ReservationFactoryServiceImpl

package org.solneno.broker.services.qcg.ares.stub;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.computing.webservice.stubs.ares.CreateReservationResponseType;
import org.solneno.computing.webservice.stubs.ares.CreateReservationType;
import org.solneno.computing.webservice.stubs.ares.GetActiveReservationsResponseType;
import org.solneno.computing.webservice.stubs.ares.GetActiveReservationsType;
import org.solneno.computing.webservice.stubs.ares.GetReservationDocumentResponseType;
import org.solneno.computing.webservice.stubs.ares.GetReservationDocumentType;
import org.solneno.computing.webservice.stubs.ares.GetReservationStatusResponseType;
import org.solneno.computing.webservice.stubs.ares.GetReservationStatusType;
import org.solneno.computing.webservice.stubs.ares.InvalidRequestMessageFaultType;
import org.solneno.computing.webservice.stubs.ares.NoMatchingResourcesFaultType;
import org.solneno.computing.webservice.stubs.ares.NoSlotsAvailableFaultType;
import org.solneno.computing.webservice.stubs.ares.NotAuthorizedFaultType;
import org.solneno.computing.webservice.stubs.ares.QCGComputingAdvanceReservationLocator;
import org.solneno.computing.webservice.stubs.ares.QCGComputingAdvanceReservationPortType;
import org.solneno.computing.webservice.stubs.ares.TerminateReservationResponseType;
import org.solneno.computing.webservice.stubs.ares.TerminateReservationType;
import org.solneno.computing.webservice.stubs.ares.UnknownReservationIdentifierFaultType;
import org.solneno.computing.webservice.stubs.ares.UnsupportedFeatureFaultType;

/**
 * Stub for QCG-Computing Advance Reservation Web Service.
 * 
 */
public class AdvanceReservationStub extends AddressingStub implements QCGComputingAdvanceReservationPortType
{
	private static Logger logger = Logger.getLogger(AdvanceReservationStub.class);

	/**
	 * Creates new Stub.
	 * 
	 * @throws QCGException
	 * 			if any problem appeared
	 */
	public AdvanceReservationStub() throws QCGException
	{
		// Uses the LOCATION constant inherited from the base stub as the service address.
		this(LOCATION);
	}

	/**
	 * Creates new Stub.
	 * 
	 * @param	location
	 * 			location of service
	 * @throws QCGException
	 * 			if any problem appeared
	 */
	public AdvanceReservationStub(URL location) throws QCGException
	{
		// The inherited attempts field is fixed at 1 for every reservation stub.
		attempts = 1;
		try
		{
			// The locator is passed as the Service the binding stub belongs to.
			QCGComputingAdvanceReservationLocator locator = new QCGComputingAdvanceReservationLocator();
			// The binding subclass is used so that the endpoint can be changed later through
			// setEndpoint.
			stub = new AdvanceReservationBindingStub(location, locator);
		}
		catch (Exception e)
		{
			// Every construction failure is logged and rethrown as QCGException, so callers see a
			// single exception type.
			logger.error(e);
			throw new QCGException(e);
		}
	}
	
	/**
	 * Creates new reservation.
	 * 
	 * @throws RemoteException
	 * 			Problems with communication.
	 * @throws InvalidRequestMessageFaultType
	 * @throws UnsupportedFeatureFaultType
	 * @throws NoSlotsAvailableFaultType
	 * @throws NoMatchingResourcesFaultType
	 * @throws NotAuthorizedFaultType
	 * 			No authorization to perform this operation
	 */
	public CreateReservationResponseType createReservation(CreateReservationType parameters) throws RemoteException, InvalidRequestMessageFaultType, UnsupportedFeatureFaultType, NoSlotsAvailableFaultType, NoMatchingResourcesFaultType, NotAuthorizedFaultType
	{
		// Every reservation operation selects no delegation itself before invoking, so the setting
		// never depends on which call ran before on the same stub.
		setNoDelegation();
		// The cast must match the response type of this operation or it throws ClassCastException.
		return (CreateReservationResponseType) invoke_operation(new Object[]{parameters});
	}
	
	
	/**
	 * Gets status of Reservation.
	 * 
	 * @throws RemoteException
	 * 			Problems with communication.
	 * @throws UnknownReservationIdentifierFaultType
	 * 			wrong reservation id
	 * @throws NotAuthorizedFaultType
	 * 			No authorization to perform this operation
	 */
	public GetReservationStatusResponseType getReservationStatus(GetReservationStatusType parameters) throws RemoteException, UnknownReservationIdentifierFaultType, NotAuthorizedFaultType
	{
		// As in createReservation, delegation is switched off before each call.
		setNoDelegation();
		return (GetReservationStatusResponseType) invoke_operation(new Object[]{parameters});	
	}
	
	
	/**
	 * Gets reservation documents.
	 * 
	 * @throws RemoteException
	 * 			Problems with communication.
	 * @throws UnknownReservationIdentifierFaultType
	 * 			wrong reservation id
	 * @throws NotAuthorizedFaultType
	 * 			No authorization to perform this operation
	 */
	public GetReservationDocumentResponseType getReservationDocument(GetReservationDocumentType parameters) throws RemoteException, UnknownReservationIdentifierFaultType, NotAuthorizedFaultType
	{
		setNoDelegation();
		// The response is cast to the document response type without further checks.
		return (GetReservationDocumentResponseType) invoke_operation(new Object[]{parameters});
	}
	
	
	/**
	 * Gets all active reservations.
	 * 
	 * @throws RemoteException
	 * 			Problems with communication.
	 * @throws NotAuthorizedFaultType
	 * 			No authorization to perform this operation
	 */
	public GetActiveReservationsResponseType getActiveReservations(GetActiveReservationsType parameters) throws RemoteException, NotAuthorizedFaultType
	{
		// Delegation is switched off before each call, just as in the other reservation
		// operations.
		setNoDelegation();
		return (GetActiveReservationsResponseType) invoke_operation(new Object[]{parameters});
	}


	/**
	 * Terminate reservation.
	 * 
	 * @throws RemoteException
	 * 			Problems with communication.
	 * @throws UnknownReservationIdentifierFaultType
	 * 			wrong reservation id
	 * @throws NotAuthorizedFaultType
	 * 			No authorization to perform this operation
	 */
	public TerminateReservationResponseType terminateReservation(TerminateReservationType parameters) throws RemoteException, UnknownReservationIdentifierFaultType, NotAuthorizedFaultType
	{
		// Termination is sent with no delegation, like every reservation operation in this class.
		setNoDelegation();
		return (TerminateReservationResponseType) invoke_operation(new Object[]{parameters});
	}
}

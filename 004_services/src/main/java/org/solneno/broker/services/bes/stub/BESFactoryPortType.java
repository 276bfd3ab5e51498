package org.solneno.broker.services.bes.stub;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.computing.webservice.stubs.bes.BESFactoryLocator;
import org.solneno.computing.webservice.stubs.bes.CantApplyOperationToCurrentStateFaultType;
import org.solneno.computing.webservice.stubs.bes.CreateActivityResponseType;
import org.solneno.computing.webservice.stubs.bes.CreateActivityType;
import org.solneno.computing.webservice.stubs.bes.GetActivityDocumentsResponseType;
import org.solneno.computing.webservice.stubs.bes.GetActivityDocumentsType;
import org.solneno.computing.webservice.stubs.bes.GetActivityStatusesResponseType;
import org.solneno.computing.webservice.stubs.bes.GetActivityStatusesType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentResponseType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.InvalidRequestMessageFaultType;
import org.solneno.computing.webservice.stubs.bes.NotAcceptingNewActivitiesFaultType;
import org.solneno.computing.webservice.stubs.bes.NotAuthorizedFaultType;
import org.solneno.computing.webservice.stubs.bes.TerminateActivitiesResponseType;
import org.solneno.computing.webservice.stubs.bes.TerminateActivitiesType;
import org.solneno.computing.webservice.stubs.bes.UnknownActivityIdentifierFaultType;
import org.solneno.computing.webservice.stubs.bes.UnsupportedFeatureFaultType;

/**
 * Stub for BES Factory web service.
 * 
 * 
 */
public class BESFactoryPortType extends ReliableStub implements org.solneno.computing.webservice.stubs.bes.BESFactoryPortType
{
	private static Logger logger = Logger.getLogger(BESFactoryPortType.class);

	/**
	 * Creates new BES Factory stub
	 * 
	 * @param	locationUrl 
	 * 			location of BES Factory WSRF service
	 * @throws QCGException
	 * 			on any problem appeared
	 */
	public BESFactoryPortType(URL locationUrl) throws QCGException
	{
		// The inherited attempts field is fixed at 1 for every BES Factory stub.
		attempts = 1;
		try
		{
			BESFactoryLocator besLocator = new BESFactoryLocator();
			// The locator returns the generated port type interface; the cast to the Axis Stub
			// base class throws ClassCastException if the returned object is not one, and that
			// exception is wrapped below like any other.
			this.stub = (Stub)besLocator.getBESFactory(locationUrl);
		}
		catch (Exception e)
		{
			// Every construction failure, checked or not, is logged and rethrown as QCGException,
			// so callers see a single exception type.
			logger.error(e);
			throw new QCGException(e);
		}
	}
	
	/**
	 * Submit application to a computing resource.
	 * 
	 * @throws RemoteException
	 * 			Problems with communicating with WSRF Service.
	 * @throws NotAcceptingNewActivitiesFaultType
	 * 			Service temporally blocked for accepting new Jobs.
	 * @throws InvalidRequestMessageFaultType
	 * 			Wrong JSDL
	 * @throws UnsupportedFeatureFaultType
	 * @throws NotAuthorizedFaultType
	 */
	public CreateActivityResponseType createActivity(CreateActivityType parameters) throws RemoteException, NotAcceptingNewActivitiesFaultType, InvalidRequestMessageFaultType, UnsupportedFeatureFaultType, NotAuthorizedFaultType 
	{
		// Only createActivity asks for full delegation here; the other operations in this class do
		// not set delegation themselves.
		setFullDelegation();
		// invoke_operation returns Object, so the cast must match the response type of this
		// operation or it throws ClassCastException.
		return (CreateActivityResponseType) invoke_operation(new Object[]{parameters});
		
	}

	
	/**
	 * Returns the status of Jobs, which references are passed in parameters.
	 * 
	 * @throws RemoteException
	 * 			Problems with communicating with WSRF Service.
	 * @throws NotAuthorizedFaultType
	 * @throws UnknownActivityIdentifierFaultType
	 * 			If the Job identified by the produced reference does not exists in the DB.
	 */
	public GetActivityStatusesResponseType getActivityStatuses(GetActivityStatusesType parameters) throws RemoteException, NotAuthorizedFaultType, UnknownActivityIdentifierFaultType 
	{
		// timeout in seconds
		int timeout = 5;
		// Converts seconds to the milliseconds the timeout setter takes: 5 s gives 5000 ms. Only
		// the status query sets a timeout in this class.
		setTimeout(timeout * 1000);
		return (GetActivityStatusesResponseType) invoke_operation(new Object[]{parameters});
	}

	
	/**
	 * Terminate Jobs, which references are passed in parameters.
	 * 
	 * @throws RemoteException
	 * 			Problems with communicating with WSRF Service.
	 * @throws CantApplyOperationToCurrentStateFaultType
	 * 			Job cannot be terminated in the current state.
	 * @throws NotAuthorizedFaultType
	 * 			The client is not authorized.
	 * @throws UnknownActivityIdentifierFaultType
	 * 			If the Job identified by the produced reference does not exists in the DB.
	 */
	public TerminateActivitiesResponseType terminateActivities(TerminateActivitiesType parameters) throws RemoteException, CantApplyOperationToCurrentStateFaultType, NotAuthorizedFaultType, UnknownActivityIdentifierFaultType 
	{
		return (TerminateActivitiesResponseType) invoke_operation(new Object[]{parameters});
	}

	
	/**
	 * Returns activity documents of Jobs, which references are passed in parameters.
	 * 
	 * @throws RemoteException
	 * 			Problems with communicating with WSRF Service.
	 * @throws NotAuthorizedFaultType
	 * 			The client is not authorized.
	 * @throws UnknownActivityIdentifierFaultType
	 * 			If the Job identified by the produced reference does not exists in the DB.
	 */
	public GetActivityDocumentsResponseType getActivityDocuments(GetActivityDocumentsType parameters) throws RemoteException, NotAuthorizedFaultType, UnknownActivityIdentifierFaultType 
	{
		return (GetActivityDocumentsResponseType) invoke_operation(new Object[]{parameters});
	}

	
	/**
	 * Returns attributes  which describe the WSRF Service.
	 * 
	 * @throws RemoteException
	 * 			Problems with communicating with WSRF Service.
	 */
	public GetFactoryAttributesDocumentResponseType getFactoryAttributesDocument(GetFactoryAttributesDocumentType parameters) throws RemoteException 
	{
		return (GetFactoryAttributesDocumentResponseType) invoke_operation(new Object[]{parameters});
	}
}

/*
 * Web service endpoint that lets a caller report status changes for an allocation and query its
 * diagnostic events. Each operation first runs prolog, which authorizes the request and stores the
 * allocation id from the request address in a field. It then works against the job receiver or the
 * event registry and finally calls epilog. Any exception is passed to failure and rethrown as the
 * translated interface exception. allocationId is the state shared between prolog and the
 * operations, so it holds the current request's id only after prolog has run.
 */
package org.solneno.broker.webservice.services.allocation;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.eventreg.EventRegistryEngine;
import org.solneno.broker.webservice.stubs.allocation.Allocation;
import org.solneno.broker.webservice.stubs.allocation.AllocationLocalStatusType;
import org.solneno.broker.webservice.stubs.allocation.AllocationStatusType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * Implementation of the allocation service.
 */
public class AllocationServiceImpl extends CommonServiceImpl implements Allocation
{

	/**
	 * Logger output stream
	 */
	private static Logger logger = Logger.getLogger(AllocationServiceImpl.class);

	/**
	 * Identifier of the allocation.
	 */
	private String allocationId;

	/**
	 * Handles the requests before each service call.
	 * 
	 * Every service must not forget to call this method.
	 */
	@Override
	protected void prolog() throws InterfaceException
	{
		super.prolog();

		// Must run before any operation reads allocationId; the id comes from the request's
		// addressing parameters, not from method arguments.
		allocationId = AddressingParameter.getParameter(EPRConstant.Parameter.AllocationID);

		// An authorization error thrown here stops the call before any receiver or registry access
		// in the operations.
		RequestAuthorization.authorize(SecurityContext.create(null, null, null));
	}

	@Override
	public void signalStatus(AllocationStatusType status) throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			JobReceiverInterface receiver = Receiver.getInterface();
			// The stub's text value goes through CoallocationStatus.valueOf; text it rejects
			// raises an exception that reaches the catch block and failure.
			receiver.signalCoallocationStatusChange(this.allocationId, CoallocationStatus.valueOf(status.getValue()));

			// epilog runs only on success; on an exception the catch block calls failure instead.
			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

	@Override
	public void signalLocalStatus(AllocationLocalStatusType status) throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			JobReceiverInterface receiver = Receiver.getInterface();
			receiver.signalCoallocationLocalStatusChange(this.allocationId, CoallocationLocalStatus.valueOf(status.getValue()));

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

	@Override
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			EventsRegistry reg = EventRegistryEngine.getRegistry();
			EventFilter efilter = Interface2Registry.convert(filter);

			// Setting the coallocation id after conversion ties the query to the allocation
			// addressed by the request.
			efilter.setCoallocationId(this.allocationId);

			Collection<QCGBrokerEvent> regEvents = reg.getEvents(efilter);

			DiagnosticEventType[] events = Registry2Interface.convert(regEvents);

			// Unlike the signal operations, this passes its result to epilog.
			epilog(events);

			return events;
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

}

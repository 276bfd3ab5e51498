package org.solneno.broker.webservice.api.stub.allocation;

import java.net.URL;
import java.rmi.RemoteException;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.broker.webservice.stubs.allocation.Allocation;
import org.solneno.broker.webservice.stubs.allocation.AllocationLocalStatusType;
import org.solneno.broker.webservice.stubs.allocation.AllocationServiceLocator;
import org.solneno.broker.webservice.stubs.allocation.AllocationStatusType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * Class representing the Allocation stub.
 */
public class AllocationStub extends AddressingStub implements Allocation {
	/**
	 * Creates endpoint corresponding to a given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the service
	 *             endpoint
	 */
	public AllocationStub(URL url) throws QCGException {
		// Stores the URL first. stub stays null until the binding stub below is built, so nothing
		// may touch stub in between.
		super(url);
		try {
			// Any failure here, including an AxisFault, reaches callers as QCGException.
			AllocationServiceLocator locator = new AllocationServiceLocator();
			stub = new AllocationBindingStub(url, locator);
		} catch (Exception e) {
			throw new QCGException(e);
		}
	}

	/**
	 * Creates endpoint corresponding to the default location URL.
	 * 
	 * @throws QCGException if an error occurred during creation of the service
	 *             endpoint
	 */
	public AllocationStub() throws QCGException {
		this(LOCATION);
	}

	/**
	 * See {@link org.solneno.broker.webservice.api.service.allocation.Allocation#getServiceDescription()
	 * getServiceDescription}.
	 */
	public String getServiceDescription() throws RemoteException, ExceptionType {
		// Delegation mode persists on the stub, so each operation resets it. invoke_operation
		// finds the stub method by this method's name, so the name must match the generated
		// operation.
		setNoDelegation();
		return (String) invoke_operation();
	}

	/**
	 * See {@link org.solneno.broker.webservice.api.service.allocation.Allocation#signalStatus(AllocationStatusType)
	 * signalStatus}.
	 */
	public void signalStatus(AllocationStatusType status) throws RemoteException, ExceptionType {
		setNoDelegation();
		invoke_operation(status);
	}

	/**
	 * See {@link org.solneno.broker.webservice.api.service.allocation.Allocation#signalLocalStatus(AllocationLocalStatusType)
	 * signalLocalStatus}.
	 */
	public void signalLocalStatus(AllocationLocalStatusType status) throws RemoteException, ExceptionType {
		setNoDelegation();
		invoke_operation(status);
	}

	/**
	 * Same pattern: the name must match the generated operation, and invoke_operation must be
	 * called directly from here.
	 */
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
		setNoDelegation();
		return (DiagnosticEventType[]) (DiagnosticEventType[]) invoke_operation(filter);
	}
}

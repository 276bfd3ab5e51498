package org.solneno.broker.webservice.api.service.allocation;

import java.net.URL;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.stub.allocation.AllocationStub;

/**
 * Class representing the Allocation Web Service.
 */
public class Allocation extends AllocationStub {
	/**
	 * Creates a new instance of the <code>Allocation</code> stub.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             stub
	 */
	public Allocation(URL url) throws QCGException {
		// Delegates to AllocationStub, which wraps any failure while building the binding stub in
		// QCGException.
		super(url);
	}

	/**
	 * Creates a new instance of the <code>Allocation</code> stub.
	 * 
	 * @throws QCGException if an error occurred during creation of the
	 *             stub
	 */
	public Allocation() throws QCGException {
		// Uses the default service location from ServiceStub.
		super();
	}

	/**
	 * Sets the identifier of the allocation to which the operations in this
	 * class will be applied.
	 * 
	 * @param id allocation identifier
	 */
	public void setIdentifier(String id) {
		// The address is the URL this stub was built with. The new reference replaces any earlier
		// one, so only the last identifier set applies.
		EndpointReferenceType epr = createEndpointReference(EPRConstant.Parameter.AllocationID, id);
		setEndpointReference(epr);
	}
}

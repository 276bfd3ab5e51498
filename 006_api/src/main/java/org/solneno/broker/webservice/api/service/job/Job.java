package org.solneno.broker.webservice.api.service.job;

import java.net.URL;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.stub.job.JobStub;

/**
 * Class representing the Job Web Service.
 */
public class Job extends JobStub {
	/**
	 * Creates a new instance of the <code>Job</code> stub.
	 * 
	 * @throws QCGException if an error occurred during creation of the stub
	 */
	public Job() throws QCGException {
		// Uses the default service location from ServiceStub.
		super();
	}
	
	/**
	 * Creates a new instance of the <code>Job</code> stub from a given
	 * endpoint reference
	 * 
	 * @param epr EndpointReference of the Job
	 * @throws QCGException
	 */
	public Job(EndpointReferenceType epr) throws QCGException {
		// The stub must be built before setEndpointReference writes its headers and endpoint.
		// Afterwards, calls go to the address in epr.
		super();
		setEndpointReference(epr);
	}
	
	/**
	 * Creates a new instance of the <code>Job</code> stub.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the stub
	 */
	public Job(URL url) throws QCGException {
		super(url);
	}

	/**
	 * Sets the identifier of the job to which the operations in this class will
	 * be applied.
	 * 
	 * @param id job identifier
	 */
	public void setIdentifier(String id) {
		// Replaces the current reference. The address comes from this stub's construction URL, not
		// from an earlier EPR.
		EndpointReferenceType epr = createEndpointReference(EPRConstant.Parameter.JobID, id);
		setEndpointReference(epr);	
	}
}

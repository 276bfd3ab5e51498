package org.solneno.broker.webservice.api.service.job_factory;

import java.net.URL;

import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.job_factory.JobFactoryStub;

/**
 * Class representing the JobFactory Web Service.
 */
public class JobFactory extends JobFactoryStub {
	/**
	 * Creates an endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the
	 *             service endpoint
	 */
	public JobFactory(URL url) throws QCGException {
		// No default-location constructor exists here, so callers must always supply the service
		// URL.
		super(url);
	}
}

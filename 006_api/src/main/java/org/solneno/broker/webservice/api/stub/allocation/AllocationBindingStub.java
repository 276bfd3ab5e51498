package org.solneno.broker.webservice.api.stub.allocation;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.solneno.broker.webservice.api.stub.base.EndpointStub;
import org.solneno.broker.webservice.stubs.allocation.AllocationSoapBindingStub;

/**
 * Class representing the Allocation binding stub, which additionally allows
 * the endpoint URL to be changed.
 */
public class AllocationBindingStub extends AllocationSoapBindingStub implements EndpointStub {
	/**
	 * Constructor.
	 * 
	 * @param endpointURL endpoint URL
	 * @param service service
	 * @throws AxisFault if an error occurs
	 */
	public AllocationBindingStub(URL endpointURL, Service service) throws AxisFault {
		// Axis binds the stub to endpointURL here; setEndpoint can redirect it later.
		super(endpointURL, service);
	}

	/**
	 * Sets the endpoint.
	 * 
	 * @param endpoint endpoint URL
	 */
	public void setEndpoint(URL endpoint) {
		// The generated stub reads cachedEndpoint when building each call, so later operations
		// target this URL.
		this.cachedEndpoint = endpoint;
	}
}

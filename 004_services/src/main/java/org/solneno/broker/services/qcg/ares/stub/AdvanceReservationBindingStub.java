package org.solneno.broker.services.qcg.ares.stub;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.solneno.broker.webservice.api.stub.base.EndpointStub;
import org.solneno.computing.webservice.stubs.ares.QCGComputingAdvanceReservationBindingStub;

/**
 * Help class for AdvanceReservationStub.
 * 
 */
public class AdvanceReservationBindingStub extends QCGComputingAdvanceReservationBindingStub implements EndpointStub
{

	/**
	 * Creates new Binding Stub with specific service location.
	 * 
	 * @param	endpointURL
	 * 			service location
	 * @param	service
	 * 			service the stub belongs to
	 * @throws org.apache.axis.AxisFault
	 */
	public AdvanceReservationBindingStub(URL endpointURL, Service service) throws AxisFault
	{
		// Passes both arguments to the generated Axis binding stub unchanged.
		super(endpointURL, service);
	}
	
	/**
	 * Sets the endpoint for the stub.
	 * 
	 * @param	location
	 * 			New location
	 */
	public void setEndpoint(URL location)
	{
		// cachedEndpoint is the Axis Stub field that later calls take their target address from,
		// so this redirects them without building a new stub.
		this.cachedEndpoint = location;
	}

}

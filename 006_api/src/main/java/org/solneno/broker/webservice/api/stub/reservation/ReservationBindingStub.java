/*
 * Wraps the generated Axis reservation binding so that its target URL can be changed through the
 * EndpointStub interface after the stub is built.
 */
package org.solneno.broker.webservice.api.stub.reservation;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.solneno.broker.webservice.api.stub.base.EndpointStub;
import org.solneno.broker.webservice.stubs.reservation.ReservationSoapBindingStub;

public class ReservationBindingStub extends ReservationSoapBindingStub implements EndpointStub {

    public ReservationBindingStub(URL endpointURL, Service service) throws AxisFault {
	super(endpointURL, service);
    }

    @Override
    public void setEndpoint(URL endpoint) {
	// Writes the inherited Axis field directly, so no new stub has to be built.
	this.cachedEndpoint = endpoint;
    }
}

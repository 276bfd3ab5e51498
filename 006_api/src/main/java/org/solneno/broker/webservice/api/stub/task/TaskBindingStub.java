/*
 * Wraps the generated Axis task binding so that its target URL can be changed through the
 * EndpointStub interface after the stub is built.
 */
package org.solneno.broker.webservice.api.stub.task;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.solneno.broker.webservice.api.stub.base.EndpointStub;
import org.solneno.broker.webservice.stubs.task.TaskSoapBindingStub;

public class TaskBindingStub extends TaskSoapBindingStub  implements EndpointStub {

    public TaskBindingStub(URL endpointURL, Service service) throws AxisFault {
        super(endpointURL, service);
    }

    @Override
    public void setEndpoint(URL endpoint) {
        // Sets the inherited Axis field in place instead of rebuilding the stub.
        this.cachedEndpoint = endpoint;
    }

}

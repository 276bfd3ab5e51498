package org.solneno.broker.webservice.stubs.job_factory;

import java.net.URL;

/**
 * The Axis service through which the JobFactory binding stubs make their calls.
 */
public class JobFactoryServiceLocator extends org.apache.axis.client.Service {
    /**
     * The binding stub that calls the service at the given address.
     */
    public JobFactory getJobFactory(URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new JobFactorySoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}

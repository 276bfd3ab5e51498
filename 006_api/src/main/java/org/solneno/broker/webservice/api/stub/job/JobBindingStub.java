/*
 * Generated Job SOAP binding stub, extended through EndpointStub so that its target URL can be
 * changed after construction.
 */
package org.solneno.broker.webservice.api.stub.job;

import java.net.URL;

import org.solneno.broker.webservice.api.stub.base.EndpointStub;

public class JobBindingStub extends org.solneno.broker.webservice.stubs.job.JobSoapBindingStub
                            implements EndpointStub
  {

  public JobBindingStub(URL endpointURL, javax.xml.rpc.Service service)
      throws org.apache.axis.AxisFault
    {
    super(endpointURL, service);
    }

  public void setEndpoint(URL endpoint)
    {
    // Overwrites the inherited cachedEndpoint, which later calls on this stub then use as their
    // target.
    cachedEndpoint = endpoint;
    }

  }

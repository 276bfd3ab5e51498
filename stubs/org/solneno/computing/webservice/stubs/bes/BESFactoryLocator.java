/*
 * Stand-in (stubs/) for the computing service's BES factory locator, which cannot be had here.
 * Instead of a SOAP client it hands out an in-process stub of the stand-in service: see
 * ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import java.net.URL;

import org.apache.axis.client.Service;

public class BESFactoryLocator extends Service {

    public BESFactoryPortType getBESFactory(URL portAddress) {
        return new BESFactoryBindingStub(portAddress, this);
    }
}

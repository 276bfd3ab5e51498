/*
 * Client for the Controller service. Each method hands a prebuilt operation description and its
 * arguments to SoapBindingStub.invoke, which sends the RPC call and either returns the result or
 * throws the service's ExceptionType.
 */
package org.solneno.broker.webservice.stubs.controller;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;

/**
 * Calls the Controller service over SOAP at the address it is made for.
 */
public class ControllerSoapBindingStub extends SoapBindingStub implements Controller {
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Controller.class, "getServiceDescription", String.class);
    /**
     * A null result type makes operation describe stop as returning nothing. Its single parameter
     * is given as the pair of name "mode" and type StopModeType.
     */
    private static final OperationDesc STOP =
            operation(Controller.class, "stop", null, "mode", StopModeType.class);

    public ControllerSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public void stop(StopModeType mode) throws RemoteException, ExceptionType {
        invoke(STOP, mode);
    }
}

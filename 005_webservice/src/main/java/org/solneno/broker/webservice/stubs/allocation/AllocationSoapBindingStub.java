/*
 * Implements Allocation on the client side by turning each method into one invoke call on the
 * shared SoapBindingStub base. Each operation is described once, in a static field, by its name,
 * its return type and, where it has one, its single parameter's name and type. Each method passes
 * that description and its argument, then casts the result.
 */
package org.solneno.broker.webservice.stubs.allocation;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;

/**
 * Calls the Allocation service over SOAP at the address it is made for.
 */
public class AllocationSoapBindingStub extends SoapBindingStub implements Allocation {
    /**
     * Null in the return-type position is used for the two operations that return nothing.
     */
    private static final OperationDesc SIGNAL_STATUS =
            operation(Allocation.class, "signalStatus", null, "status", AllocationStatusType.class);
    private static final OperationDesc SIGNAL_LOCAL_STATUS =
            operation(Allocation.class, "signalLocalStatus", null, "status", AllocationLocalStatusType.class);
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Allocation.class, "getServiceDescription", String.class);
    private static final OperationDesc DIAGNOSE =
            operation(Allocation.class, "diagnose", DiagnosticEventType[].class, "filter", DiagnoseFilterType.class);

    public AllocationSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public void signalStatus(AllocationStatusType status) throws RemoteException, ExceptionType {
        invoke(SIGNAL_STATUS, status);
    }

    public void signalLocalStatus(AllocationLocalStatusType status) throws RemoteException, ExceptionType {
        invoke(SIGNAL_LOCAL_STATUS, status);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
        // This cast holds only because DIAGNOSE declares DiagnosticEventType[] as its return type,
        // so the two must change together.
        return (DiagnosticEventType[]) invoke(DIAGNOSE, filter);
    }
}

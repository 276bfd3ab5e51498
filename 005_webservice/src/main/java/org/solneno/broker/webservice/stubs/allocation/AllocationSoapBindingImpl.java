/*
 * Serves the Allocation SOAP binding by passing each operation straight to an
 * AllocationServiceImpl created with the binding. Arguments and results pass through unchanged,
 * and RemoteException or ExceptionType from the service reaches the caller as it is.
 */
package org.solneno.broker.webservice.stubs.allocation;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.services.allocation.AllocationServiceImpl;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class AllocationSoapBindingImpl implements org.solneno.broker.webservice.stubs.allocation.Allocation{

    /**
     * The service is created once per binding object, so every call on this binding goes to the
     * same instance.
     */
    private Allocation impl = new AllocationServiceImpl();
	
    public void signalStatus(AllocationStatusType status) throws RemoteException, ExceptionType {
        impl.signalStatus(status);
    }

    public void signalLocalStatus(AllocationLocalStatusType status) throws RemoteException, ExceptionType {
        impl.signalLocalStatus(status);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return impl.getServiceDescription();
    }

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
        return impl.diagnose(filter);
    }

}

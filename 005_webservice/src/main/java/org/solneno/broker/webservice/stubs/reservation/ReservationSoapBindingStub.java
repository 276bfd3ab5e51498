/*
 * Implements the Reservation interface by sending each method through the inherited invoke,
 * together with a static operation description. Each description is built once per class from the
 * interface, the operation name, the return class (null for the void cancel) and any parameter
 * name and class pairs. All stub instances share these descriptions. When an operation returns a
 * value, the result of invoke is cast to the declared return type.
 */
package org.solneno.broker.webservice.stubs.reservation;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;

/**
 * Calls the Reservation service over SOAP at the address it is made for.
 */
public class ReservationSoapBindingStub extends SoapBindingStub implements Reservation {
    private static final OperationDesc CANCEL =
            operation(Reservation.class, "cancel", null);
    private static final OperationDesc GET_INFORMATION =
            operation(Reservation.class, "getInformation", ReservationInformationType.class);
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(Reservation.class, "getServiceDescription", String.class);
    private static final OperationDesc DIAGNOSE =
            operation(Reservation.class, "diagnose", DiagnosticEventType[].class, "filter", DiagnoseFilterType.class);

    /**
     * Hands the address and the service to SoapBindingStub; the declared AxisFault propagates
     * unchanged.
     */
    public ReservationSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    public void cancel() throws RemoteException, ExceptionType {
        invoke(CANCEL);
    }

    public ReservationInformationType getInformation() throws RemoteException, ExceptionType {
        return (ReservationInformationType) invoke(GET_INFORMATION);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
        // The filter fills the single parameter that DIAGNOSE names "filter"; a response of
        // another type raises ClassCastException at this cast.
        return (DiagnosticEventType[]) invoke(DIAGNOSE, filter);
    }
}

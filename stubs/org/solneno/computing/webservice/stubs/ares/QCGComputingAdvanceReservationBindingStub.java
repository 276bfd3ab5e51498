/*
 * Stand-in (stubs/) for the computing service's advance reservation binding stub, which cannot be
 * had here. An Axis stub that keeps the properties callers set and answers each operation from the
 * in-process stand-in service (ComputingStandIn) instead of sending SOAP.
 */
package org.solneno.computing.webservice.stubs.ares;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.solneno.computing.webservice.stubs.ComputingStandIn;
import org.solneno.computing.webservice.stubs.ardl.ARDLReservationDefinition_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLReservationDescription_Type;

public class QCGComputingAdvanceReservationBindingStub extends Stub implements QCGComputingAdvanceReservationPortType {

    /**
     * A WSDL2Java-generated Axis stub replaces a null service with a new
     * org.apache.axis.client.Service and registers its type mappings here. This stub only stores
     * both arguments, so a null service stays null.
     */
    public QCGComputingAdvanceReservationBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this.cachedEndpoint = endpointURL;
        this.service = service;
    }

    private static RemoteException fault(Exception ex) {
        return ex instanceof RemoteException ? (RemoteException) ex : AxisFault.makeFault(ex);
    }

    public CreateReservationResponseType createReservation(CreateReservationType parameters) throws RemoteException {
        ARESReservationDocumentType document = parameters.getReservationDocument();
        ARDLReservationDefinition_Type definition = document == null ? null : document.getReservationDefinition();
        ARDLReservationDescription_Type description = definition == null ? null : definition.getReservationDescription();
        if (description == null)
            throw new InvalidRequestMessageFaultType("No reservation description in the request");
        try {
            return new CreateReservationResponseType(ComputingStandIn.getInstance().createReservation(cachedEndpoint,
                    description.getTimeWindow(), description.getResources()));
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public GetReservationStatusResponseType getReservationStatus(GetReservationStatusType parameters) throws RemoteException {
        try {
            return new GetReservationStatusResponseType(ComputingStandIn.getInstance().getReservationStatus(parameters.getReservationIdentifier()));
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public GetReservationDocumentResponseType getReservationDocument(GetReservationDocumentType parameters) throws RemoteException {
        try {
            return new GetReservationDocumentResponseType(ComputingStandIn.getInstance().getLocalReservationId(parameters.getReservationIdentifier()));
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public TerminateReservationResponseType terminateReservation(TerminateReservationType parameters) throws RemoteException {
        try {
            ComputingStandIn.getInstance().terminateReservation(parameters.getReservationIdentifier());
            return new TerminateReservationResponseType();
        } catch (Exception ex) {
            throw fault(ex);
        }
    }
}

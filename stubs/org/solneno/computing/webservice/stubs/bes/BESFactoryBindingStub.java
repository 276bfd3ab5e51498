/*
 * Stand-in (stubs/) for the computing service's BES factory binding stub, which cannot be had here.
 * An Axis stub that keeps the properties callers set and answers each operation from the in-process
 * stand-in service (ComputingStandIn) instead of sending SOAP.
 */
package org.solneno.computing.webservice.stubs.bes;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.computing.webservice.stubs.ComputingStandIn;
import org.solneno.computing.webservice.stubs.jsdl.JobDefinition_Type;

public class BESFactoryBindingStub extends Stub implements BESFactoryPortType {

    /**
     * A WSDL2Java-generated Axis stub replaces a null service with a new
     * org.apache.axis.client.Service and registers its type mappings here. This stub only stores
     * both arguments, so a null service stays null.
     */
    public BESFactoryBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        this.cachedEndpoint = endpointURL;
        this.service = service;
    }

    private static ComputingStandIn standIn() throws RemoteException {
        try {
            return ComputingStandIn.getInstance();
        } catch (Exception ex) {
            throw AxisFault.makeFault(ex);
        }
    }

    private static RemoteException fault(Exception ex) {
        return ex instanceof RemoteException ? (RemoteException) ex : AxisFault.makeFault(ex);
    }

    public CreateActivityResponseType createActivity(CreateActivityType parameters) throws RemoteException {
        ActivityDocumentType document = parameters.getActivityDocument();
        JobDefinition_Type definition = document == null ? null : document.getJobDefinition();
        try {
            return new CreateActivityResponseType(standIn().createActivity(cachedEndpoint,
                    definition == null ? null : definition.getJobDescription()));
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public GetActivityStatusesResponseType getActivityStatuses(GetActivityStatusesType parameters) throws RemoteException {
        try {
            EndpointReferenceType[] ids = parameters.getActivityIdentifier();
            GetActivityStatusResponseType[] response = new GetActivityStatusResponseType[ids.length];
            // In this stub an exception for any one identifier fails the whole call, and results
            // for the other identifiers are lost. BES reports a fault for each activity inside its
            // own response element instead.
            for (int i = 0; i < ids.length; i++)
                response[i] = new GetActivityStatusResponseType(ids[i], standIn().getActivityStatus(ids[i]));
            return new GetActivityStatusesResponseType(response);
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public TerminateActivitiesResponseType terminateActivities(TerminateActivitiesType parameters) throws RemoteException {
        try {
            EndpointReferenceType[] ids = parameters.getActivityIdentifier();
            TerminateActivityResponseType[] response = new TerminateActivityResponseType[ids.length];
            for (int i = 0; i < ids.length; i++)
                response[i] = new TerminateActivityResponseType(ids[i], standIn().terminateActivity(ids[i]));
            return new TerminateActivitiesResponseType(response);
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public GetActivityDocumentsResponseType getActivityDocuments(GetActivityDocumentsType parameters) throws RemoteException {
        try {
            EndpointReferenceType[] ids = parameters.getActivityIdentifier();
            GetActivityDocumentResponseType[] response = new GetActivityDocumentResponseType[ids.length];
            for (int i = 0; i < ids.length; i++)
                response[i] = new GetActivityDocumentResponseType(ids[i], standIn().getLocalActivityId(ids[i]));
            return new GetActivityDocumentsResponseType(response);
        } catch (Exception ex) {
            throw fault(ex);
        }
    }

    public GetFactoryAttributesDocumentResponseType getFactoryAttributesDocument(GetFactoryAttributesDocumentType parameters) throws RemoteException {
        try {
            return new GetFactoryAttributesDocumentResponseType(standIn().getFactoryAttributes());
        } catch (Exception ex) {
            throw fault(ex);
        }
    }
}

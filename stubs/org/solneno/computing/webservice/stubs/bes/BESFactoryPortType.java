/*
 * Stand-in (stubs/) for the computing service's BES factory port type, which cannot be had here.
 * Implemented in-process by BESFactoryBindingStub: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import java.rmi.RemoteException;

public interface BESFactoryPortType extends java.rmi.Remote {

    CreateActivityResponseType createActivity(CreateActivityType parameters) throws RemoteException;

    GetActivityStatusesResponseType getActivityStatuses(GetActivityStatusesType parameters) throws RemoteException;

    TerminateActivitiesResponseType terminateActivities(TerminateActivitiesType parameters) throws RemoteException;

    GetActivityDocumentsResponseType getActivityDocuments(GetActivityDocumentsType parameters) throws RemoteException;

    GetFactoryAttributesDocumentResponseType getFactoryAttributesDocument(GetFactoryAttributesDocumentType parameters) throws RemoteException;
}

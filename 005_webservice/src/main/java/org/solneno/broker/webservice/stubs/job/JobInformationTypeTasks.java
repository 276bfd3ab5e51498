/*
 * Wraps the array of endpoint references that JobInformationType carries for a job's tasks, as one
 * bean with a single optional element named endpointReference. The array may be null, and
 * TypeMappings registers the class with the bean serializer.
 */
package org.solneno.broker.webservice.stubs.job;

import org.apache.axis.description.TypeDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The endpoint references of a job's tasks.
 */
public class JobInformationTypeTasks implements java.io.Serializable {
    private EndpointReferenceType[] endpointReference;

    public JobInformationTypeTasks() {
    }

    public EndpointReferenceType[] getEndpointReference() {
        return endpointReference;
    }

    public void setEndpointReference(EndpointReferenceType[] endpointReference) {
        this.endpointReference = endpointReference;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(JobInformationTypeTasks.class, "endpointReference");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

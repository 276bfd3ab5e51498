/*
 * Holds one task's endpoint reference and status as a bean that Axis serializes; its type
 * descriptor is built once when the class loads and is shared by every instance.
 */
package org.solneno.broker.webservice.stubs.job;

import org.apache.axis.description.TypeDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

/**
 * A task of a job and its status.
 */
public class TaskStatusItem implements java.io.Serializable {
    /**
     * Null until set, and stored as given rather than copied.
     */
    private EndpointReferenceType endpointReference;
    private TaskStatusType status;

    public TaskStatusItem() {
    }

    public EndpointReferenceType getEndpointReference() {
        return endpointReference;
    }

    public void setEndpointReference(EndpointReferenceType endpointReference) {
        this.endpointReference = endpointReference;
    }

    public TaskStatusType getStatus() {
        return status;
    }

    public void setStatus(TaskStatusType status) {
        this.status = status;
    }

    /**
     * Lists the property names in field order, each spelled like the getter/setter pair above it.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(TaskStatusItem.class, "endpointReference", "status");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

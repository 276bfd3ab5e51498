/*
 * Pairs a task's endpoint reference with the TaskInformationType that Task.getInformation returns,
 * as a serializable JavaBean; both fields are null until set.
 */
package org.solneno.broker.webservice.stubs.registry;

import org.apache.axis.description.TypeDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;
import org.solneno.broker.webservice.stubs.task.TaskInformationType;

/**
 * A task found in the registry: its endpoint reference and information.
 */
public class TaskElementType implements java.io.Serializable {
    private EndpointReferenceType task;
    private TaskInformationType information;

    /**
     * No-argument constructor that Axis bean deserialization uses before applying the setters.
     */
    public TaskElementType() {
    }

    public EndpointReferenceType getTask() {
        return task;
    }

    public void setTask(EndpointReferenceType task) {
        this.task = task;
    }

    public TaskInformationType getInformation() {
        return information;
    }

    public void setInformation(TaskInformationType information) {
        this.information = information;
    }

    /**
     * Created once when the class loads; "task" and "information" match the bean properties, and
     * getTypeDesc returns this same instance.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(TaskElementType.class, "task", "information");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

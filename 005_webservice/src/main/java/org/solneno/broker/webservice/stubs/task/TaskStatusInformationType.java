/*
 * Pairs a TaskStatusType with a description text and a Calendar timestamp as a serializable
 * JavaBean; Task.getStatus returns it, and its fields start null.
 */
package org.solneno.broker.webservice.stubs.task;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The status of a task, its description and when it was reached.
 */
public class TaskStatusInformationType implements java.io.Serializable {
    private TaskStatusType status;
    private String description;
    private Calendar timestamp;

    public TaskStatusInformationType() {
    }

    public TaskStatusType getStatus() {
        return status;
    }

    public void setStatus(TaskStatusType status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Built once when the class loads from the three property names, in field order; getTypeDesc
     * returns this one instance to Axis.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(TaskStatusInformationType.class, "status", "description", "timestamp");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

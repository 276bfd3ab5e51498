/*
 * Carries what Task.getInformation returns about one task, and what TaskElementType pairs with a
 * task's endpoint reference. It holds a note, owner DN, application type, submission, start and
 * finish times, proxy lifetime, reserved time slot, status and its text, allocations, description
 * and a purged flag. Axis creates it with the no-argument constructor, fills it through the
 * setters, and uses the static type description to map it.
 */
package org.solneno.broker.webservice.stubs.task;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.types.Duration;
import org.solneno.broker.webservice.stubs.allocation.TaskAllocationType;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.TimeSlotType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * What the Task service reports of one task.
 */
public class TaskInformationType implements java.io.Serializable {
    private String note;
    private String userDN;
    private TaskTypeType type;
    /**
     * Each of the three times is null until set, and nothing here checks that start follows
     * submission or that finish follows start.
     */
    private Calendar submissionTime;
    private Calendar startTime;
    private Calendar finishTime;
    /**
     * An Axis Duration, the xsd:duration type, not a plain count of seconds.
     */
    private Duration proxyLifetime;
    private TimeSlotType reservedTimeSlot;
    /**
     * Holds only the TaskStatusType enum; Task.getStatus returns a TaskStatusInformationType
     * instead, which adds a description and a timestamp.
     */
    private TaskStatusType status;
    private String statusDescription;
    /**
     * Stored and returned by reference, so the caller and this object share the array.
     */
    private TaskAllocationType[] allocation;
    private DescriptionInformationType description;
    /**
     * Primitive, so it reads false whenever the response never set it.
     */
    private boolean purged;

    public TaskInformationType() {
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserDN() {
        return userDN;
    }

    public void setUserDN(String userDN) {
        this.userDN = userDN;
    }

    public TaskTypeType getType() {
        return type;
    }

    public void setType(TaskTypeType type) {
        this.type = type;
    }

    public Calendar getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(Calendar submissionTime) {
        this.submissionTime = submissionTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Calendar finishTime) {
        this.finishTime = finishTime;
    }

    public Duration getProxyLifetime() {
        return proxyLifetime;
    }

    public void setProxyLifetime(Duration proxyLifetime) {
        this.proxyLifetime = proxyLifetime;
    }

    public TimeSlotType getReservedTimeSlot() {
        return reservedTimeSlot;
    }

    public void setReservedTimeSlot(TimeSlotType reservedTimeSlot) {
        this.reservedTimeSlot = reservedTimeSlot;
    }

    public TaskStatusType getStatus() {
        return status;
    }

    public void setStatus(TaskStatusType status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public TaskAllocationType[] getAllocation() {
        return allocation;
    }

    public void setAllocation(TaskAllocationType[] allocation) {
        this.allocation = allocation;
    }

    public DescriptionInformationType getDescription() {
        return description;
    }

    public void setDescription(DescriptionInformationType description) {
        this.description = description;
    }

    public boolean isPurged() {
        return purged;
    }

    public void setPurged(boolean purged) {
        this.purged = purged;
    }

    /**
     * Created once when the class loads; its thirteen names follow the field order above and match
     * the accessors.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(TaskInformationType.class, "note", "userDN", "type", "submissionTime", "startTime", "finishTime", "proxyLifetime", "reservedTimeSlot", "status", "statusDescription", "allocation", "description", "purged");

    /**
     * Static method that Axis looks up by reflection to get this mapping.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

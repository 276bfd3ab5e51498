/*
 * A serializable bean with one field for each property of a task's allocation, each with a plain
 * getter and setter that check nothing. The static typeDesc, built by TypeMappings.describe from
 * the listed property names, is what getTypeDesc hands out for this class.
 */
package org.solneno.broker.webservice.stubs.allocation;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.types.NonNegativeInteger;
import org.apache.axis.types.URI;
import org.solneno.broker.webservice.stubs.common.NodeType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * Where and how one part of a task runs.
 */
public class TaskAllocationType implements java.io.Serializable {
    private String hostName;
    private String processesGroupId;
    /**
     * Null until set, like every object field here.
     */
    private AllocationStatusType status;
    private String statusDescription;
    /**
     * All six Calendar fields are stored by reference, so a caller that changes a Calendar after
     * setting it also changes this bean.
     */
    private Calendar submissionTime;
    private Calendar finishTime;
    private Calendar localSubmissionTime;
    private Calendar localStartTime;
    private Calendar localFinishTime;
    private Calendar estimatedStartTime;
    /**
     * This is a primitive int, so an unset count reads as 0 and cannot be told apart from a real
     * 0; slotsCount works the same way.
     */
    private int processesCount;
    private int slotsCount;
    /**
     * The array is stored and returned as given, not copied, and it may be null.
     */
    private NodeType[] nodes;
    /**
     * Unlike the two int counts, these are objects and stay null until set.
     */
    private NonNegativeInteger efficiency;
    private NonNegativeInteger memoryUsage;
    private String comment;
    private URI workingDirectory;
    private String jobarrayStatus;
    /**
     * A primitive boolean that reads false until set.
     */
    private boolean purged;

    public TaskAllocationType() {
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getProcessesGroupId() {
        return processesGroupId;
    }

    public void setProcessesGroupId(String processesGroupId) {
        this.processesGroupId = processesGroupId;
    }

    public AllocationStatusType getStatus() {
        return status;
    }

    public void setStatus(AllocationStatusType status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public Calendar getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(Calendar submissionTime) {
        this.submissionTime = submissionTime;
    }

    public Calendar getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Calendar finishTime) {
        this.finishTime = finishTime;
    }

    public Calendar getLocalSubmissionTime() {
        return localSubmissionTime;
    }

    public void setLocalSubmissionTime(Calendar localSubmissionTime) {
        this.localSubmissionTime = localSubmissionTime;
    }

    public Calendar getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalStartTime(Calendar localStartTime) {
        this.localStartTime = localStartTime;
    }

    public Calendar getLocalFinishTime() {
        return localFinishTime;
    }

    public void setLocalFinishTime(Calendar localFinishTime) {
        this.localFinishTime = localFinishTime;
    }

    public Calendar getEstimatedStartTime() {
        return estimatedStartTime;
    }

    public void setEstimatedStartTime(Calendar estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    public int getProcessesCount() {
        return processesCount;
    }

    public void setProcessesCount(int processesCount) {
        this.processesCount = processesCount;
    }

    public int getSlotsCount() {
        return slotsCount;
    }

    public void setSlotsCount(int slotsCount) {
        this.slotsCount = slotsCount;
    }

    public NodeType[] getNodes() {
        return nodes;
    }

    public void setNodes(NodeType[] nodes) {
        this.nodes = nodes;
    }

    public NonNegativeInteger getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(NonNegativeInteger efficiency) {
        this.efficiency = efficiency;
    }

    public NonNegativeInteger getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(NonNegativeInteger memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public URI getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(URI workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public String getJobarrayStatus() {
        return jobarrayStatus;
    }

    public void setJobarrayStatus(String jobarrayStatus) {
        this.jobarrayStatus = jobarrayStatus;
    }

    public boolean isPurged() {
        return purged;
    }

    public void setPurged(boolean purged) {
        this.purged = purged;
    }

    /**
     * Names every field of the class, in declaration order; a new field needs its name added here
     * as well.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(TaskAllocationType.class, "hostName", "processesGroupId", "status", "statusDescription", "submissionTime", "finishTime", "localSubmissionTime", "localStartTime", "localFinishTime", "estimatedStartTime", "processesCount", "slotsCount", "nodes", "efficiency", "memoryUsage", "comment", "workingDirectory", "jobarrayStatus", "purged");

    /**
     * Static, so all instances share one description, built when the class is loaded.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

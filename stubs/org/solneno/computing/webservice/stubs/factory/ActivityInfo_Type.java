/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

import java.util.Calendar;

public class ActivityInfo_Type implements java.io.Serializable {
    private Calendar estimatedStartTime;
    private String comment;
    private Double efficiency;
    private Integer memoryUsageInMB;
    private String executionNodes;
    private JobArrayInfo_Type jobArray;

    public ActivityInfo_Type() {
    }

    public Calendar getEstimatedStartTime() {
        return estimatedStartTime;
    }

    public void setEstimatedStartTime(Calendar estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(Double efficiency) {
        this.efficiency = efficiency;
    }

    public Integer getMemoryUsageInMB() {
        return memoryUsageInMB;
    }

    public String getExecutionNodes() {
        return executionNodes;
    }

    public void setExecutionNodes(String executionNodes) {
        this.executionNodes = executionNodes;
    }

    public JobArrayInfo_Type getJobArray() {
        return jobArray;
    }

    public void setJobArray(JobArrayInfo_Type jobArray) {
        this.jobArray = jobArray;
    }
}

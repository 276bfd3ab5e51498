/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

import java.util.Calendar;

public class Job implements java.io.Serializable {
    private Calendar submissionTime;
    private Calendar startTime;

    public Job() {
    }

    public Job(Calendar submissionTime, Calendar startTime) {
        this.submissionTime = submissionTime;
        this.startTime = startTime;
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
}

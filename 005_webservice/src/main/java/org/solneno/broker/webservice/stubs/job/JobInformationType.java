/*
 * Bean that the Job service returns from getInformation, holding a job's owner, project, times,
 * status, tasks and job description. TypeMappings registers the class with the bean serializer, so
 * Axis reads and writes it through the getters and setters named in typeDesc. A name added there
 * needs a matching property here, and a field added here needs its name added there, in the
 * intended place.
 */
package org.solneno.broker.webservice.stubs.job;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.types.Duration;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * What the Job service reports of one job.
 */
public class JobInformationType implements java.io.Serializable {
    private String note;
    private String userDN;
    private String project;
    private Calendar submissionTime;
    private Calendar finishTime;
    /**
     * An Axis Duration, the XML Schema duration type, and so a length of time rather than a point
     * in time like the two Calendar fields above.
     */
    private Duration proxyLifetime;
    private JobStatusType status;
    private String statusDescription;
    /**
     * Holds the tasks in a JobInformationTypeTasks wrapper around an array of endpoint references,
     * rather than as an array directly.
     */
    private JobInformationTypeTasks tasks;
    private DescriptionInformationType description;
    /**
     * A primitive, unlike the Boolean purged of the filters. It is never null and reads false when
     * the element was absent.
     */
    private boolean purged;

    public JobInformationType() {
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

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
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

    public Duration getProxyLifetime() {
        return proxyLifetime;
    }

    public void setProxyLifetime(Duration proxyLifetime) {
        this.proxyLifetime = proxyLifetime;
    }

    public JobStatusType getStatus() {
        return status;
    }

    public void setStatus(JobStatusType status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public JobInformationTypeTasks getTasks() {
        return tasks;
    }

    public void setTasks(JobInformationTypeTasks tasks) {
        this.tasks = tasks;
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
     * Lists all eleven fields of the class in declaration order, each as an optional element. Axis
     * follows this order for the child elements.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(JobInformationType.class, "note", "userDN", "project", "submissionTime", "finishTime", "proxyLifetime", "status", "statusDescription", "tasks", "description", "purged");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

/*
 * Holds the common fields of a status change, which TaskType and AllocationType inherit; every
 * setter stores its value as given, with no validation.
 */
package org.solneno.broker.schemas.event;

/**
 * A job status change.
 */
public class JobType implements java.io.Serializable {

    /**
     * JobTypeDescriptor writes this as an XML attribute rather than an element, and subscription
     * filters select events on it.
     */
    private java.lang.String _jobId;

    private java.lang.String _status;

    private java.lang.String _description;

    private java.lang.String _note;

    /**
     * The setter keeps the caller's Date reference without copying it, so changing that Date later
     * also changes this event's time.
     */
    private java.util.Date _timestamp;

    public JobType() {
        super();
    }

    public java.lang.String getJobId() {
        return this._jobId;
    }

    public void setJobId(final java.lang.String jobId) {
        this._jobId = jobId;
    }

    public java.lang.String getStatus() {
        return this._status;
    }

    public void setStatus(final java.lang.String status) {
        this._status = status;
    }

    public java.lang.String getDescription() {
        return this._description;
    }

    public void setDescription(final java.lang.String description) {
        this._description = description;
    }

    public java.lang.String getNote() {
        return this._note;
    }

    public void setNote(final java.lang.String note) {
        this._note = note;
    }

    public java.util.Date getTimestamp() {
        return this._timestamp;
    }

    public void setTimestamp(final java.util.Date timestamp) {
        this._timestamp = timestamp;
    }

}

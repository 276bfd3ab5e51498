/*
 * Adds the process group and host of an allocation to the inherited job and task fields; the
 * setters store values as given without checks, so any field may stay null.
 */
package org.solneno.broker.schemas.event;

/**
 * A status change of a task's allocation (a process group on a host).
 */
public class AllocationType extends TaskType implements java.io.Serializable {

    private java.lang.String _processesGroup;

    private java.lang.String _hostname;

    public AllocationType() {
        super();
    }

    public java.lang.String getProcessesGroup() {
        return this._processesGroup;
    }

    public void setProcessesGroup(final java.lang.String processesGroup) {
        this._processesGroup = processesGroup;
    }

    public java.lang.String getHostname() {
        return this._hostname;
    }

    public void setHostname(final java.lang.String hostname) {
        this._hostname = hostname;
    }

}

/*
 * Names the QCG process group and how many processes it runs; the count is a boxed Long, so it is
 * null when unset, and unboxing it then throws.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The QCG process group and its number of processes.
 */
public class QcgOption implements java.io.Serializable {

    private java.lang.String _processesId;

    private java.lang.Long _processesCount;

    public QcgOption() {
        super();
    }

    public java.lang.String getProcessesId() {
        return this._processesId;
    }

    public void setProcessesId(final java.lang.String processesId) {
        this._processesId = processesId;
    }

    public java.lang.Long getProcessesCount() {
        return this._processesCount;
    }

    public void setProcessesCount(final java.lang.Long processesCount) {
        this._processesCount = processesCount;
    }

}

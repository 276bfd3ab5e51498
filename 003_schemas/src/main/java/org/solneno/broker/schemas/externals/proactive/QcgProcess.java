/*
 * Describes a process started through QCG: its process class, a reference to the process
 * definition it launches, and the QCG option with the process group and count. All three are
 * stored as given and may be null.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A process run through QCG, starting the referenced process.
 */
public class QcgProcess implements java.io.Serializable {

    private java.lang.String _processClass;

    /**
     * Points by refid at another entry of Processes; the reference is not resolved here.
     */
    private ProcessReference _processReference;

    private QcgOption _qcgOption;

    public QcgProcess() {
        super();
    }

    public java.lang.String getProcessClass() {
        return this._processClass;
    }

    public void setProcessClass(final java.lang.String processClass) {
        this._processClass = processClass;
    }

    public ProcessReference getProcessReference() {
        return this._processReference;
    }

    public void setProcessReference(final ProcessReference processReference) {
        this._processReference = processReference;
    }

    public QcgOption getQcgOption() {
        return this._qcgOption;
    }

    public void setQcgOption(final QcgOption qcgOption) {
        this._qcgOption = qcgOption;
    }

}

package org.solneno.broker.schemas.externals.proactive;

/**
 * How a JVM is created: by a process defined in the infrastructure.
 */
public class Creation implements java.io.Serializable {

    private ProcessReference _processReference;

    public Creation() {
        super();
    }

    public ProcessReference getProcessReference() {
        return this._processReference;
    }

    public void setProcessReference(final ProcessReference processReference) {
        this._processReference = processReference;
    }

}

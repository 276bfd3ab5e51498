/*
 * Holds the process definitions that a Jvm's Creation refers to by id through ProcessReference;
 * null until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The infrastructure section of a deployment descriptor.
 */
public class Infrastructure implements java.io.Serializable {

    private Processes _processes;

    public Infrastructure() {
        super();
    }

    public Processes getProcesses() {
        return this._processes;
    }

    public void setProcesses(final Processes processes) {
        this._processes = processes;
    }

}

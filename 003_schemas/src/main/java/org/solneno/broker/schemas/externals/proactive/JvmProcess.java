/*
 * Records only the class name of the process that starts a JVM, as a plain string that is not
 * checked against any class.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A process that starts a JVM.
 */
public class JvmProcess implements java.io.Serializable {

    private java.lang.String _processClass;

    public JvmProcess() {
        super();
    }

    public java.lang.String getProcessClass() {
        return this._processClass;
    }

    public void setProcessClass(final java.lang.String processClass) {
        this._processClass = processClass;
    }

}

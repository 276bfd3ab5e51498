/*
 * A process definition identified by id, which ProcessReference refid values point at, holding
 * either a JVM process or a QCG process. The two setters are independent, so nothing here keeps
 * both, or neither, from being set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A process definition: a JVM process or a QCG process.
 */
public class ProcessDefinition implements java.io.Serializable {

    private java.lang.String _id;

    private JvmProcess _jvmProcess;

    private QcgProcess _qcgProcess;

    public ProcessDefinition() {
        super();
    }

    public java.lang.String getId() {
        return this._id;
    }

    public void setId(final java.lang.String id) {
        this._id = id;
    }

    public JvmProcess getJvmProcess() {
        return this._jvmProcess;
    }

    public void setJvmProcess(final JvmProcess jvmProcess) {
        this._jvmProcess = jvmProcess;
    }

    public QcgProcess getQcgProcess() {
        return this._qcgProcess;
    }

    public void setQcgProcess(final QcgProcess qcgProcess) {
        this._qcgProcess = qcgProcess;
    }

}

package org.solneno.broker.schemas.externals.proactive;

/**
 * A reference to a process definition by its id.
 */
public class ProcessReference implements java.io.Serializable {

    private java.lang.String _refid;

    public ProcessReference() {
        super();
    }

    public java.lang.String getRefid() {
        return this._refid;
    }

    public void setRefid(final java.lang.String refid) {
        this._refid = refid;
    }

}

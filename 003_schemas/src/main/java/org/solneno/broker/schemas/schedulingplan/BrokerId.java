package org.solneno.broker.schemas.schedulingplan;

/**
 * A broker reservation identifier, with the process group it was made for.
 */
public class BrokerId implements java.io.Serializable {

    private java.lang.String _content;

    private java.lang.String _processesGroupId;

    public BrokerId() {
        super();
    }

    public BrokerId(final java.lang.String defaultValue) {
        this();
        this._content = defaultValue;
    }

    public java.lang.String getContent() {
        return this._content;
    }

    public java.lang.String getProcessesGroupId() {
        return this._processesGroupId;
    }

}

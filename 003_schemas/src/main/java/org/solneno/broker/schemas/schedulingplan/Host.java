/*
 * Pairs a hostname with the host's machine parameters; both fields start null, and only the
 * hostname has a setter here.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * The host an allocation is placed on, with its machine parameters.
 */
public class Host implements java.io.Serializable {

    private java.lang.String _hostname;

    private ComputingResourceType _machineParameters;

    public Host() {
        super();
    }

    public java.lang.String getHostname() {
        return this._hostname;
    }

    public void setHostname(final java.lang.String hostname) {
        this._hostname = hostname;
    }

    /**
     * Returns the ComputingResourceType whose items list the host's parameters, or null while the
     * field is unset.
     */
    public ComputingResourceType getMachineParameters() {
        return this._machineParameters;
    }

}

/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl.hpcpa;

public class FileName_Type implements java.io.Serializable {
    private String _value;

    public FileName_Type() {
    }

    public FileName_Type(String _value) {
        this._value = _value;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }
}

/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * The state name of an activity (Pending, Executing, Finished, Failed, Cancelled).
 */
package org.solneno.computing.webservice.stubs.bes;

public class ActivityStateEnumeration implements java.io.Serializable {
    private String _value;

    public ActivityStateEnumeration(String value) {
        this._value = value;
    }

    public String getValue() {
        return _value;
    }

    public String toString() {
        return _value;
    }
}

/*
 * Names one JVM of a set by a single string value; null until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The name of a JVM.
 */
public class VmName implements java.io.Serializable {

    private java.lang.String _value;

    public VmName() {
        super();
    }

    public java.lang.String getValue() {
        return this._value;
    }

    public void setValue(final java.lang.String value) {
        this._value = value;
    }

}

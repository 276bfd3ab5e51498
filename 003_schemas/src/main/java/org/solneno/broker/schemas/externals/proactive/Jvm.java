/*
 * A named JVM whose Creation points at a process definition by reference id; both fields are
 * stored as given, and either may be null.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A JVM, with the process that creates it.
 */
public class Jvm implements java.io.Serializable {

    private java.lang.String _name;

    private Creation _creation;

    public Jvm() {
        super();
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(final java.lang.String name) {
        this._name = name;
    }

    public Creation getCreation() {
        return this._creation;
    }

    public void setCreation(final Creation creation) {
        this._creation = creation;
    }

}

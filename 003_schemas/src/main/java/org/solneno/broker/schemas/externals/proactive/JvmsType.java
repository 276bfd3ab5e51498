/*
 * Keeps JVM definitions in insertion order for Jvms, which extends this class; getJvm copies them
 * into a new array, which is empty when none were added.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * JVM definitions.
 */
public class JvmsType implements java.io.Serializable {

    private java.util.Vector<Jvm> _jvmList;

    public JvmsType() {
        super();
        this._jvmList = new java.util.Vector<Jvm>();
    }

    public void addJvm(final Jvm vJvm) {
        this._jvmList.addElement(vJvm);
    }

    public Jvm[] getJvm() {
        return this._jvmList.toArray(new Jvm[0]);
    }

}

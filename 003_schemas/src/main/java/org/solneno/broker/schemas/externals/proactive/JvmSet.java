/*
 * Wraps, through CurrentVMGroup, the JVM names that one virtual node is mapped onto; null until
 * set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A set of JVMs.
 */
public class JvmSet implements java.io.Serializable {

    private CurrentVMGroup _currentVMGroup;

    public JvmSet() {
        super();
    }

    public CurrentVMGroup getCurrentVMGroup() {
        return this._currentVMGroup;
    }

    public void setCurrentVMGroup(final CurrentVMGroup currentVMGroup) {
        this._currentVMGroup = currentVMGroup;
    }

}

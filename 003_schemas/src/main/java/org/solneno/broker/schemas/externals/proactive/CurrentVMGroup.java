/*
 * Keeps JVM names in insertion order; because the list is created in the constructor, getVmName
 * returns an empty array, not null, when nothing was added.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * JVMs of a set, by name.
 */
public class CurrentVMGroup implements java.io.Serializable {

    private java.util.Vector<VmName> _vmNameList;

    public CurrentVMGroup() {
        super();
        this._vmNameList = new java.util.Vector<VmName>();
    }

    public void addVmName(final VmName vVmName) {
        this._vmNameList.addElement(vVmName);
    }

    public VmName[] getVmName() {
        return this._vmNameList.toArray(new VmName[0]);
    }

}

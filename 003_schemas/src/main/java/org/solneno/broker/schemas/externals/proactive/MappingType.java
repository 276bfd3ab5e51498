/*
 * Keeps the maps in insertion order for Mapping, which extends this class; getMap returns a new
 * array, which is empty when nothing was added.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * Maps of virtual nodes onto JVMs.
 */
public class MappingType implements java.io.Serializable {

    private java.util.Vector<Map> _mapList;

    public MappingType() {
        super();
        this._mapList = new java.util.Vector<Map>();
    }

    public void addMap(final Map vMap) {
        this._mapList.addElement(vMap);
    }

    public Map[] getMap() {
        return this._mapList.toArray(new Map[0]);
    }

}

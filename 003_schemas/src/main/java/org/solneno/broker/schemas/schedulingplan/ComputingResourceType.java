/*
 * Wraps an ordered list of items, each carrying one host parameter, and exposes that list as an
 * array snapshot and as a count.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * Machine parameters of a host.
 */
public class ComputingResourceType implements java.io.Serializable {

    private java.util.Vector<ComputingResourceTypeItem> _computingResourceTypeItemList;

    public ComputingResourceType() {
        super();
        // The list starts empty, so a host with no parameters gives a zero-length array and a
        // count of 0.
        this._computingResourceTypeItemList = new java.util.Vector<ComputingResourceTypeItem>();
    }

    public ComputingResourceTypeItem[] getComputingResourceTypeItem() {
        return this._computingResourceTypeItemList.toArray(new ComputingResourceTypeItem[0]);
    }

    public int getComputingResourceTypeItemCount() {
        return this._computingResourceTypeItemList.size();
    }

}
